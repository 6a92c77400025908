/*
 * Holds one movie of a portal's paged list, with a getter and setter for each key it keeps and one
 * static helper that turns the portal's lock and censored flags into a lock state. Only two
 * getters, screenshot_uri and is_series, replace null; every other getter can return null.
 * SSeriesInfo extends this class and reinterprets series, so any change to that field or its
 * getter affects both lists.
 */
package com.vs.vsplayer.http.entity.stalker.vod;

/**
 * One movie of a portal's paged list (get_ordered_list). Values are kept as text, numbers
 * included; series is a list of episode numbers on most portals, so it stays an Object.
 * screenshot_uri and is_series never read as null: an absent value reads as "".
 */
public class SVodInfo {
    private String id;
    private String name;
    private String category_id;
    private String owner;
    private String description;
    private String time;
    private String director;
    private String actors;
    private String genres_str;
    private String screenshot_uri;
    private String cmd;
    private String week_and_more;
    private String comments;
    private String rating_imdb;
    private String rating_kinopoisk;
    private String age;
    private String pic;
    private String accessed;
    private String protocol;
    /**
     * censored and lock are text flags that getLockedFromStalkServer compares against "1"; any
     * other value, null included, counts as not set.
     */
    private String censored;
    private String is_series;
    /**
     * As an Object, series keeps whatever shape the parser produced (a list, a number or text), so
     * callers must check its type before use.
     */
    private Object series;
    private String rate;
    private String for_sd_stb;
    private String high_quality;
    private String hd;
    private String autocomplete_provider;
    /**
     * added and year stay text; sorting or filtering by them needs parsing, and a null or
     * non-numeric value is left to the caller.
     */
    private String added;
    private String year;
    private String lock;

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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getGenres_str() {
        return genres_str;
    }

    public void setGenres_str(String genres_str) {
        this.genres_str = genres_str;
    }

    public String getScreenshot_uri() {
        // An absent address reads as "", so a caller can test isEmpty() without a null check; the
        // field itself still holds null, as toString shows.
        return screenshot_uri == null ? "" : screenshot_uri;
    }

    public void setScreenshot_uri(String screenshot_uri) {
        this.screenshot_uri = screenshot_uri;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getWeek_and_more() {
        return week_and_more;
    }

    public void setWeek_and_more(String week_and_more) {
        this.week_and_more = week_and_more;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getRating_imdb() {
        return rating_imdb;
    }

    public void setRating_imdb(String rating_imdb) {
        this.rating_imdb = rating_imdb;
    }

    public String getRating_kinopoisk() {
        return rating_kinopoisk;
    }

    public void setRating_kinopoisk(String rating_kinopoisk) {
        this.rating_kinopoisk = rating_kinopoisk;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAccessed() {
        return accessed;
    }

    public void setAccessed(String accessed) {
        this.accessed = accessed;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getCensored() {
        return censored;
    }

    public void setCensored(String censored) {
        this.censored = censored;
    }

    public String getIs_series() {
        // Returning "" for an absent flag lets callers write getIs_series().equals(...) without a
        // null check, and "" matches no real flag value.
        return is_series == null ? "" : is_series;
    }

    public void setIs_series(String is_series) {
        this.is_series = is_series;
    }

    /**
     * Returns the stored value unchanged; through an SSeriesInfo, even one held as an SVodInfo,
     * the override answers instead, so a list reads as its size there while the field keeps the
     * list.
     */
    public Object getSeries() {
        return series;
    }

    /**
     * Stores any value without checking its shape; the getters decide how it is read.
     */
    public void setSeries(Object series) {
        this.series = series;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getFor_sd_stb() {
        return for_sd_stb;
    }

    public void setFor_sd_stb(String for_sd_stb) {
        this.for_sd_stb = for_sd_stb;
    }

    public String getHigh_quality() {
        return high_quality;
    }

    public void setHigh_quality(String high_quality) {
        this.high_quality = high_quality;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getAutocomplete_provider() {
        return autocomplete_provider;
    }

    public void setAutocomplete_provider(String autocomplete_provider) {
        this.autocomplete_provider = autocomplete_provider;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    /**
     * "lock" when the portal marks the item censored ("1") or locked ("1"), otherwise "unlock".
     */
    public static String getLockedFromStalkServer(SVodInfo info) {
        // The lock flag decides first: "1" gives "lock", anything else, null included, gives
        // "unlock"; calling equals on the literal keeps a null flag from throwing, but info itself
        // must not be null.
        String locked = "1".equals(info.getLock()) ? "lock" : "unlock";
        // censored "1" overrides: lock "0" with censored "1" gives "lock", lock "1" with censored
        // "0" still gives "lock", and only when neither is "1" is the result "unlock".
        return "1".equals(info.getCensored()) ? "lock" : locked;
    }

    @Override
    public String toString() {
        // Prints the raw fields rather than the getters, so screenshot_uri and is_series show null
        // here where the getters return "", and a list in series prints with its brackets and
        // elements.
        return "SVodInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", category_id='" + category_id + '\'' +
                ", owner='" + owner + '\'' +
                ", description='" + description + '\'' +
                ", time='" + time + '\'' +
                ", director='" + director + '\'' +
                ", actors='" + actors + '\'' +
                ", genres_str='" + genres_str + '\'' +
                ", screenshot_uri='" + screenshot_uri + '\'' +
                ", cmd='" + cmd + '\'' +
                ", week_and_more='" + week_and_more + '\'' +
                ", comments='" + comments + '\'' +
                ", rating_imdb='" + rating_imdb + '\'' +
                ", rating_kinopoisk='" + rating_kinopoisk + '\'' +
                ", age='" + age + '\'' +
                ", pic='" + pic + '\'' +
                ", accessed='" + accessed + '\'' +
                ", protocol='" + protocol + '\'' +
                ", censored='" + censored + '\'' +
                ", is_series='" + is_series + '\'' +
                ", series='" + series + '\'' +
                ", rate='" + rate + '\'' +
                ", for_sd_stb='" + for_sd_stb + '\'' +
                ", high_quality='" + high_quality + '\'' +
                ", hd='" + hd + '\'' +
                ", autocomplete_provider='" + autocomplete_provider + '\'' +
                ", added='" + added + '\'' +
                ", year='" + year + '\'' +
                ", lock='" + lock + '\'' +
                '}';
    }
}
