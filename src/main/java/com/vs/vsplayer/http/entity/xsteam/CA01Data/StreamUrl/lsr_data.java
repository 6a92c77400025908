/*
 * Wraps a single LprDataItem from the parent package in its data field, which is null until
 * setData is called.
 */
package com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl;

import com.vs.vsplayer.http.entity.xsteam.CA01Data.LprDataItem;

public class lsr_data {
    private LprDataItem data;

    public lsr_data() {
    }

    public LprDataItem getData() {
        return data;
    }

    public void setData(LprDataItem data) {
        this.data = data;
    }
}
