/*
 * Mutable holder for one episode record of a series: each private field has a plain setter and
 * getter that store and return the value as given, with no checks or conversion. Nothing is
 * computed or shared between fields, so they can be set in any order, and any field never set
 * stays null, or false for is_episode.
 */
package com.vs.vsplayer.http.entity.stalker.series;

import java.util.List;

public class SSeriesEpisodeInfo {

    private String id;
    private String season_id;
    /**
     * Numbers and dates here are kept as text, so sorting them as strings puts "10" before "9";
     * parse them before comparing numerically.
     */
    private String series_number;
    private String series_name;
    private String series_original_name;
    private String series_files;
    private String date_add;
    private String date_modify;
    private String name;
    /**
     * A primitive flag, so a value that was never set reads as false rather than null.
     */
    private boolean is_episode;
    private List<String> series;

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }
    public String getSeason_id() {
        return season_id;
    }

    public void setSeries_number(String series_number) {
        this.series_number = series_number;
    }
    public String getSeries_number() {
        return series_number;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }
    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_original_name(String series_original_name) {
        this.series_original_name = series_original_name;
    }
    public String getSeries_original_name() {
        return series_original_name;
    }

    public void setSeries_files(String series_files) {
        this.series_files = series_files;
    }
    public String getSeries_files() {
        return series_files;
    }

    public void setDate_add(String date_add) {
        this.date_add = date_add;
    }
    public String getDate_add() {
        return date_add;
    }

    public void setDate_modify(String date_modify) {
        this.date_modify = date_modify;
    }
    public String getDate_modify() {
        return date_modify;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setIs_episode(boolean is_episode) {
        this.is_episode = is_episode;
    }
    public boolean getIs_episode() {
        return is_episode;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getSeries.
     */
    public void setSeries(List<String> series) {
        this.series = series;
    }
    public List<String> getSeries() {
        return series;
    }

}
