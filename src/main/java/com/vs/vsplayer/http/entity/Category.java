/*
 * Carries one category row: a numeric table id, a display name, and the lock and type values kept
 * as text.
 */
package com.vs.vsplayer.http.entity;

public class Category
{
    private long tableId;
    private String categoryName;
    private String lock;
    private String categoryType;

    /**
     * Sets all four fields at once with no checks, so null strings are stored as given.
     */
    public Category(long tableId, String categoryName, String lock, String categoryType)
    {
        this.tableId = tableId;
        this.categoryName = categoryName;
        this.lock = lock;
        this.categoryType = categoryType;
    }

    /**
     * The no-argument form leaves tableId at 0 and the three strings null until the setters run.
     */
    public Category() {}

    public long getTableId()
    {
        return tableId;
    }

    public void setTableId(long tableId)
    {
        this.tableId = tableId;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public void setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
    }

    public String getLock()
    {
        return lock;
    }

    public void setLock(String lock)
    {
        this.lock = lock;
    }

    public String getCategoryType()
    {
        return categoryType;
    }

    public void setCategoryType(String categoryType)
    {
        this.categoryType = categoryType;
    }

}
