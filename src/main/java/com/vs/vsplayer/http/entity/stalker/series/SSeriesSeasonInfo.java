/*
 * Mutable holder for one season record: each field is stored and returned exactly as passed
 * through its setter and getter, with no validation, derived values or shared state. Text fields
 * that were never set read as null, and is_season reads as false.
 */
package com.vs.vsplayer.http.entity.stalker.series;

public class SSeriesSeasonInfo {

    private String id;
    private String video_id;
    /**
     * season_number is a String, so numeric order needs parsing: as text, "10" compares before
     * "2".
     */
    private String season_number;
    private String season_name;
    private String season_original_name;
    private String season_series;
    /**
     * Both dates are held as raw strings; no format is enforced or parsed here.
     */
    private String date_add;
    private String date_modify;
    private String name;
    /**
     * A primitive flag, so an absent value cannot be told apart from false.
     */
    private boolean is_season;

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
    public String getVideo_id() {
        return video_id;
    }

    public void setSeason_number(String season_number) {
        this.season_number = season_number;
    }
    public String getSeason_number() {
        return season_number;
    }

    public void setSeason_name(String season_name) {
        this.season_name = season_name;
    }
    public String getSeason_name() {
        return season_name;
    }

    public void setSeason_original_name(String season_original_name) {
        this.season_original_name = season_original_name;
    }
    public String getSeason_original_name() {
        return season_original_name;
    }

    public void setSeason_series(String season_series) {
        this.season_series = season_series;
    }
    public String getSeason_series() {
        return season_series;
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

    public void setIs_season(boolean is_season) {
        this.is_season = is_season;
    }
    public boolean getIs_season() {
        return is_season;
    }

}
