package com.vs.vsplayer.http.lisener;

import java.util.List;

/**
 * Outcome of loading one page of a category's movies or series, delivered on the main thread.
 * totalCount is the number of items the server has in the category.
 */
public interface HttpSubDataListener {

    void onSuccess(int totalCount, List<?> newData);

    void onFailed(int code, String msg);
}
