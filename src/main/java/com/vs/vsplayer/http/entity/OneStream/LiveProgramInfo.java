/*
 * Describes one live channel in a list reply: its identifiers, display data, archive settings,
 * category ids and the CommonLinks holding its per-format strings. Every field maps by its exact
 * snake_case name, and the getters and setters only pass values through.
 */
package com.vs.vsplayer.http.entity.OneStream;

import java.util.List;

public class LiveProgramInfo {

    /**
     * Kept as a string, while num beside it is an int; the two are separate values.
     */
    private String stream_id;
    private int num;
    private String name;
    private String stream_type;
    private String stream_icon;
    /**
     * tv_archive, tv_archive_id and tv_archive_duration are stored as sent. Missing int keys read
     * as 0 and a missing id as null, so 0 cannot be told apart from an absent key.
     */
    private int tv_archive;
    private String tv_archive_id;
    private int tv_archive_duration;
    /**
     * An int rather than a boolean; this class does not interpret its values.
     */
    private int is_adult;
    /**
     * Category ids as boxed Integers. The list is null when the key is absent and empty when the
     * reply sends an empty array.
     */
    private List<Integer> categories;
    private String epg_channel_id;
    /**
     * Left as raw text; no date parsing happens here.
     */
    private String created_at;
    /**
     * Per-format strings for this channel; null when the reply has no links object.
     */
    private CommonLinks links;


    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setIs_adult(int is_adult) {
        this.is_adult = is_adult;
    }

    public int getIs_adult() {
        return is_adult;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public void setLinks(CommonLinks CommonLinks) {
        this.links = CommonLinks;
    }

    public CommonLinks getLinks() {
        return links;
    }

    public void setTv_archive(int tv_archive) {
        this.tv_archive = tv_archive;
    }

    public int getTv_archive() {
        return tv_archive;
    }

    public void setTv_archive_id(String tv_archive_id) {
        this.tv_archive_id = tv_archive_id;
    }

    public String getTv_archive_id() {
        return tv_archive_id;
    }

    public void setTv_archive_duration(int tv_archive_duration) {
        this.tv_archive_duration = tv_archive_duration;
    }

    public int getTv_archive_duration() {
        return tv_archive_duration;
    }
}
