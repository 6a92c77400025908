package com.vs.vsplayer.http.entity.xsteam.series;

import com.vs.vsplayer.http.entity.xsteam.Categories;

/**
 * One entry of the Xtream series category list; the fields are those of Categories.
 */
public class SeriesCategories extends Categories {
}
