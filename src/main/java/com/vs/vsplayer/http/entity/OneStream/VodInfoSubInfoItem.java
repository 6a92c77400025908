/*
 * Carries the descriptive metadata of one on-demand title: images, an external id, trailer, genre,
 * plot, cast, rating, director, release date, durations, year, category ids and an adult flag. It
 * only holds values through getters and setters and does no validation. It is the "info" part that
 * VodInfoItem nests next to the stream record.
 */
package com.vs.vsplayer.http.entity.OneStream;

import java.util.List;

public class VodInfoSubInfoItem {

    private String movie_image;

    private String tmdb_id;

    private String backdrop;

    private String youtube_trailer;

    private String genre;

    private String plot;

    private String cast;

    /**
     * Rating is kept as text, so any numeric use requires parsing it first.
     */
    private String rating;

    private String director;

    private String release_date;

    /**
     * This holds a list, unlike the single backdrop string above, and each is set separately.
     */
    private List<String> backdrop_path;

    /**
     * Duration is stored twice: duration_secs is a primitive int that defaults to 0 when absent,
     * and duration is free text; nothing here keeps the two consistent.
     */
    private int duration_secs;

    private String duration;

    private String year;

    /**
     * Category ids are integers, unlike the other ids here, which are strings.
     */
    private List<Integer> categories;

    /**
     * This flag is a primitive int, so a missing value reads as 0.
     */
    private int is_adult;

    public void setMovie_image(String movie_image) {
        this.movie_image = movie_image;
    }

    public String getMovie_image() {
        return movie_image;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public String getBackdrop() {
        return backdrop;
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

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDirector() {
        return director;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setBackdrop_path(List<String> backdrop_path) {
        this.backdrop_path = backdrop_path;
    }

    public List<String> getBackdrop_path() {
        return backdrop_path;
    }

    public void setDuration_secs(int duration_secs) {
        this.duration_secs = duration_secs;
    }

    public int getDuration_secs() {
        return duration_secs;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public void setIs_adult(int is_adult) {
        this.is_adult = is_adult;
    }

    public int getIs_adult() {
        return is_adult;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
