/*
 * Holds one search hit as plain fields: eleven strings and a live flag. The DAO helpers' keyword
 * searches return lists of these, and VsSearchProvider copies the text, image, intent and
 * content-type values into one suggestion row per hit. Setters store values as given with no
 * checks, so any string may be null and is_live defaults to false.
 */
package com.vs.vsplayer.search;

public class Search {

    private String text1;
    private String text2;
    private String card_image;
    private String intent_action;
    private String intentData;
    private String extraData;
    private String content_type;
    /**
     * Width, height, duration and progress are held as strings; the provider's cursor fills those
     * columns with its own fixed values.
     */
    private String videoWidth;
    private String videoHeight;
    private String duration;
    private String progressBar;
    private boolean is_live;

    /**
     * The accessor name repeats the "is" prefix because it is built from the field name is_live.
     */
    public boolean isIs_live() {
        return is_live;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getCard_image() {
        return card_image;
    }

    public void setCard_image(String card_image) {
        this.card_image = card_image;
    }

    public String getIntent_action() {
        return intent_action;
    }

    public void setIntent_action(String intent_action) {
        this.intent_action = intent_action;
    }

    public String getIntentData() {
        return intentData;
    }

    public void setIntentData(String intentData) {
        this.intentData = intentData;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(String progressBar) {
        this.progressBar = progressBar;
    }
}
