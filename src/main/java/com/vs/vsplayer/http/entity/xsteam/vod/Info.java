/*
 * Holds the details of one movie as Gson reads them. Each field takes the JSON key of the same
 * name, so the names must stay as written. Every value except backdrop_path is kept as text and is
 * null when its key is missing.
 */
package com.vs.vsplayer.http.entity.xsteam.vod;

/**
 * The "info" object of get_vod_info. backdrop_path comes either as one URL (a String) or as a list
 * of URLs (a List of String), so it is kept as Object. cover_big may hold several URLs joined by "/r/n".
 */
public class Info {

    private String name;
    /**
     * Readers must test the runtime type before use: a String is one URL and a List is several. A
     * missing key leaves null.
     */
    private Object backdrop_path;
    private String cover_big;
    private String movie_image;
    private String releasedate;
    private String director;
    /**
     * cast and actors are separate fields, and nothing here merges them, so a reader that wants
     * the people listed has to check both.
     */
    private String cast;
    private String actors;
    /**
     * plot and description are also separate fields, with no fallback between them.
     */
    private String plot;
    private String description;
    private String age;
    private String rating_count_kinopoisk;
    private String country;
    /**
     * duration_secs and duration are both text and are not kept in step; a number must be parsed
     * from duration_secs, e.g. "5400" gives 90 minutes.
     */
    private String duration_secs;
    private String duration;
    /**
     * year is text too, so a reader that compares or sorts by it must parse it and handle null.
     */
    private String year;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getBackdrop_path() {
        return backdrop_path;
    }

    public void setBackdrop_path(Object backdrop_path) {
        this.backdrop_path = backdrop_path;
    }

    public String getCover_big() {
        return cover_big;
    }

    public void setCover_big(String cover_big) {
        this.cover_big = cover_big;
    }

    public String getMovie_image() {
        return movie_image;
    }

    public void setMovie_image(String movie_image) {
        this.movie_image = movie_image;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRating_count_kinopoisk() {
        return rating_count_kinopoisk;
    }

    public void setRating_count_kinopoisk(String rating_count_kinopoisk) {
        this.rating_count_kinopoisk = rating_count_kinopoisk;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDuration_secs() {
        return duration_secs;
    }

    public void setDuration_secs(String duration_secs) {
        this.duration_secs = duration_secs;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
