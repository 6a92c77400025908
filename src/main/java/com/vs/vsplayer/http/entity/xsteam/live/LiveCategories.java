package com.vs.vsplayer.http.entity.xsteam.live;

import com.vs.vsplayer.http.entity.xsteam.Categories;

/**
 * One entry of the Xtream live category list; the fields are those of Categories.
 */
public class LiveCategories extends Categories {
}
