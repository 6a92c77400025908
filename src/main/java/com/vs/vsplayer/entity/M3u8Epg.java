/*
 * Groups a name and a URL with two lists, one of M3u8Channel entries and one of M3u8ProgramEpg
 * entries, behind getters and setters. The four-argument constructor and the setters store the
 * given list references as they are, so later changes to those lists show through this object. The
 * getters hand the same lists back.
 */
package com.vs.vsplayer.entity;

import java.util.List;

public class M3u8Epg {

    private String infoName;
    private String infoUrl;
    private List<M3u8Channel> m3u8ChannelList;
    private List<M3u8ProgramEpg> m3u8ProgramList;

    /**
     * Leaves both strings and both lists null, so callers of the list getters must handle null
     * until the setters run.
     */
    public M3u8Epg() {
    }

    public M3u8Epg(String infoName, String infoUrl, List<M3u8Channel> m3u8ChannelList, List<M3u8ProgramEpg> m3u8ProgramList) {
        this.infoName = infoName;
        this.infoUrl = infoUrl;
        this.m3u8ChannelList = m3u8ChannelList;
        this.m3u8ProgramList = m3u8ProgramList;
    }

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public List<M3u8Channel> getM3u8ChannelList() {
        return m3u8ChannelList;
    }

    public void setM3u8ChannelList(List<M3u8Channel> m3u8ChannelList) {
        this.m3u8ChannelList = m3u8ChannelList;
    }

    public List<M3u8ProgramEpg> getM3u8ProgramList() {
        return m3u8ProgramList;
    }

    public void setM3u8ProgramList(List<M3u8ProgramEpg> m3u8ProgramList) {
        this.m3u8ProgramList = m3u8ProgramList;
    }

    /**
     * Both lists are printed through their own toString, which in turn calls each element's
     * toString.
     */
    @Override
    public String toString() {
        return "M3u8Epg{" +
                "infoName='" + infoName + '\'' +
                ", infoUrl='" + infoUrl + '\'' +
                ", m3u8ChannelList=" + m3u8ChannelList +
                ", m3u8ProgramList=" + m3u8ProgramList +
                '}';
    }
}
