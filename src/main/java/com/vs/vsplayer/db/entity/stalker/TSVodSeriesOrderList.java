/*
 * Holds one VOD series entry for an account as a flat set of values: catalogue metadata kept
 * mostly as strings, an account id and a category id, and playback progress (position, time,
 * duration, season and episode numbers, and a series id). Values come in through the all-argument
 * constructor, or through the no-argument constructor followed by setters. Most getters return the
 * stored value unchanged. The exception is getScreenshots, which asks for the currently active
 * account, turns a relative screenshot path into a full URL, and writes that result back into the
 * field. Many fields are public, so other code can also read or write them directly and skip the
 * accessors.
 */
package com.vs.vsplayer.db.entity.stalker;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;

public class TSVodSeriesOrderList {

    /**
     * Boxed Long, so unlike the primitive categoryID and accountID it can hold null. The
     * no-argument constructor leaves it null, while those two start at 0.
     */
    private Long tableID;

    private long categoryID;

    /**
     * StreamID and StreamName are public and capitalised. The constructor and setters assign them
     * without this because their parameters are the lower-case streamID and streamName, so nothing
     * is shadowed.
     */
    public String   StreamID;
    /**
     * Private primitive, so it is 0 until set. getScreenshots does not use it: it resolves paths
     * against whichever account is active at call time, not against this id.
     */
    private long accountID;
    public String StreamName;
    public String owner;
    public String description;
    public String time;
    public String  director;
    public String genres_str;
    /**
     * Stored as received, so it may hold a relative path. Once getScreenshots has run on a
     * relative value, the field holds the full URL that method built.
     */
    public String   screenshots;

    public String cmd;
    public String   week_and_more;
    public String  comments;
    public String rating_imdb;
    public String  age;
    public String pic;
    public String  accessed;
    public String protocol;
    public String  censored;
    public String  category_type;
    public String  is_series_svr;
    public String  series;
    public String  rate;
    public String  for_sd_stb;
    public String  high_quality;
    public String  hd;


    public String  autocomplete_provider;
    /**
     * isFav and lock are kept as String, not boolean; the class stores whatever text it is given
     * and interprets none of it.
     */
    public String   isFav;
    public String  actors;
    public String lock;

    /**
     * Progress fields are stored and returned exactly as given, with no range checks. The
     * no-argument constructor leaves all of them at 0.
     */
    private long watchedPosition;
    private long watchedTime;
    private long duration;
    private int watchedSeasonNum;
    private int watchedEspNum;

    public String getIs_series_svr() {
        return is_series_svr;
    }

    public void setIs_series_svr(String is_series_svr) {
        this.is_series_svr = is_series_svr;
    }

    /**
     * added and year are private and reachable only through their accessors, unlike the public
     * rating fields declared next to them.
     */
    private String added;
    public String   rating_kinopoisk;

    public   String  rating_final;

    private String year;
    /**
     * Set by the full constructor and its setter, but toString does not print it.
     */
    private String watchSeriesId;

    /**
     * Leaves every reference field null and every numeric field 0. Callers fill the object in
     * through setters or the public fields.
     */
    public TSVodSeriesOrderList() {
    }

    /**
     * Parameter order does not follow field declaration order: actors comes right after director,
     * and rating_kinopoisk and rating_final follow rating_imdb. Positional callers must therefore
     * match this signature, not the field list. Each argument is copied to its field without
     * checks or conversion.
     */
    public TSVodSeriesOrderList(Long tableID, long categoryID, String streamID, long accountID, String streamName, String owner, String description, String time, String director, String actors, String genres_str, String screenshots, String cmd, String week_and_more, String comments, String rating_imdb, String rating_kinopoisk, String rating_final, String age, String pic, String accessed, String protocol, String censored, String category_type, String is_series_svr, String series, String rate, String for_sd_stb, String high_quality, String hd, String autocomplete_provider, String isFav, String lock, long watchedPosition, long watchedTime, long duration, int watchedSeasonNum, int watchedEspNum, String added, String year, String watchSeriesId) {
        this.tableID = tableID;
        this.categoryID = categoryID;
        StreamID = streamID;
        this.accountID = accountID;
        StreamName = streamName;
        this.owner = owner;
        this.description = description;
        this.time = time;
        this.director = director;
        this.actors = actors;
        this.genres_str = genres_str;
        this.screenshots = screenshots;
        this.cmd = cmd;
        this.week_and_more = week_and_more;
        this.comments = comments;
        this.rating_imdb = rating_imdb;
        this.rating_kinopoisk = rating_kinopoisk;
        this.rating_final = rating_final;
        this.age = age;
        this.pic = pic;
        this.accessed = accessed;
        this.protocol = protocol;
        this.censored = censored;
        this.category_type = category_type;
        this.is_series_svr = is_series_svr;
        this.series = series;
        this.rate = rate;
        this.for_sd_stb = for_sd_stb;
        this.high_quality = high_quality;
        this.hd = hd;
        this.autocomplete_provider = autocomplete_provider;
        this.isFav = isFav;
        this.lock = lock;
        this.watchedPosition = watchedPosition;
        this.watchedTime = watchedTime;
        this.duration = duration;
        this.watchedSeasonNum = watchedSeasonNum;
        this.watchedEspNum = watchedEspNum;
        this.added = added;
        this.year = year;
        this.watchSeriesId = watchSeriesId;
    }

