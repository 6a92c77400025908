/*
 * Stores one playlist group row and exposes it through the generic TXSCategory accessors. Each
 * base method maps onto one of its own fields: the auto table id is tableId, the name is
 * categoryName, the type is categoryType, the id is categoryId, and the login account is
 * accountId. The parent lock is read and written through the lock field. Because of this, code
 * that works with any TXSCategory sees the same lock value as getLock and setLock.
 */
package com.vs.vsplayer.db.entity.m3u8;

import com.vs.vsplayer.db.entity.TXSCategory;

/**
 * Group of an M3U playlist account (table TPCATEGORY). categoryId is the 1-based number of the group
 * in the playlist, categoryType is "3"; lock is "lock" or "unlock".
 */
public class TPCategory extends TXSCategory {

    private Long tableId;
    private long accountId;
    private String categoryType;
    private String categoryId;
    private String categoryName;
    private String lock;

    public TPCategory(Long tableId, long accountId, String categoryType, String categoryId, String categoryName, String lock) {
        this.tableId = tableId;
        this.accountId = accountId;
        this.categoryType = categoryType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.lock = lock;
    }

    public TPCategory() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    /**
     * The auto table id is the database row key, tableId, which is not the same as categoryId.
     */
    @Override
    public Long getAutoTableId() {
        return tableId;
    }

    /**
     * setParentLock writes the same field as setLock, so a lock change made through the base type
     * shows up in getLock and is stored with this row.
     */
    @Override
    public void setParentLock(String isLock) {
        this.lock = isLock;
    }

    @Override
    public String getName() {
        return categoryName;
    }

    @Override
    public long getLoginAccountId() {
        return accountId;
    }

    @Override
    public String getParentLock() {
        return lock;
    }

    /**
     * M3U groups carry no censored flag; adult groups are found by name.
     */
    @Override
    public String getCensoredKey() {
        return null;
    }

    @Override
    public String getType() {
        return categoryType;
    }

    /**
     * Always zero: this class has no nested groups.
     */
    @Override
    public int getSubCount() {
        return 0;
    }

    /**
     * getId returns the playlist's categoryId string, not tableId, so any code that matches by
     * getId compares these strings.
     */
    @Override
    public String getId() {
        return categoryId;
    }
}
