package com.vs.vsplayer.common.view.m3u;

/**
 * Playlist entry of a branded or factory XML file: the M3U url to download and its version.
 */
public class XmlVerison {

    private String url;
    private String version;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
