/*
 * Holds the play-file parts of one movie, both as text: stream_id "123" with container_extension
 * "mkv" gives the file 123.mkv, and a null part leaves no usable name.
 */
package com.vs.vsplayer.http.entity.xsteam.vod;

/**
 * The "movie_data" object of get_vod_info: the play file is {stream_id}.{container_extension}.
 */
public class MovieData {

    private String stream_id;
    private String container_extension;

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }
}
