/*
 * Adds to the program-list entry type a set of public fields that hold a snapshot of what the
 * subclass's abstract getters return. A subclass supplies the getters, and a caller then runs
 * init(), which copies each getter result into its matching field. Until init() runs, the fields
 * and toString show null or zero values, and afterwards they do not follow later changes in the
 * getters. The favorite flag can then be changed in the snapshot alone through setIsFavoriteM3u8
 * and read back through getIsFavoriteM3u8.
 */
package com.vs.vsplayer.db.entity;

import java.io.Serializable;

/**
 * 三云使用m3u8代替xml,
 * 节目列表的bean类
 */
public abstract class M3U8ProgramList extends TXSProgramList implements Serializable {

    private static final long serialVersionUID = 100000L;


    public int parentIndex;

    public int index;

    public long categoryId;

    public String categoryName;

    public String programId;//唯一ID

    public String programName;//节目名字

    public String programIcon;

    public String isFavorite;//是否是收藏

    public String epgId;

    public String isLock;//是否被密码锁锁住

    public String liveLinkToken;

    public String use_http_tmp_link;

    public String use_load_balancing;

    // 表明当前频道是否支持回看
    public String is_tv_archive;

    //回看功能的时长
    public String tv_archive_duration;

    //播放器类型
    public int MediaPlayerType = -1;

    public String channelNo;//频道号



    /**
     * Calls the getters once each, in this order, and stores the results; calling it again
     * refreshes the whole snapshot from the current getter values.
     */
    public void init(){
        this.programId = getProgramId();
        this.programName = getProgramName();
        this.programIcon = getProgramIcon();
        this.epgId = getEpgId();
        this.isFavorite = getIsFavorite();
        this.categoryId = getCategoryId();
        this.categoryName = getCategoryName();
        this.liveLinkToken = getLiveLinkToken();
        this.use_http_tmp_link = getUseHttpTmpLink();
        this.use_load_balancing = getUseLoadBalancing();
        this.isLock = isLock();
        this.is_tv_archive = getIsTvArchive();
        this.tv_archive_duration = getTvArchiveDuration();
        this.MediaPlayerType  = getMediaPlayerType();
        this.M3uPlayUrl = getM3uPlayUrl();
        this.TsPlayUrl = getTsPlayUrl();
        this.channelNo = getChannelNo();
    }

    public abstract String getProgramId();

    public abstract String getProgramName();

    public abstract String getProgramIcon();

    public abstract String getIsFavorite();

    public abstract String getEpgId();

    public abstract String isLock();

    //liveLink token
    public abstract String getLiveLinkToken();

    //视频得传方式
    public abstract String getUseHttpTmpLink();

    //是否使用负载均衡的地址
    public abstract String getUseLoadBalancing();

    public abstract String getIsTvArchive();

    public abstract String getTvArchiveDuration();

    //获取视频的播放器
    public abstract int getMediaPlayerType();
    /**
     * Left to the subclass; the MediaPlayerType field here changes only when init() runs again.
     */
    public abstract void setMediaPlayerType(int mediaPlayerType);

    public abstract long getCategoryId();

    public abstract String getCategoryName();

    public abstract String getProgramNumber();

    public abstract String getChannelNo();

    /**
     * These fields hide the same-named fields of TXSProgramList; the overridden accessors below
     * read and write the ones declared here.
     */
    public String M3uPlayUrl;
    public String TsPlayUrl;

    @Override
    public String getM3uPlayUrl() {
        return M3uPlayUrl;
    }

    @Override
    public void setM3uPlayUrl(String m3UPlayUrl) {
        M3uPlayUrl = m3UPlayUrl;
    }

    @Override
    public String getTsPlayUrl() {
        return TsPlayUrl;
    }

    @Override
    public void setTsPlayUrl(String m3UPlayUrl) {
        TsPlayUrl = m3UPlayUrl;
    }

    /**
     * Changes only the cached isFavorite field, not what getIsFavorite() returns, so a later
     * init() replaces it with the getter's value.
     */
    public void setIsFavoriteM3u8(String isFav) {
        this.isFavorite = isFav;
    }

    public String getIsFavoriteM3u8() {
        return this.isFavorite;
    }


    /**
     * Prints the cached fields rather than the getters, so before init() most values show as null
     * or 0; channelNo is not printed.
     */
    @Override
    public String toString() {
        return "TXSProgramList{" +
                "parentIndex=" + parentIndex +
                ", index=" + index +
                ", categoryId=" + categoryId +
                ", categoryName=" + categoryName +
                ", programId='" + programId + '\'' +
                ", programName='" + programName + '\'' +
                ", programIcon='" + programIcon + '\'' +
                ", isFavorite='" + isFavorite + '\'' +
                ", epgId='" + epgId + '\'' +
                ", isLock='" + isLock + '\'' +
                ", liveLinkToken='" + liveLinkToken + '\'' +
                ", use_http_tmp_link=" + use_http_tmp_link +
                ", use_load_balancing=" + use_load_balancing +
                ", is_tv_archive=" + is_tv_archive +
                ", tv_archive_duration=" + tv_archive_duration +
                ", MediaPlayerType=" + MediaPlayerType +
                ", M3uPlayUrl=" + M3uPlayUrl +
                ", TsPlayUrl=" + TsPlayUrl +
                '}';
    }
}
