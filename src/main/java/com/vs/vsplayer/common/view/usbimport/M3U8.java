/*
 * Plain record for one channel entry of an imported playlist. It keeps the source file path,
 * channel id, name, group, logo and stream URL in public fields, which the getters and setters
 * also read and write.
 */
package com.vs.vsplayer.common.view.usbimport;

public class M3U8 {
    /**
     * 文件路径
     */
    public String path;
    /**
     * 频道id
     */
    public String tvgId;
    /**
     * 频道名称
     */
    public String tvgName;
    /**
     * 分类
     */
    public String groupTitle;
    /**
     * 频道logo地址
     */
    public String tvgLogo;
    /**
     * 频道播放地址
     */
    public String url;

    @Override
    public String toString() {
        // Prints every field in declaration order with its name, each value in single quotes; a
        // field that was never set prints as null.
        return "M3U8{" +
                "path='" + path + '\'' +
                ", tvgId='" + tvgId + '\'' +
                ", tvgName='" + tvgName + '\'' +
                ", groupTitle='" + groupTitle + '\'' +
                ", tvgLogo='" + tvgLogo + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves every field null; callers fill them through the setters or the public fields.
     */
    public M3U8(){}
    /**
     * Sets five of the six fields; url stays null until setUrl or a direct field write supplies
     * it.
     */
    public M3U8(String path, String tvgId, String tvgName, String groupTitle, String tvgLogo) {
        this.path = path;
        this.tvgId = tvgId;
        this.tvgName = tvgName;
        this.groupTitle = groupTitle;
        this.tvgLogo = tvgLogo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTvgId() {
        return tvgId;
    }

    public void setTvgId(String tvgId) {
        this.tvgId = tvgId;
    }

    public String getTvgName() {
        return tvgName;
    }

    public void setTvgName(String tvgName) {
        this.tvgName = tvgName;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getTvgLogo() {
        return tvgLogo;
    }

    public void setTvgLogo(String tvgLogo) {
        this.tvgLogo = tvgLogo;
    }
}