    public Long getTableID() {
        return tableID;
    }

    public void setTableID(Long tableID) {
        this.tableID = tableID;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    public String getStreamID() {
        return StreamID;
    }

    public void setStreamID(String streamID) {
        StreamID = streamID;
    }

    public String getStreamName() {
        return StreamName;
    }

    public void setStreamName(String streamName) {
        StreamName = streamName;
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

    public String getGenres_str() {
        return genres_str;
    }

    public void setGenres_str(String genres_str) {
        this.genres_str = genres_str;
    }

    /**
     * Resolution is lazy and happens on read. A value that is non-null and does not start with
     * http passes through the rewrite; both http and https URLs are left alone. For example, a
     * stored /img/1.jpg becomes the account root URL followed by /img/1.jpg on the first call.
     * Later calls see the http prefix and return the value unchanged. A null value comes back as
     * null without any account lookup.
     */
    public String getScreenshots() {

        // relative paths are resolved against the active account's server root
        if (screenshots!=null &&!screenshots.startsWith("http")){
            // Writing back into the field means the rewrite happens only once per value. A later
            // setScreenshots with an unprefixed path is resolved again, against whichever account
            // is active at that next call.
            screenshots=Account. getRootUrl(AccountDaoHelper.getIsActivieAccount().getServerUrl())+
                screenshots;
        }

        return screenshots;
    }

    /**
     * Stores the value exactly as given; any resolution of a relative path waits until
     * getScreenshots.
     */
    public void setScreenshots(String screenshots) {
        this.screenshots = screenshots;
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

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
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

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getAutocomplete_provider() {
        return autocomplete_provider;
    }

    public void setAutocomplete_provider(String autocomplete_provider) {
        this.autocomplete_provider = autocomplete_provider;
    }

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public long getWatchedPosition() {
        return watchedPosition;
    }

    public void setWatchedPosition(long watchedPosition) {
        this.watchedPosition = watchedPosition;
    }

    public long getWatchedTime() {
        return watchedTime;
    }

    public void setWatchedTime(long watchedTime) {
        this.watchedTime = watchedTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWatchedSeasonNum() {
        return watchedSeasonNum;
    }

    public void setWatchedSeasonNum(int watchedSeasonNum) {
        this.watchedSeasonNum = watchedSeasonNum;
    }

    public int getWatchedEspNum() {
        return watchedEspNum;
    }

    public void setWatchedEspNum(int watchedEspNum) {
        this.watchedEspNum = watchedEspNum;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getRating_kinopoisk() {
        return rating_kinopoisk;
    }

    public void setRating_kinopoisk(String rating_kinopoisk) {
        this.rating_kinopoisk = rating_kinopoisk;
    }

    public String getRating_final() {
        return rating_final;
    }

    public void setRating_final(String rating_final) {
        this.rating_final = rating_final;
    }

    @Override
    public String toString() {
        // Reads fields directly, so screenshots appears in raw form if getScreenshots has not yet
        // run. watchSeriesId is not part of the output.
        return "TSVodSeriesOrderList{" +
                "tableID=" + tableID +
                ", categoryID=" + categoryID +
                ", StreamID='" + StreamID + '\'' +
                ", accountID=" + accountID +
                ", StreamName='" + StreamName + '\'' +
                ", owner='" + owner + '\'' +
                ", description='" + description + '\'' +
                ", time='" + time + '\'' +
                ", director='" + director + '\'' +
                ", actors='" + actors + '\'' +
                ", genres_str='" + genres_str + '\'' +
                ", screenshots='" + screenshots + '\'' +
                ", cmd='" + cmd + '\'' +
                ", week_and_more='" + week_and_more + '\'' +
                ", comments='" + comments + '\'' +
                ", rating_imdb='" + rating_imdb + '\'' +
                ", rating_kinopoisk='" + rating_kinopoisk + '\'' +
                ", rating_final='" + rating_final + '\'' +
                ", age='" + age + '\'' +
                ", pic='" + pic + '\'' +
                ", accessed='" + accessed + '\'' +
                ", protocol='" + protocol + '\'' +
                ", censored='" + censored + '\'' +
                ", category_type='" + category_type + '\'' +
                ", is_series_svr='" + is_series_svr + '\'' +
                ", series='" + series + '\'' +
                ", rate='" + rate + '\'' +
                ", for_sd_stb='" + for_sd_stb + '\'' +
                ", high_quality='" + high_quality + '\'' +
                ", hd='" + hd + '\'' +
                ", autocomplete_provider='" + autocomplete_provider + '\'' +
                ", isFav='" + isFav + '\'' +
                ", lock='" + lock + '\'' +
                ", watchedPosition=" + watchedPosition +
                ", watchedTime=" + watchedTime +
                ", duration=" + duration +
                ", watchedSeasonNum=" + watchedSeasonNum +
                ", watchedEspNum=" + watchedEspNum +
                ", added='" + added + '\'' +
                ", year='" + year + '\'' +
                '}';
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getWatchSeriesId() {
        return watchSeriesId;
    }

    public void setWatchSeriesId(String watchSeriesId) {
        this.watchSeriesId = watchSeriesId;
    }
}
