/*
 * Holds one movie entry of a 1-Stream VOD list, read from the reply and exposed through getters
 * and setters with no logic of its own. Ratings, year and the added date stay as text, so any
 * numeric use needs parsing by the caller.
 */
package com.vs.vsplayer.http.entity.OneStream;

import java.util.List;

/**
 * One movie of a 1-Stream VOD list. categories holds numeric category ids; only the first is used.
 */
public class VodProgramInfo {

    private String stream_id;
    /**
     * num is a primitive int, so an entry without it reads as 0, never null.
     */
    private int num;
    private String name;
    private String stream_type;
    /**
     * stream_icon is stored as sent and may be null or empty, so any image loading from it must
     * handle both.
     */
    private String stream_icon;
    private String added;
    private String rating;
    private String rating_5based;
    /**
     * The list is null when the reply omits it and may also be empty, so a caller taking the first
     * id must check both before get(0).
     */
    private List<Integer> categories;
    private String year;

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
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

    public List<Integer> getCategories() {
        return categories;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
