/*
 * Abstract base for paging loaders; its handler posts work to the main thread.
 */
package com.vs.vsplayer.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.vs.vsplayer.http.lisener.IHttpPagingLoad;

public abstract class HttpPaging implements IHttpPagingLoad {
    protected Handler handler;

    /**
     * Each call builds a new StalkerHttpPaging, so no instance is shared.
     */
    synchronized public static HttpPaging getInstance() {
        return new StalkerHttpPaging();
    }

    public HttpPaging() {
        handler = new Handler(Looper.getMainLooper());
    }


}
