package com.vs.vsplayer.http.lisener;

/**
 * Outcome of DownLoadFile.downloadFile.
 */
public interface DownLoadLisener {

    /** The file was saved; path is its absolute local path. */
    void onDownloadSucces(String path);

    /** The download failed or the URL was unusable. */
    void onDownloadFail();
}
