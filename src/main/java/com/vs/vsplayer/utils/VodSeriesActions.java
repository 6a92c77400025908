/*
 * Picks the database or HTTP singleton on each call, according to
 * CommUtils.useDatabaseForVodSeries().
 */
package com.vs.vsplayer.utils;

public abstract class VodSeriesActions implements IVodSeriesActionListener {
    public synchronized static VodSeriesActions getInstance() {
        return CommUtils.useDatabaseForVodSeries() ? VodSeiresActionsDatabase.getInstance() : VodSeiresActionsHttp.getInstance();
    }
}
