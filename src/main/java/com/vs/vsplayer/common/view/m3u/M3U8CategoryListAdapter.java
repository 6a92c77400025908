package com.vs.vsplayer.common.view.m3u;

import com.vs.vsplayer.common.adapter.live.CategoryListAdapter;
import com.vs.vsplayer.db.entity.TXSCategory;

import java.util.List;

/**
 * Category list of the M3U player; the same list as the live player's CategoryListAdapter.
 */
public class M3U8CategoryListAdapter extends CategoryListAdapter {

    public M3U8CategoryListAdapter(List<TXSCategory> data) {
        super(data);
    }
}
