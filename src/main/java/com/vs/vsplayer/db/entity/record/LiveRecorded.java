/*
 * Holds one live-channel recording as a row for LiveRecordedDao. The DAO fills it through the
 * all-argument constructor or the setters when reading, and reads it back through the getters when
 * writing. tableID and accountID are boxed, so they can be null, while categroyId, isRecordSuccess
 * and recordFailCode are primitives that default to 0 or false. Field names such as categroyId are
 * spelled as the DAO columns expect.
 */
package com.vs.vsplayer.db.entity.record;

/**
 * One recording of a live channel. recordDateTime and recordStopTime are epoch milliseconds as
 * strings, fileSize is the size formatted for display, recordDuration the planned minutes.
 * recordFailCode 0 means no failure.
 */
public class LiveRecorded {

    /**
     * tableID stays null until an insert through LiveRecordedDao writes the new row id back into
     * it.
     */
    private Long tableID;
    /**
     * accountID is boxed, so a null value is stored as SQL NULL, not as 0.
     */
    private Long accountID;
    private String liveStreamId;
    private String liveStreamName;
    /**
     * The start and stop times are text, so parse them with Long.parseLong before doing
     * arithmetic. For example, a start of "1000" and a stop of "1801000" are 1800000 ms apart,
     * which is 30 minutes.
     */
    private String recordDateTime;
    private String recordStopTime;
    private String recordDuration;
    private String fileName;
    private String filePath;
    private String fileSize;
    /**
     * categroyId is a primitive long and maps to a NOT NULL column. An object that was never given
     * a category keeps 0.
     */
    private long categroyId;
    private String categroyName;
    private String icon;
    /**
     * The DAO stores isRecordSuccess as 1 or 0 and reads any nonzero value back as true.
     */
    private boolean isRecordSuccess;
    private long recordFailCode;
    private String failReason;

    /**
     * The parameter order matches the DAO's column order, 0 to 15. readEntity calls this
     * constructor by position, so a new or reordered field has to change both places together.
     */
    public LiveRecorded(Long tableID, Long accountID, String liveStreamId, String liveStreamName, String recordDateTime, String recordStopTime, String recordDuration, String fileName, String filePath, String fileSize, long categroyId, String categroyName, String icon, boolean isRecordSuccess, long recordFailCode, String failReason) {
        this.tableID = tableID;
        this.accountID = accountID;
        this.liveStreamId = liveStreamId;
        this.liveStreamName = liveStreamName;
        this.recordDateTime = recordDateTime;
        this.recordStopTime = recordStopTime;
        this.recordDuration = recordDuration;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.categroyId = categroyId;
        this.categroyName = categroyName;
        this.icon = icon;
        this.isRecordSuccess = isRecordSuccess;
        this.recordFailCode = recordFailCode;
        this.failReason = failReason;
    }

    /**
     * The no-argument constructor leaves every object field null and every primitive at 0 or
     * false, which the setter-based readEntity then fills.
     */
    public LiveRecorded() {
    }

    public Long getTableID() {
        return tableID;
    }

    public void setTableID(Long tableID) {
        this.tableID = tableID;
    }

    public Long getAccountID() {
        return accountID;
    }

    public void setAccountID(Long accountID) {
        this.accountID = accountID;
    }

    public String getLiveStreamId() {
        return liveStreamId;
    }

    public void setLiveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
    }

    public String getLiveStreamName() {
        return liveStreamName;
    }

    public void setLiveStreamName(String liveStreamName) {
        this.liveStreamName = liveStreamName;
    }

    public String getRecordDateTime() {
        return recordDateTime;
    }

    public void setRecordDateTime(String recordDateTime) {
        this.recordDateTime = recordDateTime;
    }

    public String getRecordStopTime() {
        return recordStopTime;
    }

    public void setRecordStopTime(String recordStopTime) {
        this.recordStopTime = recordStopTime;
    }

    public String getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(String recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public long getCategroyId() {
        return categroyId;
    }

    public void setCategroyId(long categroyId) {
        this.categroyId = categroyId;
    }

    public String getCategroyName() {
        return categroyName;
    }

    public void setCategroyName(String categroyName) {
        this.categroyName = categroyName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The getter is named getIsRecordSuccess, not isRecordSuccess, and the DAO calls it by that
     * name.
     */
    public boolean getIsRecordSuccess() {
        return isRecordSuccess;
    }

    public void setIsRecordSuccess(boolean isRecordSuccess) {
        this.isRecordSuccess = isRecordSuccess;
    }

    public long getRecordFailCode() {
        return recordFailCode;
    }

    public void setRecordFailCode(long recordFailCode) {
        this.recordFailCode = recordFailCode;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * toString leaves out recordDuration, fileName, the category fields, icon and failReason, so
     * log lines built from it do not show them.
     */
    @Override
    public String toString() {
        return "LiveRecorded{" +
                "tableID=" + tableID +
                ", accountID=" + accountID +
                ", liveStreamId='" + liveStreamId + '\'' +
                ", liveStreamName='" + liveStreamName + '\'' +
                ", recordDateTime='" + recordDateTime + '\'' +
                ", recordStopTime='" + recordStopTime + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", isRecordSuccess=" + isRecordSuccess +
                ", recordFailCode=" + recordFailCode +
                '}';
    }
}
