/*
 * Holds the video-on-demand lists the screens share: the main list plus favourite, locked and
 * history lists, all in one lazily created instance reached through getInstance. Setters store the
 * caller's list reference unchanged, and each list stays null until set. The public constructors
 * still allow separate instances.
 */
package com.vs.vsplayer.common.view.vod;

import com.vs.vsplayer.model.VodData;

import java.util.List;

public class MoveDataList {
    private List<VodData> data;
    private static MoveDataList instance = null;
    private List<VodData> favData;
    private List<VodData> lockData;
    private List<VodData> historyData;

    /**
     * Builds the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MoveDataList getInstance() {
        if(instance == null) {
            instance = new MoveDataList();
        }
        return instance;
    }

    public MoveDataList() {

    }

    public MoveDataList(List<VodData> data) {
        this.data = data;
    }

    public List<VodData> getData() {
        return data;
    }

    public void setData(List<VodData> data) {
        this.data = data;
    }

    public List<VodData> getFavData() {
        return favData;
    }

    public void setFavData(List<VodData> favData) {
        this.favData = favData;
    }

    public List<VodData> getLockData() {
        return lockData;
    }

    public void setLockData(List<VodData> lockData) {
        this.lockData = lockData;
    }

    public List<VodData> getHistoryData() {
        return historyData;
    }

    public void setHistoryData(List<VodData> historyData) {
        this.historyData = historyData;
    }
}
