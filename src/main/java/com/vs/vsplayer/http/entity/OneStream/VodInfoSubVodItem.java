/*
 * Identifies one on-demand stream by its id, display name, added value and year, and holds a
 * CommonLinks object for its links, all through plain accessors.
 */
package com.vs.vsplayer.http.entity.OneStream;

public class VodInfoSubVodItem {

    /**
     * The stream id is a String, not a number, so lookups must compare it as text.
     */
    private String stream_id;

    private String name;

    private String added;

    private CommonLinks links;

    private String year;

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getAdded() {
        return added;
    }

    public void setLinks(CommonLinks links) {
        this.links = links;
    }

    public CommonLinks getLinks() {
        return links;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
