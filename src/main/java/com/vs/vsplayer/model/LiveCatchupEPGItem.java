/*
 * Parcelable holder for one catch-up EPG entry, with plain setters and getters over its string and
 * int fields. The CREATOR lets entries be rebuilt from an Android Parcel. writeToParcel and the
 * Parcel constructor must read and write the fields in one shared order: ShowIndex first, then the
 * ten strings, then now_playing and has_archive.
 */
package com.vs.vsplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveCatchupEPGItem implements Parcelable {

    /**
     * Set and read only through setShowIndex and getShowIndex, and written first in the parcel
     * ahead of the string fields.
     */
    private int ShowIndex;

    private String id;
    private String epg_id;
    private String title;
    private String lang;
    private String start;
    private String end;
    private String description;
    private String channel_id;
    /**
     * The start and stop timestamps are kept as strings, so callers must parse them before any
     * numeric use.
     */
    private String start_timestamp;
    private String stop_timestamp;
    /**
     * Stored and parceled as ints; this class gives their values no meaning of its own.
     */
    private int now_playing;
    private int has_archive;

    public void setId(String Id) {
        this.id = Id;
    }

    public String getId() {
        return this.id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public String getEpg_id() {
        return this.epg_id;
    }

    public void setTitle(String Title) {
        this.title = Title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setLang(String Lang) {
        this.lang = Lang;
    }

    public String getLang() {
        return this.lang;
    }

    public void setStart(String Start) {
        this.start = Start;
    }

    public String getStart() {
        return this.start;
    }

    public void setEnd(String End) {
        this.end = End;
    }

    public String getEnd() {
        return this.end;
    }

    public void setDescription(String Description) {
        this.description = Description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setChannel_id(String ChannelId) {
        this.channel_id = ChannelId;
    }

    public String getChannel_id() {
        return this.channel_id;
    }

    public void setStart_timestamp(String StartTimestamp) {
        this.start_timestamp = StartTimestamp;
    }

    public String getStart_timestamp() {
        return this.start_timestamp;
    }

    public void setStop_timestamp(String StopTimestamp) {
        this.stop_timestamp = StopTimestamp;
    }

    public String getStop_timestamp() {
        return this.stop_timestamp;
    }

    public void setNow_playing(int NowPlaying) {
        this.now_playing = NowPlaying;
    }

    public int getNow_playing() {
        return this.now_playing;
    }

    public void setHas_archive(int HasArchive) {
        this.has_archive = HasArchive;
    }

    public int getHas_archive() {
        return this.has_archive;
    }

    public int getShowIndex() {
        return ShowIndex;
    }

    public void setShowIndex(int showIndex) {
        ShowIndex = showIndex;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout, and the Parcel constructor reads the fields back in the
        // same sequence. Adding, removing or reordering a field must change both places, or every
        // later field is read into the wrong slot.
        dest.writeInt(this.ShowIndex);
        dest.writeString(this.id);
        dest.writeString(this.epg_id);
        dest.writeString(this.title);
        dest.writeString(this.lang);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeString(this.description);
        dest.writeString(this.channel_id);
        dest.writeString(this.start_timestamp);
        dest.writeString(this.stop_timestamp);
        dest.writeInt(this.now_playing);
        dest.writeInt(this.has_archive);
    }

    public LiveCatchupEPGItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so ints and strings line up.
     */
    protected LiveCatchupEPGItem(Parcel in) {
        this.ShowIndex = in.readInt();
        this.id = in.readString();
        this.epg_id = in.readString();
        this.title = in.readString();
        this.lang = in.readString();
        this.start = in.readString();
        this.end = in.readString();
        this.description = in.readString();
        this.channel_id = in.readString();
        this.start_timestamp = in.readString();
        this.stop_timestamp = in.readString();
        this.now_playing = in.readInt();
        this.has_archive = in.readInt();
    }

    /**
     * Parcelable requires this: createFromParcel rebuilds an entry through the Parcel constructor,
     * and newArray builds typed arrays for parceled lists.
     */
    public static final Creator<LiveCatchupEPGItem> CREATOR = new Creator<LiveCatchupEPGItem>() {
        @Override
        public LiveCatchupEPGItem createFromParcel(Parcel source) {
            return new LiveCatchupEPGItem(source);
        }

        @Override
        public LiveCatchupEPGItem[] newArray(int size) {
            return new LiveCatchupEPGItem[size];
        }
    };

    @Override
    public String toString() {
        // Debug text that lists every field, nulls printed as null.
        return "LiveCatchupEPGItem{" +
                "ShowIndex=" + ShowIndex +
                ", id='" + id + '\'' +
                ", epg_id='" + epg_id + '\'' +
                ", title='" + title + '\'' +
                ", lang='" + lang + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", description='" + description + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", start_timestamp='" + start_timestamp + '\'' +
                ", stop_timestamp='" + stop_timestamp + '\'' +
                ", now_playing=" + now_playing +
                ", has_archive=" + has_archive +
                '}';
    }
}
