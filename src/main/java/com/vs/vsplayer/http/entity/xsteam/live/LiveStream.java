/*
 * Holds one live channel of an Xtream account, with a getter and setter per reply key and no logic
 * of its own. Because every value stays a String, numbers included, ordering by num or comparing
 * ids is textual unless the caller parses; for example "10" sorts before "9" as text.
 */
package com.vs.vsplayer.http.entity.xsteam.live;

/**
 * One channel of the Xtream get_live_streams array. Values are kept as text as the panel sends
 * them (numbers and numeric strings alike); category_id may be empty.
 */
public class LiveStream {

    private String num;
    private String name;
    private String stream_type;
    private String stream_id;
    private String stream_icon;
    /**
     * epg_channel_id is stored as sent and may be null or empty; nothing here ties it to
     * stream_id.
     */
    private String epg_channel_id;
    private String added;
    /**
     * Where category_id is empty or null, a caller grouping channels by category has to decide
     * where the channel goes.
     */
    private String category_id;
    private String custom_sid;
    /**
     * tv_archive and tv_archive_duration are text as well; a reply without them leaves null rather
     * than 0, so any parsing needs a null check first.
     */
    private String tv_archive;
    /**
     * direct_source is kept exactly as sent and may be null or empty.
     */
    private String direct_source;
    private String tv_archive_duration;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCustom_sid() {
        return custom_sid;
    }

    public void setCustom_sid(String custom_sid) {
        this.custom_sid = custom_sid;
    }

    public String getTv_archive() {
        return tv_archive;
    }

    public void setTv_archive(String tv_archive) {
        this.tv_archive = tv_archive;
    }

    public String getDirect_source() {
        return direct_source;
    }

    public void setDirect_source(String direct_source) {
        this.direct_source = direct_source;
    }

    public String getTv_archive_duration() {
        return tv_archive_duration;
    }

    public void setTv_archive_duration(String tv_archive_duration) {
        this.tv_archive_duration = tv_archive_duration;
    }
}
