/*
 * Describes one entry from the seasons list of a series details reply: air date, episode count,
 * name, season number, overview and two cover strings.
 */
package com.vs.vsplayer.http.entity.OneStream;

public class SeriesInfoSubSeasonItem {

    private String air_date;
    /**
     * episode_count and season_number are ints that default to 0 when absent. Nothing here checks
     * them against the episodes block in SeriesInfoItem.
     */
    private int episode_count;
    private String name;
    private int season_number;
    private String overview;
    /**
     * cover and cover_big are separate strings, and either may be null without the other.
     */
    private String cover;
    private String cover_big;

    public void setAir_date(String air_date) {
        this.air_date = air_date;
    }

    public String getAir_date() {
        return air_date;
    }

    public void setEpisode_count(int episode_count) {
        this.episode_count = episode_count;
    }

    public int getEpisode_count() {
        return episode_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSeason_number(int season_number) {
        this.season_number = season_number;
    }

    public int getSeason_number() {
        return season_number;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getOverview() {
        return overview;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setCover_big(String cover_big) {
        this.cover_big = cover_big;
    }

    public String getCover_big() {
        return cover_big;
    }
}
