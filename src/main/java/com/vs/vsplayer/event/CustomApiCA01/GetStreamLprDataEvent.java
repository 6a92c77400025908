/*
 * Pairs an integer state with one LprDataItem from the CA01 entity package. SUCCESS (0) and FAIL
 * (1) name the intended state values. Both fields are set by the constructor and can be replaced
 * through setters.
 */
package com.vs.vsplayer.event.CustomApiCA01;

import com.vs.vsplayer.http.entity.xsteam.CA01Data.LprDataItem;

public class GetStreamLprDataEvent {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private int state;
    // 车牌
    LprDataItem fr_LprDataItem;

    public GetStreamLprDataEvent(int state, LprDataItem fr_LprDataItem) {
        this.state = state;
        this.fr_LprDataItem = fr_LprDataItem;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public LprDataItem getFr_LprDataItem() {
        return fr_LprDataItem;
    }

    public void setFr_LprDataItem(LprDataItem fr_LprDataItem) {
        this.fr_LprDataItem = fr_LprDataItem;
    }
}
