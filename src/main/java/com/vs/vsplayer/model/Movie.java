/*
 * Serializable VOD model whose getters and setters carry the fields between screens and storage.
 * Two movies are equal when vod_id and title match. Static factories turn a Movie into a Series,
 * or a Movie or a Series into a TSVodSeriesOrderList database row, taking the account id from the
 * active account.
 */
package com.vs.vsplayer.model;

import android.text.TextUtils;

import com.vs.vsplayer.db.entity.stalker.TSVodSeriesOrderList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.utils.LogUtils;

import java.io.Serializable;

public class Movie implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization from deriving a new one from the class
     * shape, so compatible field changes do not break reading stored Movies.
     */
    static final long serialVersionUID = 727566175075960653L;

    /**
     * Starts at -1 until an id is set, and takes no part in equals or hashCode.
     */
    private long id = -1;
    private long accountId;
    private String title;
    private String description;
    private String bgImageUrl;
    private String cardImageUrl;
    private String videoUrl;
    private String studio;
    private String vod_id;
    /**
     * isFav, lock and IsSeries are kept as strings and copied unchanged into database rows and
     * Series objects.
     */
    private String isFav;
    private String lock;
    private String categoryName;
    private String categoryId;
    private long watchedPosition;
    private long watchedTime;
    private long duration;
    private String rating;
    private String addtime;
    private String IsSeries;
    private String cmd;

    /**
     * These four fields are public and also have getters and setters; both paths reach the same
     * field.
     */
    public String time;
    public String director;
    public String actors;
    public String age;

    private String week_and_more;
    private String accessed;
    private String year;

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public String getWeek_and_more() {
        return week_and_more;
    }

    public void setWeek_and_more(String week_and_more) {
        this.week_and_more = week_and_more;
    }

    public String getAccessed() {
        return accessed;
    }

    public void setAccessed(String accessed) {
        this.accessed = accessed;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public long getAccountId() {
        return this.accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDirector() {
        return this.director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActors() {
        return this.actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getCmd() {
        return this.cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getIsSeries() {
        return this.IsSeries;
    }

    public void setIsSeries(String IsSeries) {
        this.IsSeries = IsSeries;
    }

    public String getAddtime() {
        return this.addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getRating() {
        return this.rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * Equal when vod_id and title both match under TextUtils.equals, which treats two nulls as
     * equal; every other field, id included, is ignored.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Movie)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return TextUtils.equals(getVod_id(), ((Movie) obj).getVod_id()) && TextUtils.equals(getTitle(), ((Movie) obj).getTitle());
    }

    /**
     * Uses the same two fields as equals, with null counted as 0, then multiplies by 1000, so
     * equal movies always get equal hashes. Example: both fields null gives 0. The int sum and
     * product may overflow and wrap, which still gives a repeatable value.
     */
    public int hashCode() {
        return 1000 * ((vod_id == null ? 0 : vod_id.hashCode()) + (title == null ? 0 : title.hashCode()));
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getWatchedTime() {
        return this.watchedTime;
    }

    public void setWatchedTime(long watchedTime) {
        this.watchedTime = watchedTime;
    }

    public long getWatchedPosition() {
        return this.watchedPosition;
    }

    public void setWatchedPosition(long watchedPosition) {
        this.watchedPosition = watchedPosition;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStudio() {
        return this.studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Alias pair for bgImageUrl; it reads and writes the same field as getBgImageUrl and
     * setBgImageUrl.
     */
    public String getBackgroundImageUrl() {
        return this.bgImageUrl;
    }

    public void setBackgroundImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getCardImageUrl() {
        return this.cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    @Override
    public String toString() {
        return "Movie{" +
                "id=" + id +
                ", accountId=" + accountId +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", bgImageUrl='" + bgImageUrl + '\'' +
                ", cardImageUrl='" + cardImageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", studio='" + studio + '\'' +
                ", vod_id='" + vod_id + '\'' +
                ", isFav='" + isFav + '\'' +
                ", lock='" + lock + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", watchedPosition=" + watchedPosition +
                ", watchedTime=" + watchedTime +
                ", duration=" + duration +
                ", rating='" + rating + '\'' +
                ", addtime='" + addtime + '\'' +
                ", IsSeries='" + IsSeries + '\'' +
                ", cmd='" + cmd + '\'' +
                ", time='" + time + '\'' +
                ", director='" + director + '\'' +
                ", actors='" + actors + '\'' +
                ", age='" + age + '\'' +
                ", week_and_more='" + week_and_more + '\'' +
                ", accessed='" + accessed + '\'' +
                ", year='" + year + '\'' +
                '}';
    }

    /**
     * Builds a new database row from a movie with a null table id. categoryId must parse as a
     * long, or Long.parseLong throws NumberFormatException, which includes the null case. The
     * active account returned by AccountDaoHelper is dereferenced directly. One source value fills
     * several columns: rating fills rating_imdb, rating_final and rate; IsSeries fills
     * is_series_svr and series; addtime fills time and added. category_type is fixed at "1".
     */
    public static TSVodSeriesOrderList create(Movie movie) {
        TSVodSeriesOrderList TsVodFavoriteItem = new TSVodSeriesOrderList();
        TsVodFavoriteItem.setTableID(null);
        TsVodFavoriteItem.setCategoryID(Long.parseLong(movie.getCategoryId()));
        TsVodFavoriteItem.setAccountID(AccountDaoHelper.getIsActivieAccount().getAccountId());
        // Concatenating with "" turns a null vod_id into the text "null", not a null column; the
        // same applies to time, series and rate below.
        TsVodFavoriteItem.setStreamID("" + movie.getVod_id());
        TsVodFavoriteItem.setStreamName(movie.getTitle());
        TsVodFavoriteItem.setDescription(movie.getDescription());
        TsVodFavoriteItem.setTime("" + movie.getAddtime());
        TsVodFavoriteItem.setDirector(movie.getDirector());
        TsVodFavoriteItem.setActors(movie.getActors());
        TsVodFavoriteItem.setScreenshots(movie.getCardImageUrl());
        TsVodFavoriteItem.setCmd(movie.getCmd());
        TsVodFavoriteItem.setRating_imdb(movie.getRating());
        TsVodFavoriteItem.setRating_final(movie.getRating());
        TsVodFavoriteItem.setAge(movie.getAge());
        TsVodFavoriteItem.setIs_series_svr(movie.getIsSeries());
        TsVodFavoriteItem.setCategory_type("1");
        TsVodFavoriteItem.setSeries("" + movie.getIsSeries());
        TsVodFavoriteItem.setRate("" + movie.getRating());
        TsVodFavoriteItem.setIsFav(movie.getIsFav());
        TsVodFavoriteItem.setYear(movie.getYear());
        LogUtils.e(" dev create movie age " + movie.getAge());
        LogUtils.e(" dev create movie lock " + movie.getLock());
        TsVodFavoriteItem.setLock(movie.getLock());
        TsVodFavoriteItem.setWatchedPosition(movie == null ? 0 : movie.getWatchedPosition());
        TsVodFavoriteItem.setWatchedTime(movie == null ? 0 : movie.getWatchedTime());
        TsVodFavoriteItem.setDuration(movie == null ? 0 : movie.getDuration());
        TsVodFavoriteItem.setAdded(movie.getAddtime());
        TsVodFavoriteItem.setWeek_and_more(movie.getWeek_and_more());
        TsVodFavoriteItem.setAccessed(movie.getAccessed());
        return TsVodFavoriteItem;
    }

    /**
     * Copies a movie into a new Series. vod_id becomes series_id, studio and genres_str are set to
     * empty strings, and the watched season and episode numbers start at 0. category_type is "2",
     * unlike the "1" both create methods write. The series field is copied as is, while
     * create(Movie) fills its series column from IsSeries.
     */
    public static Series CreateSeriesFromMovie(Movie movie) {
        Series series = new Series();
        series.setId(movie.getId());
        series.setVideoUrl(movie.getVideoUrl());
        series.setBgImageUrl(movie.getBgImageUrl());
        series.setCardImageUrl(movie.getCardImageUrl());
        series.setDescription(movie.getDescription());
        series.setSeries_id(movie.getVod_id());
        series.setIsFav(movie.getIsFav());
        series.setStudio("");
        series.setLock(movie.getLock());
        series.setTitle(movie.getTitle());
        series.setGenres_str("");
        series.setActors(movie.getActors());
        series.setDirector(movie.getDirector());
        series.setWatchedPosition(movie.getWatchedPosition());
        series.setWatchedTime(movie.getWatchedTime());
        series.setDuration(movie.getDuration());
        series.setRating(movie.getRating());
        series.setWatchedSeasonNum(0);
        series.setWatchedEspNum(0);
        series.setAddtime(movie.getAddtime());
        series.setYear(movie.getYear());
        series.setCategoryId(movie.getCategoryId());
        series.setCategoryName(movie.getCategoryName());
        series.setAccountId(movie.getAccountId());
        series.setAge(movie.getAge());
        series.setTime(movie.getTime());
        series.setAccessed(movie.getAccessed());
        series.setWeek_and_more(movie.getWeek_and_more());
        series.setCmd(movie.getCmd());
        series.setCategory_type("2");
        series.setSeries(movie.getSeries());
        return series;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    /**
     * Declared after its accessors, and read only by CreateSeriesFromMovie in this class.
     */
    private String series;

    /**
     * Series overload of create with the same mapping, except that the stream id comes from
     * series_id and no is_series_svr or series columns are set. It has the same categoryId parsing
     * rule and active-account lookup, and category_type is also "1".
     */
    public static TSVodSeriesOrderList create(Series item) {
        TSVodSeriesOrderList dbItem = new TSVodSeriesOrderList();
        dbItem.setTableID(null);
        dbItem.setCategoryID(Long.parseLong(item.getCategoryId()));
        dbItem.setAccountID(AccountDaoHelper.getIsActivieAccount().getAccountId());
        dbItem.setStreamID("" + item.getSeries_id());
        dbItem.setStreamName(item.getTitle());
        dbItem.setDescription(item.getDescription());
        dbItem.setTime("" + item.getAddtime());
        dbItem.setDirector(item.getDirector());
        dbItem.setActors(item.getActors());
        dbItem.setScreenshots(item.getCardImageUrl());
        dbItem.setCmd(item.getCmd());
        dbItem.setRating_imdb(item.getRating());
        dbItem.setRating_final(item.getRating());
        dbItem.setAge(item.getAge());
        dbItem.setCategory_type("1");
        dbItem.setRate("" + item.getRating());
        dbItem.setIsFav(item.getIsFav());
        dbItem.setLock(item.getLock());
        dbItem.setWatchedPosition(item == null ? 0 : item.getWatchedPosition());
        dbItem.setWatchedTime(item == null ? 0 : item.getWatchedTime());
        dbItem.setDuration(item == null ? 0 : item.getDuration());
        dbItem.setAdded(item.getAddtime());
        dbItem.setWeek_and_more(item.getWeek_and_more());
        dbItem.setAccessed(item.getAccessed());
        dbItem.setYear(item.getYear());
        return dbItem;
    }
}
