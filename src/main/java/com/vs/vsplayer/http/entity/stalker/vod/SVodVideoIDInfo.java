/*
 * Mutable holder describing one playable file of a video: identifiers, location fields such as
 * protocol, url and cmd, file metadata and status values. Every setter stores its argument as
 * given and every getter returns it, so nothing is validated, normalised or derived, and the
 * fields are independent of each other.
 */
package com.vs.vsplayer.http.entity.stalker.vod;

public class SVodVideoIDInfo {


    /**
     * id, video_id and series_id are separate strings; nothing here checks that they refer to each
     * other.
     */
    private String id;
    private String video_id;
    private String series_id;
    private String file_type;
    private String protocol;
    /**
     * url and cmd are stored independently, so setting one never fills in the other.
     */
    private String url;
    private String file_name;
    private String languages;
    /**
     * Quality and volume level are strings, so a numeric volume must be parsed by the caller, and
     * "100" sorts before "20" as text.
     */
    private String quality;
    private String volume_level;
    private String accessed;
    private String status;
    /**
     * Dates stay as unparsed strings.
     */
    private String date_add;
    private String date_modify;
    private String tmp_link_type;
    /**
     * for_rent is a primitive int defaulting to 0, so an unset value and an explicit 0 look the
     * same.
     */
    private int for_rent;
    private String cmd;
    private String name;
    /**
     * is_file reads as false until it is set.
     */
    private boolean is_file;

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
    public String getVideo_id() {
        return video_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }
    public String getSeries_id() {
        return series_id;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }
    public String getFile_type() {
        return file_type;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    public String getProtocol() {
        return protocol;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return url;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
    public String getFile_name() {
        return file_name;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }
    public String getLanguages() {
        return languages;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
    public String getQuality() {
        return quality;
    }

    public void setVolume_level(String volume_level) {
        this.volume_level = volume_level;
    }
    public String getVolume_level() {
        return volume_level;
    }

    public void setAccessed(String accessed) {
        this.accessed = accessed;
    }
    public String getAccessed() {
        return accessed;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setDate_add(String date_add) {
        this.date_add = date_add;
    }
    public String getDate_add() {
        return date_add;
    }

    public void setDate_modify(String date_modify) {
        this.date_modify = date_modify;
    }
    public String getDate_modify() {
        return date_modify;
    }

    public void setTmp_link_type(String tmp_link_type) {
        this.tmp_link_type = tmp_link_type;
    }
    public String getTmp_link_type() {
        return tmp_link_type;
    }

    public void setFor_rent(int for_rent) {
        this.for_rent = for_rent;
    }
    public int getFor_rent() {
        return for_rent;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setIs_file(boolean is_file) {
        this.is_file = is_file;
    }
    public boolean getIs_file() {
        return is_file;
    }

    /**
     * The cmd accessors sit after the others but behave exactly like them; their position has no
     * effect.
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
    public String getCmd() {
        return cmd;
    }

}
