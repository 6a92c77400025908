/*
 * Holds one episode as Gson reads it. Each field takes the JSON key of the same name, so the
 * snake_case names must stay as written, and InfoBean holds the nested object. Text fields stay
 * null and int fields stay 0 when their key is missing.
 */
package com.vs.vsplayer.http.entity.xsteam.series;

/**
 * One episode in the "episodes" map of get_series_info. The play file is
 * /series/{user}/{pass}/{id}.{container_extension}; info must be present.
 */
public class EpisodesInfo {
    /**
     * Kept as text and used as the stem of the play file name: id "5012" with container_extension
     * "mkv" plays /series/{user}/{pass}/5012.mkv.
     */
    private String id;
    private int episode_num;
    private String title;
    private String container_extension;
    /**
     * The season number as an int. The episodes map that holds this entry is keyed by the same
     * number as text, e.g. "2".
     */
    private int season;
    private InfoBean info;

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

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * The episode's "info" object.
     */
    public static class InfoBean {
        private String movie_image;
        private String rating;
        private String overview;
        private String crew;
        /**
         * Read as an int, while the episode's own id above is kept as text.
         */
        private int id;
        /**
         * Kept as text as the server sends it; nothing here parses it as a date.
         */
        private String air_date;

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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAir_date() {
            return air_date;
        }

        public void setAir_date(String air_date) {
            this.air_date = air_date;
        }
    }
}
