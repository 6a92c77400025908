/*
 * Describes one episode from the series details reply: its id, episode number, title, added value,
 * season, CommonLinks and a nested Info holding the duration.
 */
package com.vs.vsplayer.http.entity.OneStream;

public class SeriesInfoSubEpisodeItem {

    private String id;
    /**
     * episode_num and season are ints that read 0 when missing, so 0 cannot be told apart from an
     * absent key.
     */
    private int episode_num;
    private String title;
    /**
     * Raw text, not parsed into a date.
     */
    private String added;
    private CommonLinks links;
    private Info info;
    private int season;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setEpisode_num(int episode_num) {
        this.episode_num = episode_num;
    }

    public int getEpisode_num() {
        return episode_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getAdded() {
        return added;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    public void setLinks(CommonLinks CommonLinks) {
        this.links = CommonLinks;
    }

    public CommonLinks getLinks() {
        return links;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getSeason() {
        return season;
    }

    /**
     * Non-static inner class, so each Info instance belongs to an enclosing episode object;
     * duration is kept as a string.
     */
    public class Info {

        private String duration;

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getDuration() {
            return duration;
        }
    }
}
