/*
 * Holds one programme-guide entry for a channel of an M3U8 account and lets Android pass it
 * between components as a Parcelable. Values enter through the full constructor or the setters and
 * leave through the getters. writeToParcel and the Parcel constructor turn the twelve fields into
 * a parcel and back, and CREATOR is the hook Android uses to reach that constructor. The parcel
 * holds no field names, so both methods must write and read the same fields in the same order.
 */
package com.vs.vsplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class M3u8ProgramEpg implements Parcelable {
    //节目id
    private Long id;
    //显示序号
    private int showIndex;
    //账号id
    private long accountId;
    //节目频道名称
    private String ChannelName;
    //开始时间
    private String start;
    //结束时间
    private String stop;
    //标题
    private String title;
    //描述
    private String descr;
    //语言
    private String lang;
    //开始时间戳
    private String startTimeStamp;
    //结束时间戳
    private String stopTimeStamp;
    //偏移量
    private int offset;

    /**
     * Assigns every field as given with no checks; null strings are stored and later parcelled as
     * null.
     */
    public M3u8ProgramEpg(Long id, int showIndex, long accountId, String ChannelName,
            String start, String stop, String title, String descr, String lang,
            String startTimeStamp, String stopTimeStamp, int offset) {
        this.id = id;
        this.showIndex = showIndex;
        this.accountId = accountId;
        this.ChannelName = ChannelName;
        this.start = start;
        this.stop = stop;
        this.title = title;
        this.descr = descr;
        this.lang = lang;
        this.startTimeStamp = startTimeStamp;
        this.stopTimeStamp = stopTimeStamp;
        this.offset = offset;
    }

    public M3u8ProgramEpg() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: a value, an int, a long, eight strings, an
     * int. Adding, removing or reordering a field in one method but not the other shifts every
     * later read onto the wrong data.
     */
    protected M3u8ProgramEpg(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.showIndex = in.readInt();
        this.accountId = in.readLong();
        this.ChannelName = in.readString();
        this.start = in.readString();
        this.stop = in.readString();
        this.title = in.readString();
        this.descr = in.readString();
        this.lang = in.readString();
        this.startTimeStamp = in.readString();
        this.stopTimeStamp = in.readString();
        this.offset = in.readInt();
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public String getStopTimeStamp() {
        return stopTimeStamp;
    }

    public void setStopTimeStamp(String stopTimeStamp) {
        this.stopTimeStamp = stopTimeStamp;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    @Override
    public String toString() {
        return "M3u8ProgramEpg{" +
                "id=" + id +
                ", showIndex=" + showIndex +
                ", accountId=" + accountId +
                ", ChannelName='" + ChannelName + '\'' +
                ", start='" + start + '\'' +
                ", stop='" + stop + '\'' +
                ", title='" + title + '\'' +
                ", descr='" + descr + '\'' +
                ", lang='" + lang + '\'' +
                ", startTimeStamp='" + startTimeStamp + '\'' +
                ", stopTimeStamp='" + stopTimeStamp + '\'' +
                ", offset=" + offset +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed write so a null id is recorded; the Parcel constructor reads it back with
        // readValue.
        dest.writeValue(this.id);
        dest.writeInt(this.showIndex);
        dest.writeLong(this.accountId);
        dest.writeString(this.ChannelName);
        dest.writeString(this.start);
        dest.writeString(this.stop);
        dest.writeString(this.title);
        dest.writeString(this.descr);
        dest.writeString(this.lang);
        dest.writeString(this.startTimeStamp);
        dest.writeString(this.stopTimeStamp);
        dest.writeInt(this.offset);
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor and
     * newArray only allocates an empty array of the given length.
     */
    public static final Parcelable.Creator<M3u8ProgramEpg> CREATOR = new Parcelable.Creator<M3u8ProgramEpg>() {
        @Override
        public M3u8ProgramEpg createFromParcel(Parcel source) {
            return new M3u8ProgramEpg(source);
        }

        @Override
        public M3u8ProgramEpg[] newArray(int size) {
            return new M3u8ProgramEpg[size];
        }
    };
}
