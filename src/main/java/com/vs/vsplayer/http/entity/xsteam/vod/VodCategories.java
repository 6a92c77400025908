package com.vs.vsplayer.http.entity.xsteam.vod;

import com.vs.vsplayer.http.entity.xsteam.Categories;

/**
 * One entry of the Xtream VOD category list; the fields are those of Categories.
 */
public class VodCategories extends Categories {
}
