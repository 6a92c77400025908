/*
 * Holds the info block of a series details reply: title, cover, plot, credits, genre, dates,
 * ratings, backdrops, trailer, run time and category ids. It has the same fields as
 * SeriesProgramInfo except num and series_id, so the same JSON keys fill both.
 */
package com.vs.vsplayer.http.entity.OneStream;

import java.util.List;

public class SeriesInfoSubInfoItem {

    private String name;
    private String cover;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    private String release_date;
    private String last_modified;
    /**
     * rating and rating_5based are both strings. Turning them into numbers is left to the caller,
     * and that is where a non-numeric value would show up.
     */
    private String rating;
    private String rating_5based;
    /**
     * A list of strings that may be empty or null. The getter returns the stored list itself, so
     * changes made through it also change this object.
     */
    private List<String> backdrop_path;
    /**
     * Stored as sent, with no check on its form.
     */
    private String youtube_trailer;
    /**
     * Text rather than a number, like the dates above.
     */
    private String episode_run_time;
    /**
     * Category ids as boxed Integers, the same shape LiveProgramInfo and SeriesProgramInfo use.
     */
    private List<Integer> categories;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setYoutube_trailer(String youtube_trailer) {
        this.youtube_trailer = youtube_trailer;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getGenre() {
        return genre;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getPlot() {
        return plot;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getCast() {
        return cast;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating() {
        return rating;
    }

    public void setRating_5based(String rating_5based) {
        this.rating_5based = rating_5based;
    }

    public String getRating_5based() {
        return rating_5based;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDirector() {
        return director;
    }

    public void setBackdrop_path(List<String> backdrop_path) {
        this.backdrop_path = backdrop_path;
    }

    public List<String> getBackdrop_path() {
        return backdrop_path;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setEpisode_run_time(String episode_run_time) {
        this.episode_run_time = episode_run_time;
    }

    public String getEpisode_run_time() {
        return episode_run_time;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }

    public List<Integer> getCategories() {
        return categories;
    }
}
