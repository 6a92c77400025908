/*
 * Holds one configuration record: six strings for identity, name, password and creation details,
 * and thirteen numeric settings kept in double fields but read and written as int. Every numeric
 * getter casts with (int), which drops any fraction toward zero, and every setter widens its int
 * back to double, so a value that enters through a setter comes back unchanged. toString prints
 * the raw doubles rather than the int views.
 */
package com.vs.vsplayer.entity;

public class Config {

    private String id;

    private String  deptId;
    private String  name;
    private String  password;
    /**
     * Each double field from here on follows one pattern: an int setter stores 3 as 3.0, and a
     * stored 2.7 would come back from its getter as 2, or -2.7 as -2.
     */
    private double  updateFlag;
    private double  tvFlag;
    private double  liveStreamPlayer;
    private double  videoPlayer;
    private double  tvPlayer;
    private double  sizeSubtitle;
    private double  colourSubtitle;
    private double  locationSubtitle;
    private double  dateFormat;
    private double  timeFormat;
    private double  codeFlag;
    /**
     * createTime is a plain String, so no date parsing or formatting happens in this class;
     * dateFormat and timeFormat are only int settings.
     */
    private String  createTime;
    private String  createBy;
    private double  liveStreamFlag;
    private double  videoTvFlag;

    public String getId() {
      return id;
    }
    public void setId(String id) {
      this.id = id;
    }

    public String getDeptId() {
      return deptId;
    }
    public void setDeptId(String deptId) {
      this.deptId = deptId;
    }

    public String getName() {
      return name;
    }
    public void setName(String name) {
      this.name = name;
    }

    public String getPassword() {
      return password;
    }
    public void setPassword(String password) {
      this.password = password;
    }

    /**
     * Truncating cast: 1.9 gives 1, values beyond the int range clamp to Integer.MAX_VALUE or
     * Integer.MIN_VALUE, and NaN gives 0, per Java's double-to-int conversion.
     */
    public int getUpdateFlag() {
      return (int)updateFlag;
    }
    /**
     * Widening an int to double is exact for every int, so getUpdateFlag returns the same number
     * afterwards.
     */
    public void setUpdateFlag(int updateFlag) {
      this.updateFlag = updateFlag;
    }

    public int getTvFlag() {
      return (int)tvFlag;
    }
    public void setTvFlag(int tvFlag) {
      this.tvFlag = tvFlag;
    }

    public int getLiveStreamPlayer() {
      return (int)liveStreamPlayer;
    }
    public void setLiveStreamPlayer(int liveStreamPlayer) {
      this.liveStreamPlayer = liveStreamPlayer;
    }

    public int getVideoPlayer() {
      return (int)videoPlayer;
    }
    public void setVideoPlayer(int videoPlayer) {
      this.videoPlayer = videoPlayer;
    }

    public int getTvPlayer() {
      return (int)tvPlayer;
    }
    public void setTvPlayer(int tvPlayer) {
      this.tvPlayer = tvPlayer;
    }

    public int getSizeSubtitle() {
      return (int)sizeSubtitle;
    }
    public void setSizeSubtitle(int sizeSubtitle) {
      this.sizeSubtitle = sizeSubtitle;
    }

    public int getColourSubtitle() {
      return (int)colourSubtitle;
    }
    public void setColourSubtitle(int colourSubtitle) {
      this.colourSubtitle = colourSubtitle;
    }

    public int getLocationSubtitle() {
      return (int)locationSubtitle;
    }
    public void setLocationSubtitle(int locationSubtitle) {
      this.locationSubtitle = locationSubtitle;
    }

    public int getDateFormat() {
      return (int)dateFormat;
    }
    public void setDateFormat(int dateFormat) {
      this.dateFormat = dateFormat;
    }

    public int getTimeFormat() {
      return (int)timeFormat;
    }
    public void setTimeFormat(int timeFormat) {
      this.timeFormat = timeFormat;
    }

    public int getCodeFlag() {
      return (int)codeFlag;
    }
    public void setCodeFlag(int codeFlag) {
      this.codeFlag = codeFlag;
    }

    public String getCreateTime() {
      return createTime;
    }
    public void setCreateTime(String createTime) {
      this.createTime = createTime;
    }

    public String getCreateBy() {
      return createBy;
    }
    public void setCreateBy(String createBy) {
      this.createBy = createBy;
    }

    /**
     * liveStreamFlag and videoTvFlag are declared after createBy but follow the same double-backed
     * int pattern.
     */
    public int getLiveStreamFlag() {
      return (int)liveStreamFlag;
    }
    public void setLiveStreamFlag(int liveStreamFlag) {
      this.liveStreamFlag = liveStreamFlag;
    }

    public int getVideoTvFlag() {
      return (int)videoTvFlag;
    }
    public void setVideoTvFlag(int videoTvFlag) {
      this.videoTvFlag = videoTvFlag;
    }

    /**
     * Prints the stored doubles, so a flag set to 1 shows as updateFlag=1.0 while getUpdateFlag
     * returns 1.
     */
    @Override
    public String toString() {
        return "Config{" +
                "id='" + id + '\'' +
                ", deptId='" + deptId + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", updateFlag=" + updateFlag +
                ", tvFlag=" + tvFlag +
                ", liveStreamPlayer=" + liveStreamPlayer +
                ", videoPlayer=" + videoPlayer +
                ", tvPlayer=" + tvPlayer +
                ", sizeSubtitle=" + sizeSubtitle +
                ", colourSubtitle=" + colourSubtitle +
                ", locationSubtitle=" + locationSubtitle +
                ", dateFormat=" + dateFormat +
                ", timeFormat=" + timeFormat +
                ", codeFlag=" + codeFlag +
                ", createTime='" + createTime + '\'' +
                ", createBy='" + createBy + '\'' +
                ", liveStreamFlag=" + liveStreamFlag +
                ", videoTvFlag=" + videoTvFlag +
                '}';
    }


}
