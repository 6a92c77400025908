/*
 * Holds one stream record as a mutable bean whose fields carry identifiers, display text, flags,
 * ratings and playback progress. The all-arguments constructor copies every parameter into the
 * field of the same name, in parameter order. The empty constructor leaves object fields null and
 * primitive fields zero. Every field then has a plain getter and setter with no validation or
 * conversion, so any parsing of the string-typed values happens in the caller.
 */
package com.vs.vsplayer.db.entity.xsteam;

/**
 * @Description:按分类检索的xtream的影片
 */
public class TXVodStreamList {

    /**
     * Only tableID is a boxed Long, so it can hold null; categoryID and accountId are primitive
     * longs that read as 0 until set.
     */
    private Long     tableID;
    private long    categoryID;
    private long    accountId;

    /**
     * These fields are all kept as raw strings, including flag-like and numeric-looking ones such
     * as isFav, lock, rating and rating_5based; comparing or converting them is left to the
     * caller.
     */
    private String    streamID;
    private String    streamIndex;
    private String    streamName;
    private String    streamType;
    private String    streamIcon;
    private String    added;
    private String    customSid;
    private String    directSource;
    private String    isFav;
    private String    rating;
    private String    rating_5based;
    private String    container_extension;
    private String    lock;
    /**
     * watchedPosition, watchedTime and duration are primitives, so "never set" and "zero" both
     * read back as 0.
     */
    private long watchedPosition;
    private long watchedTime;
    private long duration;
    private String year;

    /**
     * Arguments are matched only by position, and most of them are Strings, so swapping two
     * neighbouring text arguments still compiles and silently stores each value in the wrong
     * field. tableID accepts null, while the long parameters cannot take null.
     */
    public TXVodStreamList(Long tableID, long categoryID, long accountId, String streamID, String streamIndex,
                           String streamName, String streamType, String streamIcon, String added, String customSid, String directSource,
                           String isFav, String rating, String rating_5based, String container_extension, String lock,
                           long watchedPosition, long watchedTime, long duration, String year){
        this.tableID = tableID;
        this.categoryID = categoryID;
        this.accountId = accountId;
        this.streamID = streamID;
        this.streamIndex = streamIndex;
        this.streamName = streamName;
        this.streamType = streamType;
        this.streamIcon = streamIcon;
        this.added = added;
        this.customSid = customSid;
        this.directSource = directSource;
        this.isFav = isFav;
        this.rating = rating;
        this.rating_5based = rating_5based;
        this.container_extension = container_extension;
        this.lock = lock;
        this.watchedPosition = watchedPosition;
        this.watchedTime = watchedTime;
        this.duration = duration;
        this.year = year;
    }

    /**
     * An object built here holds null in every String field and in tableID and 0 in every long,
     * until the setters fill it.
     */
    public TXVodStreamList() {}

    /**
     * Returns null for a record whose tableID was never assigned, so callers that unbox it must
     * check for null first.
     */
    public Long getTableID() {
        return tableID;
    }

    public void setTableID(Long tableID) {
        this.tableID = tableID;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getStreamID() {
        return streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public String getStreamIndex() {
        return streamIndex;
    }

    public void setStreamIndex(String streamIndex) {
        this.streamIndex = streamIndex;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getCustomSid() {
        return customSid;
    }

    public void setCustomSid(String customSid) {
        this.customSid = customSid;
    }

    public String getDirectSource() {
        return directSource;
    }

    public void setDirectSource(String directSource) {
        this.directSource = directSource;
    }

    /**
     * Returns the stored text exactly as it was set; this class does not map it to a boolean.
     */
    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating_5based() {
        return rating_5based;
    }

    public void setRating_5based(String rating_5based) {
        this.rating_5based = rating_5based;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public long getWatchedPosition() {
        return watchedPosition;
    }

    public void setWatchedPosition(long watchedPosition) {
        this.watchedPosition = watchedPosition;
    }

    public long getWatchedTime() {
        return watchedTime;
    }

    public void setWatchedTime(long watchedTime) {
        this.watchedTime = watchedTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * year is text rather than a number, so values are returned as they were set, with no range or
     * format check.
     */
    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
