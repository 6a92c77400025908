/*
 * Holds one live TV channel entry of a category for an account and exposes it through the
 * TXSProgramList accessors. The play link token is cmd, the program id is StreamID, the number is
 * StreamNumber, the name is StreamName, the icon is logo, the favorite flag is IsFav and the
 * archive flag is tvArchive. Unlike TPLiveStreamList, the use_http_tmp_link and use_load_balancing
 * values are stored per entry and returned as they are, not fixed at "0". The no-argument
 * constructor sets MediaPlayerType to -1 and leaves every other field null or 0, while the long
 * constructor fills every field.
 */
package com.vs.vsplayer.db.entity.stalker;

import com.vs.vsplayer.db.entity.TXSProgramList;

public class TSLiveTvOrderList extends TXSProgramList {

    /**
     * Boxed so it can be null; only the constructor and setTableID assign it.
     */
    private Long tableID;
    private long accountId;  //账户ID
    private long categoryID;
    private String categoryName;

    /**
     * Returned by getProgramId as is, so a null StreamID gives a null program id.
     */
    private String StreamID;  //ch_id
    private String StreamName; //name
    /**
     * Returned by getProgramNumber through getStreamNumber, so the two always agree.
     */
    private String StreamNumber;
    private String genres_str;
    /**
     * Returned unchanged as the live link token, with no parsing or prefixing here.
     */
    private String cmd;  //cmd
    private String logo;
    private String cur_playing; //当前节目event
    private String IsFav;  //收藏 0：未收藏 选项1收藏
    private String Censored;
    private String Cost; //需要购买
    private String base_ch;
    private String monitoring_status;
    private String modified; //modified
    private String allow_local_timeshift;
    /**
     * These three public fields can be assigned directly, bypassing their setters; the getters
     * return whatever was last written either way.
     */
    public String use_http_tmp_link;
    public String use_load_balancing;
    public String isLock;  // lock on ,lock off
    //TXS
    private String tvArchive; // 告诉时移功能是开起来还是关闭
    private String tvArchiveDuration;
    //M3U8
    public int MediaPlayerType;

    /**
     * Every other field stays null or 0, while MediaPlayerType begins at -1, so an unset type
     * differs from type 0.
     */
    public TSLiveTvOrderList() {
        MediaPlayerType = -1;
    }

    /**
     * The parameter order differs from the field order: tableID, categoryID, categoryName and
     * accountId come before the stream fields, and mediaPlayerType comes last. Most neighbours are
     * Strings, so swapping two of them still compiles and stores each value in the wrong field.
     */
    public TSLiveTvOrderList(Long tableID, long categoryID, String categoryName
            , long accountId, String streamID, String streamName, String streamNumber
            , String genres_str, String cmd, String logo, String cur_playing, String isFav
            , String censored, String cost, String base_ch, String monitoring_status
            , String modified, String allow_local_timeshift, String use_http_tmp_link, String use_load_balancing, String isLock
            , String tvArchive, String tvArchiveDuration, int mediaPlayerType) {

        this.tableID = tableID;
        this.categoryID = categoryID;
        this.categoryName = categoryName;

        this.accountId = accountId;
        StreamID = streamID;
        StreamName = streamName;
        StreamNumber = streamNumber;
        this.genres_str = genres_str;
        this.cmd = cmd;
        this.logo = logo;
        this.cur_playing = cur_playing;
        IsFav = isFav;
        Censored = censored;
        Cost = cost;
        this.base_ch = base_ch;
        this.monitoring_status = monitoring_status;
        this.modified = modified;
        this.allow_local_timeshift = allow_local_timeshift;
        this.use_http_tmp_link = use_http_tmp_link;
        this.use_load_balancing = use_load_balancing;
        this.isLock = isLock;

        this.tvArchive = tvArchive;
        this.tvArchiveDuration = tvArchiveDuration;
        this.MediaPlayerType = mediaPlayerType;

    }

