/*
 * Holds one live channel entry from an M3U8 playlist and maps its stream fields onto the program
 * accessors that M3U8ProgramList declares, so a caller can read the name, icon, number, favorite,
 * lock and archive state without knowing the stream field names. The play link comes from
 * directSource, both the program id and the program number come from channelNo, and the category
 * id and name come from categoryID and categoryName. The long constructor fills every field at
 * once, while the no-argument constructor sets only MediaPlayerType and leaves the setters to fill
 * the rest. equals and hashCode both use the same nineteen instance fields.
 */
package com.vs.vsplayer.db.entity.m3u8;

import com.vs.vsplayer.db.entity.M3U8ProgramList;

import java.util.Objects;

public class TPLiveStreamList extends M3U8ProgramList {

    private static final String TAG = "TPLiveStreamList";

    /**
     * Boxed Long that may be null; equals and hashCode go through Objects, so a null tableId is
     * compared and hashed without throwing.
     */
    private Long tableId;
    private String streamID;    //stream_id,
    private String streamIndex;    //tv index number
    private String streamName;    //name,
    private String streamType;    //type_name,
    private String streamIcon;    //stream_icon,
    private String added;    //added,
    private String customSid;    //custom_sid,
    private String directSource;    //direct_source,
    private String isFav;    //0: not 1:yes
    private String epgChannelId;    //epg_channel_id
    private String tvArchive;    //tv_archive,      0 can not ,1 can
    private String tvArchiveDuration;    //tv_archive_duration
    public String isLock;  // lock on ,lock off
    //M3U8
    public int MediaPlayerType;

    /**
     * Both ids are primitive longs, so an entry built with the no-argument constructor holds 0 for
     * each until its setter is called.
     */
    private long accountId;
    private long categoryID;

    /**
     * Sole source of getProgramId, getProgramNumber and getChannelNo.
     */
    private String channelNo;
    private String categoryName;


    /**
     * Every other field stays null or 0, but MediaPlayerType starts at -1, so an entry whose type
     * was never set differs from one set to type 0.
     */
    public TPLiveStreamList() {
        MediaPlayerType = -1;
    }

    /**
     * The parameter order differs from the field declaration order (tableId, categoryID,
     * categoryName, accountId, then the stream fields, then channelNo and the player type); many
     * neighbours are Strings, so a swapped argument still compiles and silently lands in the wrong
     * field.
     */
    public TPLiveStreamList(Long tableId, long categoryID, String categoryName
            , long accountId, String streamID, String streamIndex, String streamName, String streamType, String streamIcon, String added
            , String customSid, String directSource, String isFav, String epgChannelId, String tvArchive, String tvArchiveDuration, String isLock
            , String channelNo, int mediaPlayerType) {

        this.tableId = tableId;
        this.categoryID = categoryID;
        this.categoryName = categoryName;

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
        this.epgChannelId = epgChannelId;
        this.tvArchive = tvArchive;
        this.tvArchiveDuration = tvArchiveDuration;
        this.isLock = isLock;

        this.channelNo = channelNo;
        this.MediaPlayerType = mediaPlayerType;
    }

    /**
     * The play link is read through getDirectSource, so the value stored by setDirectSource or the
     * constructor is what playback receives.
     */
    @Override
    public String getLiveLinkToken() {
        return getDirectSource();
    }

    @Override
    public long getCategoryId() {
        return getCategoryID();
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Equality needs the exact same runtime class, a true result from the superclass equals, and a
     * match on every field listed here. For example, two entries that differ only in isFav, "0"
     * against "1", are unequal. All of these fields have setters, so an entry changed after it is
     * put in a hash-based collection is looked up under a different hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TPLiveStreamList that = (TPLiveStreamList) o;
        return categoryID == that.categoryID && accountId == that.accountId && MediaPlayerType == that.MediaPlayerType && Objects.equals(tableId, that.tableId) && Objects.equals(categoryName, that.categoryName) && Objects.equals(streamID, that.streamID) && Objects.equals(streamIndex, that.streamIndex) && Objects.equals(streamName, that.streamName) && Objects.equals(streamType, that.streamType) && Objects.equals(streamIcon, that.streamIcon) && Objects.equals(added, that.added) && Objects.equals(customSid, that.customSid) && Objects.equals(directSource, that.directSource) && Objects.equals(isFav, that.isFav) && Objects.equals(epgChannelId, that.epgChannelId) && Objects.equals(tvArchive, that.tvArchive) && Objects.equals(tvArchiveDuration, that.tvArchiveDuration) && Objects.equals(isLock, that.isLock) && Objects.equals(channelNo, that.channelNo);
    }

