/*
 * Holds one series entry of a category for an account. It carries identifiers, display data (name,
 * icon, cover and backdrop), descriptive metadata (rating, cast, plot, release date) and the
 * viewer's progress (watched position and time, duration, season and episode numbers, and a series
 * id). All state is private and passes through the all-argument constructor, the setters and the
 * getters, which store and return values unchanged with no validation. toString prints every field
 * except watchSeriesId and cover.
 */
package com.vs.vsplayer.db.entity.xsteam;

public class TXSeriesStreamList {

    /**
     * Boxed, so it can be null, while the primitive categoryID and accountId start at 0 under the
     * no-argument constructor.
     */
    private Long tableID;
    private long categoryID;
    private long accountId;
    private String streamID;
    private String streamIndex;
    private String streamName;
    private String streamType;
    private String streamIcon;
    /**
     * Capitalised, so setIsFav assigns it without this: the lower-case parameter does not shadow
     * it.
     */
    private String IsFav;


    /**
     * Both ratings are kept as text; nothing here parses them or converts between the two scales.
     */
    private String rating;//评分
    private String rating_5based;//星星
    private String cast;//演员
    private String director;//导演
    private String plot;//内容描述
    private String genre;//风格
    /**
     * Held as a string with no date parsing, so format handling is left to whoever reads it.
     */
    private String releaseDate;//上映日期
    private String last_modified;
    private String backdrop_path;


    private String youtube_trailer;//youtube key
    /**
     * Held as text, so a caller that needs the minutes as a number must parse it and handle
     * non-numeric values itself.
     */
    private String episode_run_time;//分钟
    private String lock;
    /**
     * Progress values are stored as given with no range checks, and default to 0 when the
     * no-argument constructor is used.
     */
    private long watchedPosition;
    private long watchedTime;
    private long duration;
    private int watchedSeasonNum;
    private int watchedEspNum;
    /**
     * Stored and exposed only through its accessors; toString leaves it out.
     */
    private String watchSeriesId;

    /**
     * Last field and last constructor parameter; toString leaves it out as well.
     */
    private String cover;
    /**
     * Parameter order matches field declaration order, ending with watchSeriesId and cover, so
     * positional callers can follow the field list. Each argument is copied without checks.
     */
    public TXSeriesStreamList(Long tableID, long categoryID, long accountId,
            String streamID, String streamIndex, String streamName,
            String streamType, String streamIcon, String IsFav, String rating,
            String rating_5based, String cast, String director, String plot,
            String genre, String releaseDate, String last_modified,
            String backdrop_path, String youtube_trailer, String episode_run_time,
            String lock, long watchedPosition, long watchedTime, long duration,
            int watchedSeasonNum, int watchedEspNum, String watchSeriesId,
            String cover) {
        this.tableID = tableID;
        this.categoryID = categoryID;
        this.accountId = accountId;
        this.streamID = streamID;
        this.streamIndex = streamIndex;
        this.streamName = streamName;
        this.streamType = streamType;
        this.streamIcon = streamIcon;
        this.IsFav = IsFav;
        this.rating = rating;
        this.rating_5based = rating_5based;
        this.cast = cast;
        this.director = director;
        this.plot = plot;
        this.genre = genre;
        this.releaseDate = releaseDate;
        this.last_modified = last_modified;
        this.backdrop_path = backdrop_path;
        this.youtube_trailer = youtube_trailer;
        this.episode_run_time = episode_run_time;
        this.lock = lock;
        this.watchedPosition = watchedPosition;
        this.watchedTime = watchedTime;
        this.duration = duration;
        this.watchedSeasonNum = watchedSeasonNum;
        this.watchedEspNum = watchedEspNum;
        this.watchSeriesId = watchSeriesId;
        this.cover = cover;
    }


    /**
     * Leaves every reference null and every number 0; callers populate the object through the
     * setters.
     */
    public TXSeriesStreamList() {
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

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getStreamID() {
        return streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public String getStreamIndex() {
        return streamIndex;
    }

    public void setStreamIndex(String streamIndex) {
        this.streamIndex = streamIndex;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public String getIsFav() {
        return IsFav;
    }

    public void setIsFav(String isFav) {
        IsFav = isFav;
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

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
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

    public String getBackdrop_path() {
        return backdrop_path;
    }

    public void setBackdrop_path(String backdrop_path) {
        this.backdrop_path = backdrop_path;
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

    /**
     * Reads fields directly and covers everything up to watchedEspNum; watchSeriesId and cover are
     * not printed, so log output does not show them.
     */
    @Override
    public String toString() {
        return "TXSeriesStreamList{" +
                "tableID=" + tableID +
                ", categoryID=" + categoryID +
                ", accountId=" + accountId +
                ", streamID='" + streamID + '\'' +
                ", streamIndex='" + streamIndex + '\'' +
                ", streamName='" + streamName + '\'' +
                ", streamType='" + streamType + '\'' +
                ", streamIcon='" + streamIcon + '\'' +
                ", IsFav='" + IsFav + '\'' +
                ", rating='" + rating + '\'' +
                ", rating_5based='" + rating_5based + '\'' +
                ", cast='" + cast + '\'' +
                ", director='" + director + '\'' +
                ", plot='" + plot + '\'' +
                ", genre='" + genre + '\'' +
                ", releaseDate='" + releaseDate + '\'' +
                ", last_modified='" + last_modified + '\'' +
                ", backdrop_path='" + backdrop_path + '\'' +
                ", youtube_trailer='" + youtube_trailer + '\'' +
                ", episode_run_time='" + episode_run_time + '\'' +
                ", lock='" + lock + '\'' +
                ", watchedPosition=" + watchedPosition +
                ", watchedTime=" + watchedTime +
                ", duration=" + duration +
                ", watchedSeasonNum=" + watchedSeasonNum +
                ", watchedEspNum=" + watchedEspNum +
                '}';
    }

    /**
     * Plain accessor pair for the series id, with no link to the watched season and episode
     * numbers, which are set separately.
     */
    public String getWatchSeriesId() {
        return watchSeriesId;
    }

    public void setWatchSeriesId(String watchSeriesId) {
        this.watchSeriesId = watchSeriesId;
    }

    /**
     * Returns the stored cover value unchanged. Unlike getScreenshots in the stalker entity, no
     * relative path is resolved here.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
