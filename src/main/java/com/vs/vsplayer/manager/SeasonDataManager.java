/*
 * Lazily created singleton that holds the current series, its series data and a season until code
 * reads them later. The setters replace the stored references, and nothing is ever cleared
 * automatically.
 */
package com.vs.vsplayer.manager;

import com.vs.vsplayer.event.series.CommSeason;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.model.Series;

public class SeasonDataManager {

    private static SeasonDataManager instance;

    private SeriesData seriesData;
    private Series series;
    private CommSeason commSeason;

    public static SeasonDataManager getInstance() {
        // Double-checked locking. The outer test skips the lock once the instance exists, and the
        // inner test stops two racing first calls from creating two instances.
        if (instance == null) {
            synchronized (SeasonDataManager.class) {
                if (instance == null)
                    instance = new SeasonDataManager();
            }
        }
        return instance;
    }

    public void setSeriesData(SeriesData seriesData) {
        this.seriesData = seriesData;
    }

    public SeriesData getSeriesData() {
        return seriesData;
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        this.series = series;
    }

    public CommSeason getCommSeason() {
        return commSeason;
    }


    public void setCommSeason(CommSeason commSeason) {
        this.commSeason = commSeason;
    }
}
