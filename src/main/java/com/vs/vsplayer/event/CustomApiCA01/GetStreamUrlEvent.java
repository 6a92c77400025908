/*
 * Pairs an integer state with one StreamUrlItem from the CA01 entity package. SUCCESS (0) and FAIL
 * (1) name the intended state values, but nothing restricts state to them. The constructor fills
 * both fields and setters can replace either.
 */
package com.vs.vsplayer.event.CustomApiCA01;

import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.StreamUrlItem;

public class GetStreamUrlEvent {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private int state;
    private StreamUrlItem fr_StreamUrlItem;

    public GetStreamUrlEvent(int state, StreamUrlItem streamUrlItem) {
        this.state = state;
        this.fr_StreamUrlItem = streamUrlItem;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public StreamUrlItem getFr_StreamUrlItem() {
        return fr_StreamUrlItem;
    }

    public void setFr_StreamUrlItem(StreamUrlItem fr_StreamUrlItem) {
        this.fr_StreamUrlItem = fr_StreamUrlItem;
    }
}
