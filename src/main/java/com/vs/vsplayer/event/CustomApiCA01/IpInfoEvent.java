/*
 * Pairs an integer state with one IpInfoItem from the CA01 entity package. SUCCESS (0) and FAIL
 * (1) name the intended state values, though any int is accepted. The constructor sets both fields
 * and setters replace them.
 */
package com.vs.vsplayer.event.CustomApiCA01;

import com.vs.vsplayer.http.entity.xsteam.CA01Data.IpInfoItem;

public class IpInfoEvent {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private int state;
    private IpInfoItem fr_ipInfoItem;

    public IpInfoEvent(int state, IpInfoItem ipInfoItem) {
        this.state = state;
        this.fr_ipInfoItem = ipInfoItem;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public IpInfoItem getFr_ipInfoItem() {
        return fr_ipInfoItem;
    }

    public void setFr_ipInfoItem(IpInfoItem fr_ipInfoItem) {
        this.fr_ipInfoItem = fr_ipInfoItem;
    }
}
