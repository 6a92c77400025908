/*
 * Holds one movie of the list as Gson reads it. Each field takes the JSON key of the same name, so
 * the snake_case names must stay as written, and a missing key leaves null.
 */
package com.vs.vsplayer.http.entity.xsteam.vod;

/**
 * One movie of the Xtream get_vod_streams array, values kept as text.
 */
public class VodStream {

    /**
     * num is text, so ordering by it must parse it: as text, "10" sorts before "9".
     */
    private String num;
    private String name;
    private String stream_type;
    private String stream_id;
    private String stream_icon;
    /**
     * rating and rating_5based are separate text values. Neither is derived from the other here,
     * and both must be parsed before any comparison, e.g. "7.5".
     */
    private String rating;
    private String rating_5based;
    private String added;
    /**
     * category_id is text, while the paging calls take a long category id, so matching needs
     * Long.parseLong, which throws on null or non-numeric text.
     */
    private String category_id;
    private String container_extension;
    private String custom_sid;
    private String direct_source;
    /**
     * year is text and may be absent, so any filter or sort on it must handle null.
     */
    private String year;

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

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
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

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public String getCustom_sid() {
        return custom_sid;
    }

    public void setCustom_sid(String custom_sid) {
        this.custom_sid = custom_sid;
    }

    public String getDirect_source() {
        return direct_source;
    }

    public void setDirect_source(String direct_source) {
        this.direct_source = direct_source;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
