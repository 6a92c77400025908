/*
 * Mutable holder for the update dialog's texts, its host activity and the APK URL. It is filled
 * through create and chained setters that each return this, so one expression can build it, e.g.
 * UIData.create().setTitle(t).setDownloadUrl(u).
 */
package cn.vs.versionchecklib.model;

import android.app.Activity;

/**
 * What the version dialogs show: title, content, button texts, the activity to show them in,
 * and the APK address the update button downloads.
 */
public class UIData {
    private String title;
    private String content;
    private String leftBtnText;
    private String rightBtnText;
    /**
     * Read by DownloadBuilder.download; null or empty makes that call log an error and return
     * without downloading.
     */
    private String downloadUrl;
    private Activity attachActivity;

    /**
     * Static factory equal to new UIData(); every field starts null.
     */
    public static UIData create() {
        return new UIData();
    }

    public String getTitle() {
        return title;
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public UIData setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
        return this;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public UIData setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public Activity getAttachActivity() {
        return attachActivity;
    }

    public UIData setAttachActivity(Activity attachActivity) {
        this.attachActivity = attachActivity;
        return this;
    }
}
