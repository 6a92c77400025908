/*
 * Holds one movie's detail fields, built either for success or failure and handed to the detail
 * and playback screens. The one-argument constructor makes a failure event with only status set.
 * The full constructor fills every field in declaration order. All detail values are plain
 * Strings, so any number such as year, rating or duration stays text until a reader parses it.
 */
package com.vs.vsplayer.event;

import java.io.Serializable;

/**
 * Details of one movie for the detail and playback screens: status 0 with the details, otherwise
 * the failure (1 no details, or the request error code). cover_big is the background image.
 * Serializable, so the playback screen gets it as an intent extra.
 */
public class VodDetialsEvent implements Serializable {
    /**
     * A fixed value keeps deserialization from depending on a UID computed from the class members,
     * which would change whenever a field is added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Read this first: the string fields are meaningful only when it is 0.
     */
    private int status;
    /**
     * Held as text, as are the numeric-looking fields below.
     */
    private String stream_ID;
    private String name;
    private String cover_big;
    private String movie_image;
    private String releasedate;
    private String director;
    private String actors;
    private String description;
    private String age;
    private String rating;
    private String country;
    private String duration_secs;
    private String duration;
    /**
     * The address the playback screen starts from.
     */
    private String play_url;
    private String year;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStream_ID() {
        return stream_ID;
    }

    public void setStream_ID(String stream_ID) {
        this.stream_ID = stream_ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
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

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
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

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Leaves every string field null, so a consumer that skips the status check will see nulls,
     * not empty text.
     */
    public VodDetialsEvent(int status) {
        this.status = status;
    }

    /**
     * All fifteen values after status are Strings passed by position in field order. Swapping two
     * arguments compiles but stores values under the wrong fields.
     */
    public VodDetialsEvent(int status, String stream_ID, String name, String cover_big, String movie_image, String releasedate, String director, String actors, String description, String age, String rating, String country, String duration_secs, String duration, String play_url, String year) {
        this.status = status;
        this.stream_ID = stream_ID;
        this.name = name;
        this.cover_big = cover_big;
        this.movie_image = movie_image;
        this.releasedate = releasedate;
        this.director = director;
        this.actors = actors;
        this.description = description;
        this.age = age;
        this.rating = rating;
        this.country = country;
        this.duration_secs = duration_secs;
        this.duration = duration;
        this.play_url = play_url;
        this.year = year;
    }
}
