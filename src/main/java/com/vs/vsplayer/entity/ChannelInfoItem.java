/*
 * Keeps one channel's descriptive values, every one of them a String, behind plain getters and
 * setters, and lets one instance take over all of another's values through CopyClass. The
 * constructor primes four fields with empty strings, so their getters start out returning "" while
 * the other ten fields start out null until a setter runs.
 */
package com.vs.vsplayer.entity;

public class ChannelInfoItem {
    private String titles;
    private String times;
    private String descs;
    private String category_id;
    private String category_name;
    private String program_id;
    private String program_number;
    private String program_name;
    private String AccountType;
    private String is_tv_archive;
    private String tv_archive_duration;
    private String epg_channel_id;
    private String epg_id;
    private String epg_number;

    /**
     * Only category_name, program_name, is_tv_archive and tv_archive_duration get "" here, so code
     * that reads any of the remaining getters before its setter runs must handle null.
     */
    public ChannelInfoItem() {
        this.category_name = "";
        this.program_name = "";
        this.is_tv_archive = "";
        this.tv_archive_duration = "";
    }

    public String getTitles() {
        return this.titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public String getTimes() {
        return this.times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getDescs() {
        return this.descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getCategory_id() {
        return this.category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getProgram_id() {
        return this.program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public String getProgram_number() {
        return this.program_number;
    }

    public void setProgram_number(String program_number) {
        this.program_number = program_number;
    }

    public String getProgram_name() {
        return this.program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }


    /**
     * Reads is_tv_archive; this accessor pair drops the is_ prefix of its field, and CopyClass
     * goes through it to copy that field.
     */
    public String getTv_archive() {
        return this.is_tv_archive;
    }

    public void setTv_archive(String is_tv_archive) {
        this.is_tv_archive = is_tv_archive;
    }

    public String getTv_archive_duration() {
        return this.tv_archive_duration;
    }

    public void setTv_archive_duration(String tv_archive_duration) {
        this.tv_archive_duration = tv_archive_duration;
    }


    public String getEpg_channel_id() {
        return this.epg_channel_id;
    }

    public String getEpg_id() {
        return this.epg_id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public String getEpg_number() {
        return this.epg_number;
    }

    public void setEpg_number(String epg_number) {
        this.epg_number = epg_number;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }


    public String getAccountType() {
        return this.AccountType;
    }

    public void setAccountType(String AccountType) {
        this.AccountType = AccountType;
    }

    /**
     * Overwrites all fourteen fields of this instance with the values returned by old's getters,
     * including any that old still holds as null, so the four "" defaults from the constructor do
     * not survive a null source value. The String references are shared with old rather than
     * duplicated, and since String is immutable, later setter calls on either object do not affect
     * the other. old must not be null, because the first getter call would throw
     * NullPointerException.
     */
    public void CopyClass(ChannelInfoItem old) {


        this.AccountType = old.getAccountType();
        this.titles = old.getTitles();


        this.times = old.getTimes();


        this.descs = old.getDescs();


        this.category_id = old.getCategory_id();


        this.category_name = old.getCategory_name();


        this.program_id = old.getProgram_id();


        this.program_name = old.getProgram_name();


        this.program_number = old.getProgram_number();


        // is_tv_archive comes through getTv_archive, the one getter whose name does not match its
        // field.
        this.is_tv_archive = old.getTv_archive();


        this.tv_archive_duration = old.getTv_archive_duration();


        this.epg_channel_id = old.getEpg_channel_id();

        this.epg_id = old.getEpg_id();

        this.epg_number = old.getEpg_number();


    }

}
