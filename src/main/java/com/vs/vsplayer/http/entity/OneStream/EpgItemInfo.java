/*
 * Holds one programme of a 1-Stream EPG listing, with ids, language, text and two forms of its
 * times, and only getters and setters. Nothing is decoded or checked here, so every caller that
 * shows title or description must decode the Base64 itself.
 */
package com.vs.vsplayer.http.entity.OneStream;

/**
 * One programme of a 1-Stream EPG listing. title and description are Base64; the timestamps are
 * epoch seconds.
 */
public class EpgItemInfo {

    private String id;
    private String epg_id;
    private String channel_id;
    private String title;
    private String lang;
    private String description;
    /**
     * start and end are kept as the text the server sends, separately from the numeric timestamps
     * below; nothing here keeps the two forms in agreement.
     */
    private String start;
    private String end;
    /**
     * Unlike Epg, whose timestamps are strings, these are longs; a reply that omits them leaves 0,
     * which reads as the start of the epoch rather than as absent.
     */
    private long start_timestamp;
    private long end_timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }
}