    /**
     * Hashes the same nineteen fields that equals compares, so any two entries that are equal here
     * also hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(tableId, categoryID, categoryName, accountId, streamID, streamIndex, streamName, streamType, streamIcon, added, customSid, directSource, isFav, epgChannelId, tvArchive, tvArchiveDuration, isLock, channelNo, MediaPlayerType);
    }

    /**
     * String concatenation turns a null channelNo into the text "null", while getProgramNumber
     * returns that same null unchanged.
     */
    @Override
    public String getProgramId() {
        return "" + channelNo;
    }

    @Override
    public String getProgramNumber() {
        return channelNo;
    }

    @Override
    public String getProgramName() {
        return streamName;
    }

    @Override
    public String getProgramIcon() {
        return streamIcon;
    }

    @Override
    public String getIsFavorite() {
        return isFav;
    }

    @Override
    public String isLock() {
        return isLock;
    }

    /**
     * Returns tvArchive as stored, which the field comment describes as "0" or "1".
     */
    @Override
    public String getIsTvArchive() {
        return getTvArchive();
    }

    /**
     * Always "0" for this type, whatever the stored fields hold.
     */
    @Override
    public String getUseHttpTmpLink() {
        return "0";
    }

    /**
     * Also a fixed "0", independent of any field.
     */
    @Override
    public String getUseLoadBalancing() {
        return "0";
    }

    /**
     * Always null; the stored epgChannelId is reachable only through getEpgChannelId.
     */
    @Override
    public String getEpgId() {
        return null;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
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

    public String getIsFav() {
        return isFav;
    }

    /**
     * Overrides the parent setter, so a favorite change made through the base type lands in isFav
     * and is read back by both getIsFavorite and getIsFav.
     */
    @Override
    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public void setEpgChannelId(String epgChannelId) {
        this.epgChannelId = epgChannelId;
    }

    public String getTvArchive() {
        return tvArchive;
    }

    public void setTvArchive(String tvArchive) {
        this.tvArchive = tvArchive;
    }

    @Override
    public String getTvArchiveDuration() {
        return tvArchiveDuration;
    }

    public void setTvArchiveDuration(String tvArchiveDuration) {
        this.tvArchiveDuration = tvArchiveDuration;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public int getMediaPlayerType() {
        return MediaPlayerType;
    }

    @Override
    public void setMediaPlayerType(int mediaPlayerType) {
        this.MediaPlayerType = mediaPlayerType;
    }

    @Override
    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    /**
     * Prints every instance field in declaration-independent order, including directSource and
     * isLock.
     */
    @Override
    public String toString() {
        return "TPLiveStreamList{" +
                "tableId=" + tableId +
                ", categoryID=" + categoryID +
                ", categoryName='" + categoryName + '\'' +
                ", accountId=" + accountId +
                ", streamID='" + streamID + '\'' +
                ", streamIndex='" + streamIndex + '\'' +
                ", streamName='" + streamName + '\'' +
                ", streamType='" + streamType + '\'' +
                ", streamIcon='" + streamIcon + '\'' +
                ", added='" + added + '\'' +
                ", customSid='" + customSid + '\'' +
                ", directSource='" + directSource + '\'' +
                ", isFav='" + isFav + '\'' +
                ", epgChannelId='" + epgChannelId + '\'' +
                ", tvArchive='" + tvArchive + '\'' +
                ", tvArchiveDuration='" + tvArchiveDuration + '\'' +
                ", isLock='" + isLock + '\'' +
                ", channelNo='" + channelNo + '\'' +
                ", MediaPlayerType=" + MediaPlayerType +
                '}';
    }
}