    /**
     * Returns cmd exactly as stored; the caller gets null if no command was set.
     */
    @Override
    public String getLiveLinkToken() {
        return cmd;
    }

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
        return StreamID;
    }

    /**
     * Goes through getStreamNumber rather than the field, so both accessors report the same
     * number.
     */
    @Override
    public String getProgramNumber() {
        return getStreamNumber();
    }

    @Override
    public String getProgramName() {
        return StreamName;
    }

    @Override
    public String getProgramIcon() {
        return logo;
    }

    @Override
    public String getIsFavorite() {
        return IsFav;
    }

    @Override
    public String getIsTvArchive() {
        // Returns tvArchive as stored; the field comment above calls it the time-shift on/off
        // switch.
        return tvArchive;
    }

    @Override
    public String getTvArchiveDuration() {
        return tvArchiveDuration;
    }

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
        return StreamID;
    }

    public void setStreamID(String streamID) {
        StreamID = streamID;
    }

    public String getStreamName() {
        return StreamName;
    }

    public void setStreamName(String streamName) {
        StreamName = streamName;
    }

    public String getStreamNumber() {
        return StreamNumber;
    }

    public void setStreamNumber(String streamNumber) {
        StreamNumber = streamNumber;
    }

    public String getGenres_str() {
        return genres_str;
    }

    public void setGenres_str(String genres_str) {
        this.genres_str = genres_str;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCur_playing() {
        return cur_playing;
    }

    public void setCur_playing(String cur_playing) {
        this.cur_playing = cur_playing;
    }

    public String getIsFav() {
        return IsFav;
    }

    /**
     * Overrides the parent setter, so a favorite change made through the base type updates IsFav,
     * which getIsFavorite and getIsFav both return.
     */
    @Override
    public void setIsFav(String isFav) {
        IsFav = isFav;
    }

    public String getCensored() {
        return Censored;
    }

    public void setCensored(String censored) {
        Censored = censored;
    }

    public String getCost() {
        return Cost;
    }

    public void setCost(String cost) {
        Cost = cost;
    }

    public String getBase_ch() {
        return base_ch;
    }

    public void setBase_ch(String base_ch) {
        this.base_ch = base_ch;
    }

    public String getMonitoring_status() {
        return monitoring_status;
    }

    public void setMonitoring_status(String monitoring_status) {
        this.monitoring_status = monitoring_status;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getAllow_local_timeshift() {
        return allow_local_timeshift;
    }

    public void setAllow_local_timeshift(String allow_local_timeshift) {
        this.allow_local_timeshift = allow_local_timeshift;
    }

    /**
     * Returns the stored per-entry value, so the result depends on what the constructor or a
     * setter put there.
     */
    @Override
    public String getUseHttpTmpLink() {
        return use_http_tmp_link;
    }

    /**
     * setUseHttpTmpLink and setUse_http_tmp_link assign the same field, so whichever runs last
     * wins.
     */
    public void setUseHttpTmpLink(String use_http_tmp_link) {
        this.use_http_tmp_link = use_http_tmp_link;
    }

    @Override
    public String getUseLoadBalancing() {
        return use_load_balancing;
    }

    /**
     * Reads the same isLock field as getIsLock and returns it as a String, not a boolean.
     */
    @Override
    public String isLock() {
        return isLock;
    }

    /**
     * setUseLoadBalancing and setUse_load_balancing write the same use_load_balancing field.
     */
    public void setUseLoadBalancing(String use_load_balancing) {
        this.use_load_balancing = use_load_balancing;
    }

    public String getUse_http_tmp_link() {
        return use_http_tmp_link;
    }

    public void setUse_http_tmp_link(String use_http_tmp_link) {
        this.use_http_tmp_link = use_http_tmp_link;
    }

    public String getUse_load_balancing() {
        return use_load_balancing;
    }

    public void setUse_load_balancing(String use_load_balancing) {
        this.use_load_balancing = use_load_balancing;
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

    public String getTvArchive() {
        return tvArchive;
    }

    public void setTvArchive(String tvArchive) {
        this.tvArchive = tvArchive;
    }

    public void setTvArchiveDuration(String tvArchiveDuration) {
        this.tvArchiveDuration = tvArchiveDuration;
    }

    /**
     * Reports the public field directly, including -1 for an entry built with the no-argument
     * constructor and never set.
     */
    @Override
    public int getMediaPlayerType() {
        return MediaPlayerType;
    }

    @Override
    public void setMediaPlayerType(int mediaPlayerType) {
        this.MediaPlayerType = mediaPlayerType;
    }

    /**
     * Prints every instance field, including both raw forms of the link flags and the lock.
     */
    @Override
    public String toString() {
        return "TSLiveTvOrderList{" +
                "tableID=" + tableID +
                ", categoryID=" + categoryID +
                ", categoryName='" + categoryName + '\'' +
                ", accountId=" + accountId +
                ", StreamID='" + StreamID + '\'' +
                ", StreamName='" + StreamName + '\'' +
                ", StreamNumber='" + StreamNumber + '\'' +
                ", genres_str='" + genres_str + '\'' +
                ", cmd='" + cmd + '\'' +
                ", logo='" + logo + '\'' +
                ", cur_playing='" + cur_playing + '\'' +
                ", IsFav='" + IsFav + '\'' +
                ", Censored='" + Censored + '\'' +
                ", Cost='" + Cost + '\'' +
                ", base_ch='" + base_ch + '\'' +
                ", monitoring_status='" + monitoring_status + '\'' +
                ", modified='" + modified + '\'' +
                ", allow_local_timeshift='" + allow_local_timeshift + '\'' +
                ", use_http_tmp_link='" + use_http_tmp_link + '\'' +
                ", use_load_balancing='" + use_load_balancing + '\'' +
                ", isLock='" + isLock + '\'' +
                ", tvArchive='" + tvArchive + '\'' +
                ", tvArchiveDuration='" + tvArchiveDuration + '\'' +
                ", MediaPlayerType=" + MediaPlayerType +
                '}';
    }

    /**
     * Always null; this class stores no EPG identifier of its own.
     */
    @Override
    public String getEpgId() {
        return null;
    }
}
