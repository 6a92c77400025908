/*
 * Splits watch history into time windows by reading two static source lists, series and movies,
 * through static read positions shared by every filter. A filter stops at the first item older
 * than its window without advancing, so the next, wider filter resumes at that item. An unfinished
 * link copies its items into the next link's list, while a finished one hands over its list object
 * itself. A filter finishes when both sources run out or the combined count reaches REMAND_COUNT.
 */
package com.vs.vsplayer.history;

import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;

import java.util.ArrayList;
import java.util.List;

public class HistoryFilter extends HistoryChain {
    /**
     * Holds this window's items after those of earlier links, and may be the very list object of
     * the previous link after setNextData.
     */
    private volatile List<Object> historyData;
    /**
     * Maximum age in seconds, compared with current epoch seconds minus getWatchedTime().
     */
    private final long deadLineTime;
    private static final int REMAND_COUNT = 100;
    // 记录添加的数据
    public static int seriesRecord;
    public static int movieRecord;
    public static List<Series> seriesList;
    public static List<Movie> movieList;

    public HistoryFilter(long deadLineTime) {
        historyData = new ArrayList<>();
        this.deadLineTime = deadLineTime;
    }

    @Override
    protected void startFilter() {
        // With no source lists at all, only the following links are marked finished; this link
        // stays unfinished, so its data is appended onward rather than handed over.
        if (!checkHistoryExit()) {
            if (nextHistoryRecord != null) {
                nextHistoryRecord.setFinishRecord(true);
            }
            return;
        }
        // The count includes items copied from earlier links, so a list that is already full skips
        // filtering.
        if (historyData.size() >= REMAND_COUNT) {
            setFinishRecord(true);
            return;
        }
        filterByTime();
        if (historyData.size() >= REMAND_COUNT) {
            setFinishRecord(true);
        }
    }

    /**
     * 按时间获数据
     */
    private void filterByTime() {
        long currentTime = System.currentTimeMillis() / 1000; // 当前
        Series currentSeries;
        Movie currentMovie;
        if (checkVodAndSeries()) {
            // At most REMAND_COUNT items are taken per call, and checkCount stops sooner when
            // earlier links already contributed items.
            for (int i = 0; i < REMAND_COUNT; i++) {
                if (seriesRecord < seriesList.size()) {
                    currentSeries = seriesList.get(seriesRecord);
                } else {
                    currentSeries = null;
                }
                if (movieRecord < movieList.size()) {
                    currentMovie = movieList.get(movieRecord);
                } else {
                    currentMovie = null;
                }
                // Both cursors past their list ends means the history is exhausted; finishing here
                // also finishes every later link.
                if (currentMovie == null && currentSeries == null) {
                    setFinishRecord(true);
                    return;
                }
                if (currentMovie != null && currentSeries != null) {
                    // Merges the two heads by the larger watched time, with ties going to the
                    // series, so lists ordered newest first stay newest first. Example: movie at
                    // 1000 and series at 900 takes the movie and advances only movieRecord.
                    if (currentMovie.getWatchedTime() > currentSeries.getWatchedTime()) {
                        // Returning without moving the cursor leaves this item for the next, wider
                        // window.
                        if ((currentTime - currentMovie.getWatchedTime()) > deadLineTime) {
                            return;
                        }
                        historyData.add(currentMovie);
                        movieRecord++;
                    } else {
                        if ((currentTime - currentSeries.getWatchedTime()) > deadLineTime) {
                            return;
                        }
                        historyData.add(currentSeries);
                        seriesRecord++;
                    }
                    if (checkCount()) {
                        setFinishRecord(true);
                        return;
                    }
                    continue;
                }
                if (currentMovie != null) {
                    if ((currentTime - currentMovie.getWatchedTime()) > deadLineTime) {
                        return;
                    }
                    historyData.add(currentMovie);
                    movieRecord++;
                    if (checkCount()) {
                        setFinishRecord(true);
                        return;
                    }
                    continue;
                }
                if ((currentTime - currentSeries.getWatchedTime()) > deadLineTime) {
                    return;
                }
                historyData.add(currentSeries);
                seriesRecord++;
                if (checkCount()) {
                    setFinishRecord(true);
                    return;
                }
            }
        }else {
            // Only one source has items here; series is checked first, so movieList is null or
            // empty when this branch runs.
            if (seriesList!=null&&seriesList.size()>0){
                for (int i=0;i<REMAND_COUNT;i++){
                    if (seriesRecord<seriesList.size()){
                        currentSeries = seriesList.get(seriesRecord);
                        if ((currentTime - currentSeries.getWatchedTime()) > deadLineTime) {
                            return;
                        }
                        historyData.add(currentSeries);
                        seriesRecord++;
                        if (checkCount()) {
                            setFinishRecord(true);
                            return;
                        }
                    }else {
                        setFinishRecord(true);
                        return;
                    }
                }
            }else if (movieList!=null&&movieList.size()>0){
                for (int i = 0; i < REMAND_COUNT; i++) {
                    if (movieRecord<movieList.size()){
                        currentMovie = movieList.get(movieRecord);
                        if ((currentTime - currentMovie.getWatchedTime()) > deadLineTime) {
                            return;
                        }
                        historyData.add(currentMovie);
                        movieRecord++;
                        if (checkCount()) {
                            setFinishRecord(true);
                            return;
                        }
                    }else {
                        setFinishRecord(true);
                        return;
                    }
                }
            }else {
                setFinishRecord(true);
            }
        }
    }

    private boolean checkHistoryExit() {
        return !(seriesList == null && movieList == null);
    }

    private boolean checkVodAndSeries() {
        return seriesList != null && seriesList.size() > 0 && movieList != null && movieList.size() > 0;
    }

    private boolean checkCount() {
        return historyData.size() >= REMAND_COUNT;
    }

    public void setHistoryData(List<Object> data) {
        // An empty incoming list keeps the current one, so the next link keeps its own list
        // instead of sharing.
        if (data.size() <= 0) {
            return;
        }
        // Stores the reference, so removals through either link show in both.
        historyData = data;
    }

    public List<Object> getHistoryData() {
        return historyData;
    }

    public void addHistoryData(List<Object> data) {
        if (data.size() <= 0) {
            return;
        }
        historyData.addAll(data);
    }

    @Override
    protected void setNextData() {
        HistoryFilter chain = (HistoryFilter) nextHistoryRecord;
        // A finished link passes its list object on, since later links only forward it; otherwise
        // its items are copied in ahead of the next link's own.
        if (isFinishRecord()) {
            chain.setHistoryData(historyData);
        } else {
            chain.addHistoryData(historyData);
        }
    }
}
