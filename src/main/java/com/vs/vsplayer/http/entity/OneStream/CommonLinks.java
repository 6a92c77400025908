/*
 * Holds one string per media container key (m3u8, mp4, ts, avi, mkv). LiveProgramInfo and
 * SeriesInfoSubEpisodeItem keep it as their links field.
 */
package com.vs.vsplayer.http.entity.OneStream;

public class CommonLinks {
    /**
     * Each field stands alone. Any of them stays null when the reply leaves out that key, so check
     * each one before use.
     */
    private String m3u8;
    private String mp4;
    private String ts;
    private String avi;
    private String mkv;

    public void setAvi(String avi) {
        this.avi = avi;
    }

    public String getAvi() {
        return avi;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getTs() {
        return ts;
    }

    public void setMkv(String mkv) {
        this.mkv = mkv;
    }

    public String getMkv() {
        return mkv;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getMp4() {
        return mp4;
    }
}
