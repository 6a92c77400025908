package com.vs.vsplayer.http.entity.xsteam.series;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One series of the Xtream get_series array, values kept as text. backdrop_path is a list of
 * image URLs, which may be empty.
 */
public class SeriesSteam {

    private String num;
    private String name;
    private String series_id;
    private String cover;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    private String releaseDate;
    private String last_modified;
    private String rating;
    private String rating_5based;
    @SerializedName("backdrop_path")
    private List<String> backdrop_path2;
    private String youtube_trailer;
    private String episode_run_time;
    private String category_id;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating_5based() {
        return rating_5based;
    }

    public void setRating_5based(String rating_5based) {
        this.rating_5based = rating_5based;
    }

    public List<String> getBackdrop_path2() {
        return backdrop_path2;
    }

    public void setBackdrop_path2(List<String> backdrop_path2) {
        this.backdrop_path2 = backdrop_path2;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    public void setYoutube_trailer(String youtube_trailer) {
        this.youtube_trailer = youtube_trailer;
    }

    public String getEpisode_run_time() {
        return episode_run_time;
    }

    public void setEpisode_run_time(String episode_run_time) {
        this.episode_run_time = episode_run_time;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
