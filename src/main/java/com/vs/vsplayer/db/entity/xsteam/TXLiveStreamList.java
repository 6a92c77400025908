/*
 * Adapts one live channel record to the program view defined by TXSProgramList. Its own fields
 * hold the channel data, and the overridden program getters map onto them: for example,
 * getProgramId returns streamID, getProgramNumber returns the stream index and getEpgId returns
 * epgChannelId. Some overrides return fixed values instead of stored state: getUseHttpTmpLink and
 * getUseLoadBalancing both return "0", and getLiveLinkToken returns null. The player type and the
 * m3u and ts play URLs are public fields, read and written directly by the overridden accessors.
 */
package com.vs.vsplayer.db.entity.xsteam;

import android.util.Log;

import com.vs.vsplayer.db.entity.TXSProgramList;

public class TXLiveStreamList extends TXSProgramList  {
    private final static String  TAG="TXLiveStreamList";

        /**
         * Boxed, so it can be null, whereas the primitive categoryID and accountId default to 0.
         */
        private Long tableId;
    private long categoryID;
    private String categoryName;
    private long accountId;
    private String streamID;
    private String streamIndex;
    private String streamName;
    private String streamType;
    private String streamIcon;
    private String added;
    private String customSid;
    private String directSource;
    private String isFav;
    private String epgChannelId;
    private String tvArchive;
    private String tvArchiveDuration;
    /**
     * Public, and read by both isLock() and getIsLock(), so the two always return the same value.
     */
    public String isLock;
    /**
     * Starts at -1 for the no-argument constructor; the full constructor replaces it with the
     * value passed in.
     */
    public  int MediaPlayerType=-1;//播放类型
    public String M3uPlayUrl;
    public String TsPlayUrl;

    public TXLiveStreamList() {
    }



    /**
     * Copies every argument to its field without checks. The parameters named MediaPlayerType,
     * M3uPlayUrl and TsPlayUrl share their field names, hence the this. prefix on those
     * assignments.
     */
    public TXLiveStreamList(Long tableId, long categoryID, String categoryName, long accountId,
                            String streamID, String streamIndex, String streamName, String streamType,
                            String streamIcon, String added, String customSid, String directSource,
                            String isFav, String epgChannelId, String tvArchive,
                            String tvArchiveDuration, String isLock, int MediaPlayerType,
                            String M3uPlayUrl, String TsPlayUrl) {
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
        this.MediaPlayerType = MediaPlayerType;
        this.M3uPlayUrl = M3uPlayUrl;
        this.TsPlayUrl = TsPlayUrl;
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

    @Override
    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    /**
     * Returns "0" for every instance, whatever is stored; getUseLoadBalancing below does the same.
     */
    @Override
    public String getUseHttpTmpLink() {
        return "0";
    }

    @Override
    public String getUseLoadBalancing() {
        return "0";
    }

    @Override
    public String isLock() {
        return isLock;
    }

    /**
     * Same value as getCategoryID, since both read categoryID, so setCategoryID changes both.
     */
    @Override
    public long getCategoryId() {
        return categoryID;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String getProgramId() {
        return streamID;
    }

    /**
     * Goes through getStreamIndex rather than the field, so a subclass that overrides
     * getStreamIndex also changes the program number.
     */
    @Override
    public String getProgramNumber() {
        return getStreamIndex();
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
    public String getEpgId() {
        return epgChannelId;
    }

    /**
     * Logs the stored value at debug level on every call, then returns it unchanged.
     */
    @Override
    public String getIsTvArchive() {
        Log.d(TAG, "getIsTvArchive() tvArchive ="+tvArchive);
        return tvArchive;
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

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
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

    /**
     * Null for every instance; this type stores no token.
     */
    @Override
    public String getLiveLinkToken() {
        return null;
    }

    /**
     * Reads the public MediaPlayerType field, which is -1 until something sets it.
     */
    @Override
    public int getMediaPlayerType() {
        return MediaPlayerType;
    }

    @Override
    public void setMediaPlayerType(int mediaPlayerType) {
        MediaPlayerType = mediaPlayerType;
    }

    @Override
    public String getM3uPlayUrl() {
        return M3uPlayUrl;
    }

    @Override
    public void setM3uPlayUrl(String m3uPlayUrl) {
        M3uPlayUrl = m3uPlayUrl;
    }

    @Override
    public String getTsPlayUrl() {
        return TsPlayUrl;
    }

    @Override
    public void setTsPlayUrl(String tsPlayUrl) {
        TsPlayUrl = tsPlayUrl;
    }
}
