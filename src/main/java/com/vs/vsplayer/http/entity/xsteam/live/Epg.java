/*
 * Holds one EPG programme with getters and setters, and writes and reads itself through a Parcel.
 * writeToParcel and the Parcel constructor handle the same eleven fields in the same order, ten
 * strings and then the int showIndex. A Parcel is read by position, so adding, removing or
 * reordering a field in one without the other shifts every later value.
 */
package com.vs.vsplayer.http.entity.xsteam.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One programme of an EPG listing (Xtream get_short_epg / get_simple_data_table, and 1-Stream
 * entries converted to it). title and description are Base64 for Xtream and 1-Stream accounts;
 * start_timestamp and stop_timestamp are epoch seconds as text. showIndex is not sent: the guide
 * screens number the programmes of one day with it. Parcelable, so a catch-up programme travels to
 * the playback screen as an intent extra.
 */
public class Epg implements Parcelable {

    private String id;
    private String epg_id;
    private String title;
    private String lang;
    private String start;
    private String end;
    private String description;
    private String channel_id;
    /**
     * These timestamps are strings, unlike the longs of EpgItemInfo, so any arithmetic on them
     * needs parsing first, with a null check.
     */
    private String start_timestamp;
    private String stop_timestamp;
    /**
     * showIndex is 0 until a guide screen sets it, and it travels through the Parcel with the
     * other fields.
     */
    private int showIndex;

    /**
     * Leaves every string null and showIndex 0 for the setters to fill.
     */
    public Epg() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; it is protected, so outside
     * code rebuilds an Epg through CREATOR.
     */
    protected Epg(Parcel in) {
        id = in.readString();
        epg_id = in.readString();
        title = in.readString();
        lang = in.readString();
        start = in.readString();
        end = in.readString();
        description = in.readString();
        channel_id = in.readString();
        start_timestamp = in.readString();
        stop_timestamp = in.readString();
        showIndex = in.readInt();
    }

    /**
     * Android looks up this public static final field by its name to rebuild Epg objects from a
     * Parcel, as when a catch-up programme is read back from an intent extra, so neither its name
     * nor its modifiers may change.
     */
    public static final Creator<Epg> CREATOR = new Creator<Epg>() {
        @Override
        public Epg createFromParcel(Parcel in) {
            return new Epg(in);
        }

        @Override
        public Epg[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Epg[size];
        }
    };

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public String getStop_timestamp() {
        return stop_timestamp;
    }

    public void setStop_timestamp(String stop_timestamp) {
        this.stop_timestamp = stop_timestamp;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor; a null string is written as null and
        // reads back as null.
        dest.writeString(id);
        dest.writeString(epg_id);
        dest.writeString(title);
        dest.writeString(lang);
        dest.writeString(start);
        dest.writeString(end);
        dest.writeString(description);
        dest.writeString(channel_id);
        dest.writeString(start_timestamp);
        dest.writeString(stop_timestamp);
        // showIndex goes last as an int, matching the readInt at the end of the constructor.
        dest.writeInt(showIndex);
    }
}
