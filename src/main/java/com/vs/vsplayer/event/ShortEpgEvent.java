/*
 * Bus event posted by EventHub.postShortEpgEvent that pairs a SUCCESS or FAIL code with one Epg
 * entry. The SUCCESS default is always replaced by the constructor.
 */
package com.vs.vsplayer.event;

import com.vs.vsplayer.http.entity.xsteam.live.Epg;

public class ShortEpgEvent {

    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private int state = SUCCESS;
    private Epg epg;

    public ShortEpgEvent(int state, Epg epg) {
        this.state = state;
        this.epg = epg;
    }

    public Epg getEpg() {
        return epg;
    }

    public void setEpg(Epg epg) {
        this.epg = epg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
