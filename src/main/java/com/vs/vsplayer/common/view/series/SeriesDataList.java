/*
 * Holds the series lists the screens share: the main list plus favourite, locked and history
 * lists, all kept in one lazily created instance reached through getInstance. Each setter stores
 * the caller's list reference as given, so later changes to that list show through the getters.
 * Every list is null until its setter or the one-argument constructor fills it. The public
 * constructors also allow separate instances apart from the shared one.
 */
package com.vs.vsplayer.common.view.series;

import com.vs.vsplayer.model.SeriesData;

import java.util.List;

public class SeriesDataList {
    private List<SeriesData> data;
    private static SeriesDataList instance = null;
    private List<SeriesData> favData;
    private List<SeriesData> lockData;
    private List<SeriesData> historyData;

    /**
     * Builds the shared instance on the first call and returns that same object on every later
     * call, so all callers read and write one set of lists.
     */
    public static SeriesDataList getInstance() {
        if(instance == null) {
            instance = new SeriesDataList();
        }
        return instance;
    }

    public SeriesDataList() {

    }

    public SeriesDataList(List<SeriesData> data) {
        this.data = data;
    }

    public List<SeriesData> getData() {
        return data;
    }

    public void setData(List<SeriesData> data) {
        this.data = data;
    }

    public List<SeriesData> getFavData() {
        return favData;
    }

    public void setFavData(List<SeriesData> favData) {
        this.favData = favData;
    }

    public List<SeriesData> getLockData() {
        return lockData;
    }

    public void setLockData(List<SeriesData> lockData) {
        this.lockData = lockData;
    }

    public List<SeriesData> getHistoryData() {
        return historyData;
    }

    public void setHistoryData(List<SeriesData> historyData) {
        this.historyData = historyData;
    }
}
