/*
 * Pairs a category count with a program count in a small mutable Serializable holder; the
 * constructor sets both at once, and the setters change them one at a time.
 */
package com.vs.vsplayer.db.entity;

import java.io.Serializable;

public class ChannelCounts implements Serializable {

    private static final long serialVersionUID = 1049100L;

    private int categoryCount;

    private int programCount;

    public ChannelCounts(int categoryCount, int programCount) {
        this.categoryCount = categoryCount;
        this.programCount = programCount;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    public int getProgramCount() {
        return programCount;
    }

    public void setProgramCount(int programCount) {
        this.programCount = programCount;
    }
}
