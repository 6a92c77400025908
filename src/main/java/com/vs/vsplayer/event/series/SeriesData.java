/*
 * Bundles one series' description, its season list and its per-season episode lists into one
 * result object, and only the nested Episodes type carries behaviour. Episodes writes its fourteen
 * fields to a Parcel and reads them back in the same order through the protected constructor that
 * CREATOR calls, so a new field must go in at the same position in both. Equality and hashing of
 * Episodes look only at identifying fields, so a copy rebuilt from a parcel still matches the
 * original held in a list.
 */
package com.vs.vsplayer.event.series;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Details of one series, the same for every server kind, posted once loaded (status 0 loaded,
 * otherwise the failure). seasonList holds the seasons in display order and episodesList their
 * episodes, keyed by season number.
 */
public class SeriesData {

    /**
     * This is a plain int, and it is 0 when never set, so a SeriesData built without setStatus
     * reads as loaded.
     */
    private int status;
    private InfoBean info;
    /**
     * Display order is kept here and not in episodesList, because HashMap iteration order is
     * unspecified: walk this list and look each season_number up in the map.
     */
    private List<CommSeason> seasonList;
    /**
     * For a season with no entry, get returns null rather than an empty list, so readers must
     * handle a missing season.
     */
    private HashMap<String, List<Episodes>> episodesList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<CommSeason> getSeasonList() {
        return seasonList;
    }

    public void setSeasonList(List<CommSeason> seasonList) {
        this.seasonList = seasonList;
    }

    public HashMap<String, List<Episodes>> getEpisodesList() {
        return episodesList;
    }

    public void setEpisodesList(HashMap<String, List<Episodes>> episodesList) {
        this.episodesList = episodesList;
    }

    /**
     * Description of the series.
     */
    public static class InfoBean {
        private String name;
        private String cover;
        private String plot;
        private String cast;
        private String director;
        private String genre;
        private String releaseDate;
        private String last_modified;
        private String rating;
        /**
         * Both ratings are stored as unparsed text, so converting to a number is left to whoever
         * displays them.
         */
        private String rating_5based;
        private String youtube_trailer;
        private String episode_run_time;
        private String category_id;
        private String year;
        /**
         * This is the only list-valued field of the description, and it stays null unless
         * setBackdrop_path is called.
         */
        private List<String> backdrop_path;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public List<String> getBackdrop_path() {
            return backdrop_path;
        }

        public void setBackdrop_path(List<String> backdrop_path) {
            this.backdrop_path = backdrop_path;
        }
    }

    /**
     * One episode. url is the play address (or, for Stalker, the command to resolve); checked marks
     * the episode playing in the episode menus. Parcelable, so it travels in intents.
     */
    public static class Episodes implements Parcelable {
        private String id;
        private int episode_num;
        private String title;
        private String container_extension;
        private String movie_image;
        private String rating;
        private String overview;
        private String crew;
        private int infoId;
        private String air_date;
        /**
         * season is the numeric season used by equals and hashCode, while season_id is a separate
         * string that takes no part in either.
         */
        private int season;
        private String season_id;
        private String url;
        /**
         * Because checked is outside equals and hashCode, toggling it on an episode held in a
         * HashSet or used as a map key leaves lookups working.
         */
        private boolean checked;

        /**
         * Leaves the strings null, the ints 0 and checked false.
         */
        public Episodes() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: a string, an int, six strings, an int,
         * a string, an int, two strings, then one byte. Reading out of order would shift every
         * later field, and null strings survive because Parcel's writeString and readString carry
         * null.
         */
        protected Episodes(Parcel in) {
            id = in.readString();
            episode_num = in.readInt();
            title = in.readString();
            container_extension = in.readString();
            movie_image = in.readString();
            rating = in.readString();
            overview = in.readString();
            crew = in.readString();
            infoId = in.readInt();
            air_date = in.readString();
            season = in.readInt();
            season_id = in.readString();
            url = in.readString();
            // Any non-zero byte reads as true, and writeToParcel writes only 1 or 0.
            checked = in.readByte() != 0;
        }

        /**
         * Parcelable requires this static field, which Android uses to rebuild an Episodes from a
         * parcel and to allocate arrays of them.
         */
        public static final Creator<Episodes> CREATOR = new Creator<Episodes>() {
            @Override
            public Episodes createFromParcel(Parcel in) {
                return new Episodes(in);
            }

            @Override
            public Episodes[] newArray(int size) {
                return new Episodes[size];
            }
        };

        @Override
        public int describeContents() {
            // None of the fields is a file descriptor, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(episode_num);
            dest.writeString(title);
            dest.writeString(container_extension);
            dest.writeString(movie_image);
            dest.writeString(rating);
            dest.writeString(overview);
            dest.writeString(crew);
            dest.writeInt(infoId);
            dest.writeString(air_date);
            dest.writeInt(season);
            dest.writeString(season_id);
            dest.writeString(url);
            // checked travels as a single byte, 1 for true and 0 for false, which the constructor
            // turns back into a boolean with its != 0 test.
            dest.writeByte((byte) (checked ? 1 : 0));
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getEpisode_num() {
            return episode_num;
        }

        public void setEpisode_num(int episode_num) {
            this.episode_num = episode_num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContainer_extension() {
            return container_extension;
        }

        public void setContainer_extension(String container_extension) {
            this.container_extension = container_extension;
        }

        public String getMovie_image() {
            return movie_image;
        }

        public void setMovie_image(String movie_image) {
            this.movie_image = movie_image;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getOverview() {
            return overview;
        }

        public void setOverview(String overview) {
            this.overview = overview;
        }

        public String getCrew() {
            return crew;
        }

        public void setCrew(String crew) {
            this.crew = crew;
        }

        public int getInfoId() {
            return infoId;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public String getAir_date() {
            return air_date;
        }

        public void setAir_date(String air_date) {
            this.air_date = air_date;
        }

        public int getSeason() {
            return season;
        }

        public void setSeason(int season) {
            this.season = season;
        }

        public String getSeason_id() {
            return season_id;
        }

        public void setSeason_id(String season_id) {
            this.season_id = season_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Episodes come back from intents as new objects, and the play screens find them in their
         * lists with indexOf, so two copies of one episode are equal: same id, season, number and
         * url. The checked mark does not count.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false without a separate null
            // check.
            if (!(o instanceof Episodes)) {
                return false;
            }
            Episodes other = (Episodes) o;
            // TextUtils.equals treats two nulls as equal, so two episodes with null id and null
            // url match whenever season and number agree. For example, season 2, episode 5, id
            // "77", url "u" equals another episode with those four values even if the titles
            // differ.
            return season == other.season && episode_num == other.episode_num
                    && TextUtils.equals(id, other.id) && TextUtils.equals(url, other.url);
        }

        @Override
        public int hashCode() {
            // Hashes only season, episode_num and id, all of which equals also compares, so equal
            // episodes always share a hash; leaving url out only makes episodes that differ in url
            // alone collide. For example, season 2, episode 5 with a null id gives 31 * (31*2 + 5)
            // = 31 * 67 = 2077.
            return 31 * (31 * season + episode_num) + (id == null ? 0 : id.hashCode());
        }

        @Override
        public String toString() {
            // Prints only id, season, number, title and url for logging, leaving the other fields
            // out.
            return "Episodes{" +
                    "id='" + id + '\'' +
                    ", season=" + season +
                    ", episode_num=" + episode_num +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
