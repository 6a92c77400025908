/*
 * Declares the accessors a program-list entry must supply and holds the entry's play URLs and list
 * position. equals and hashCode both use getProgramId() and getProgramName(), so entries of any
 * two subclasses compare equal when those two values match. index and parentIndex start at -1, and
 * init() puts them back to -1 before a list assigns positions again.
 */
package com.vs.vsplayer.db.entity;

import android.text.TextUtils;

import com.vs.vsplayer.utils.LogUtils;

import java.io.Serializable;

/**
 * 节目列表的bean类，按节目ID和名字判断相等
 */
public abstract class TXSProgramList implements Serializable {

    private static final long serialVersionUID = 100000L;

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

    public abstract void setMediaPlayerType(int mediaPlayerType);

    public abstract long getCategoryId();

    public abstract String getCategoryName();

    public abstract String getProgramNumber();

    public abstract void setIsFav(String isFav);


    public String M3uPlayUrl;
    /** Position of the entry in its category, and of the category in the list, as a list sets them. */
    public int index = -1;
    public int parentIndex = -1;
    public String TsPlayUrl;


    @Override
    public boolean equals(Object obj) {
        // instanceof, rather than an exact class match, lets entries of different subclasses equal
        // one another; a null or unrelated object is logged and rejected.
        if (obj == null || !(obj instanceof TXSProgramList)) {
            LogUtils.d("obj==null");
            return false;
        }
        if (obj == this) {
            LogUtils.d("obj == this");
            return true;
        }

        TXSProgramList p = (TXSProgramList) obj;

        // getProgramId and getProgramName may return null; two null values count as equal.
        if (TextUtils.equals(p.getProgramId(), this.getProgramId())
                && TextUtils.equals(p.getProgramName(), this.getProgramName())
        ) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two getter values that equals compares, so equal entries hash alike. If
        // a subclass changes either value while the entry sits in a hash set or map, the entry can
        // no longer be found there.
        return java.util.Objects.hash(getProgramId(), getProgramName());
    }

    public String getM3uPlayUrl() {
        return M3uPlayUrl;
    }

    public void setM3uPlayUrl(String m3UPlayUrl) {
        M3uPlayUrl = m3UPlayUrl;
    }

    public String getTsPlayUrl() {
        return TsPlayUrl;
    }

    public void setTsPlayUrl(String m3UPlayUrl) {
        TsPlayUrl = m3UPlayUrl;
    }


    /** Clears the list position before a list sets it again. */
    public void init() {
        index = -1;
        parentIndex = -1;
    }
}
