/*
 * A plain season record whose eight fields are all strings. It is filled either field by field
 * through the no-argument constructor and the setters, or all at once through the eight-argument
 * constructor. Nothing is parsed or checked, so numeric values such as episode_count and
 * season_number are left for the reader to convert.
 */
package com.vs.vsplayer.event.series;

/**
 * One season of a series, the same for every server kind. season_number keys the episodes map of
 * SeriesData; episode_count is the number of episodes as text.
 */
public class CommSeason {

    private String air_date;
    private String episode_count;
    private String id;
    private String name;
    private String overview;
    /**
     * Because the episodes map compares string keys with equals, this must match that key exactly:
     * "1" and "01" are different keys, and a mismatch finds no episodes.
     */
    private String season_number;
    private String cover;
    private String cover_big;

    public String getAir_date() {
        return air_date;
    }

    public void setAir_date(String air_date) {
        this.air_date = air_date;
    }

    public String getEpisode_count() {
        return episode_count;
    }

    public void setEpisode_count(String episode_count) {
        this.episode_count = episode_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getSeason_number() {
        return season_number;
    }

    public void setSeason_number(String season_number) {
        this.season_number = season_number;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_big() {
        return cover_big;
    }

    public void setCover_big(String cover_big) {
        this.cover_big = cover_big;
    }

    /**
     * Leaves every field null until a setter fills it.
     */
    public CommSeason() {
    }

    /**
     * The arguments follow the field declaration order, and every parameter is a String, so
     * passing two of them in swapped order still compiles and silently stores the wrong values.
     */
    public CommSeason(String air_date, String episode_count, String id, String name, String overview, String season_number, String cover, String cover_big) {
        this.air_date = air_date;
        this.episode_count = episode_count;
        this.id = id;
        this.name = name;
        this.overview = overview;
        this.season_number = season_number;
        this.cover = cover;
        this.cover_big = cover_big;
    }
}
