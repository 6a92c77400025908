/*
 * Bus event posted by EventHub.postAllEpgEvent that pairs a SUCCESS or FAIL code with a full Epg
 * list, held in plain mutable fields.
 */
package com.vs.vsplayer.event;

import com.vs.vsplayer.http.entity.xsteam.live.Epg;

import java.util.List;

public class AllEpgEvent {

    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    /**
     * The SUCCESS default is always replaced by the constructor argument.
     */
    private int state = SUCCESS;
    private List<Epg> epgList;

    public AllEpgEvent(int state, List<Epg> epgList) {
        this.state = state;
        this.epgList = epgList;
    }

    public List<Epg> getEpgList() {
        return epgList;
    }

    public void setEpgList(List<Epg> epgList) {
        this.epgList = epgList;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
