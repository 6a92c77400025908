/*
 * Describes one lock record: the account and account type it belongs to, the parent entry and
 * category type it applies to, an int lock state, and an optional boxed id. Equality ignores id,
 * so a record loaded with its id matches one built without it whenever the other five fields
 * agree.
 */
package com.vs.vsplayer.db.entity;

import java.util.Objects;

public class LockData {
    /**
     * Boxed so it can stay null until a value is assigned; it takes no part in equals or hashCode.
     */
    private Long id;
    private long accountId;
    private String accountType;
    private String parentIndex;
    private String categoryType;
    private int isLock;

    public LockData(Long id, long accountId, String accountType, String parentIndex, String categoryType, int isLock) {
        this.id = id;
        this.accountId = accountId;
        this.accountType = accountType;
        this.parentIndex = parentIndex;
        this.categoryType = categoryType;
        this.isLock = isLock;
    }

    public LockData() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LockData lockData = (LockData) o;
        return  (accountId ==  lockData.accountId) && (isLock ==  lockData.isLock) && Objects.equals(accountType, lockData.accountType)
                && Objects.equals(parentIndex, lockData.parentIndex)&& Objects.equals(categoryType, lockData.categoryType);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares (parentIndex is left out), so equal
        // records still share a hash, and records that differ only in parentIndex land in the same
        // bucket.
        return Objects.hash(accountId, accountType, categoryType, isLock);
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

    public String getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(String parentIndex) {
        this.parentIndex = parentIndex;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }
}
