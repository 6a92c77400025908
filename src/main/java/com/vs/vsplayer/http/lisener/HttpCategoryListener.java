package com.vs.vsplayer.http.lisener;

import com.vs.vsplayer.db.entity.TXSCategory;

import java.util.List;

/**
 * Outcome of loading the VOD or series categories of a server, delivered on the main thread.
 */
public interface HttpCategoryListener {

    void onSuccess(List<? extends TXSCategory> data);

    void onFailed(int code, String msg);
}
