/*
 * A leanback HeaderItem that also holds a count string, set and read through a plain getter and
 * setter next to the id and name passed to the parent constructors.
 */
package com.vs.vsplayer.model;

import androidx.leanback.widget.HeaderItem;

public class VodSeriesHeadItem extends HeaderItem {

    private String mCount;

    public VodSeriesHeadItem(long id, String name) {
        super(id, name);
    }

    public VodSeriesHeadItem(String name) {
        super(name);
    }


    public String getmCount() {
        return mCount;
    }

    public void setmCount(String mCount) {
        this.mCount = mCount;
    }
}
