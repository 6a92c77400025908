/*
 * Plain data holder for one series lock record, keyed by account id, account type and series id,
 * with a display name and an int lock flag. It is filled through the all-argument constructor or
 * the setters, and none of them check the values.
 */
package com.vs.vsplayer.db.entity;

/**
 * Lock row of one series of one account (table SERIES_LOCK_DATA).
 */
public class SeriesLockData {

    /**
     * id is a boxed Long, so it can be null. accountId and isLock are primitives and default to 0.
     */
    private Long id;
    private long accountId;
    private String accountType;
    private String seriesId;
    private String name;
    private int isLock;

    /**
     * The arguments are stored in the order given, with no checks or copies.
     */
    public SeriesLockData(Long id, long accountId, String accountType, String seriesId, String name, int isLock) {
        this.id = id;
        this.accountId = accountId;
        this.accountType = accountType;
        this.seriesId = seriesId;
        this.name = name;
        this.isLock = isLock;
    }

    /**
     * The no-argument constructor leaves id, accountType, seriesId and name null, and accountId
     * and isLock at 0.
     */
    public SeriesLockData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }
}
