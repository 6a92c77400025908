/*
 * Holds one category entry for an account and presents it as a TXSCategory through generic
 * accessors. Those overrides map onto its own fields: the id to categoryID, the name to
 * categoryTitle, the type to categoryType, the censored key to censored, the parent lock to lock,
 * the auto table id to tableID and the login account to accountID. Two counters keep the item
 * count the server reports and the count currently in the database, and NeedLoadData records
 * whether items still need fetching. getSubCount reports 0 whatever the fields hold.
 */
package com.vs.vsplayer.db.entity.stalker;

import com.vs.vsplayer.db.entity.TXSCategory;

public class TSCategory extends TXSCategory {

    //STB
    private String categoryType;  //itv movie TV Series 是当前播放列表属于哪个项目
    /**
     * Kept as a String and returned unchanged by both getId and getCategoryID.
     */
    private String categoryID;
    private String categoryTitle;
    private String categoryAlias;
    private String censored;
    private String tvIndexNum; //index number
    private String tvModified; //modified
    private String tvActiveSub;
    private String lock; // "0": parent lock off  "1": lock on
    /**
     * Both counters are plain ints set only through the full constructor or their setters; nothing
     * in this class compares them or derives one from the other.
     */
    private int ItemCountFromServer; //服务器上本列表下的item数量
    private int ItemCountFromDb;    //此刻Db中存在的item数量

    private Long tableID;
    private long accountID;  //账户ID
    /**
     * The field initializer runs before either constructor body, and neither constructor assigns
     * this field, so every new instance starts at 1.
     */
    private int NeedLoadData = 1;     //默认值。0不需要加载数据 有数据了，不再请求服务器拉取数据了 1：还需要请求服务器拉取数据

    public TSCategory() {
    }

    /**
     * The constructor takes no NeedLoadData argument, so an entry built here still reports 1 until
     * setNeedLoadData changes it.
     */
    public TSCategory(Long tableID, long accountID, String categoryType, String categoryID, String categoryTitle, String categoryAlias, String censored, String tvIndexNum, String tvModified, String tvActiveSub, String lock, int itemCountFromServer, int itemCountFromDb) {
        this.tableID = tableID;
        this.accountID = accountID;
        this.categoryType = categoryType;
        this.categoryID = categoryID;
        this.categoryTitle = categoryTitle;
        this.categoryAlias = categoryAlias;
        this.censored = censored;
        this.tvIndexNum = tvIndexNum;
        this.tvModified = tvModified;
        this.tvActiveSub = tvActiveSub;
        this.lock = lock;
        ItemCountFromServer = itemCountFromServer;
        ItemCountFromDb = itemCountFromDb;
    }

    public int getItemCountFromServer() {
        return ItemCountFromServer;
    }

    public void setItemCountFromServer(int itemCountFromServer) {
        ItemCountFromServer = itemCountFromServer;
    }



    public int getItemCountFromDb() {
        return ItemCountFromDb;
    }

    public void setItemCountFromDb(int itemCountFromDb) {
        ItemCountFromDb = itemCountFromDb;
    }

    public Long getTableID() {
        return tableID;
    }

    public void setTableID(Long tableID) {
        this.tableID = tableID;
    }

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getCategoryAlias() {
        return categoryAlias;
    }

    public void setCategoryAlias(String categoryAlias) {
        this.categoryAlias = categoryAlias;
    }

    public void setCensored(String censored) {
        this.censored = censored;
    }

    public String getTvIndexNum() {
        return tvIndexNum;
    }

    public void setTvIndexNum(String tvIndexNum) {
        this.tvIndexNum = tvIndexNum;
    }

    public String getTvModified() {
        return tvModified;
    }

    public void setTvModified(String tvModified) {
        this.tvModified = tvModified;
    }

    public String getTvActiveSub() {
        return tvActiveSub;
    }

    public void setTvActiveSub(String tvActiveSub) {
        this.tvActiveSub = tvActiveSub;
    }

    @Override
    public Long getAutoTableId() {
        return tableID;
    }

    @Override
    public long getLoginAccountId() {
        return accountID;
    }

    @Override
    public String getId() {
        return categoryID;
    }

    @Override
    public String getName() {
        return categoryTitle;
    }

    @Override
    public String getType() {
        return categoryType;
    }

    @Override
    public String getCensoredKey() {
        return censored;
    }

    /**
     * getParentLock and getLock read the same lock field, so each reports what the other pair last
     * wrote.
     */
    @Override
    public String getParentLock() {
        return lock;
    }

    /**
     * Writes the same field as setLock, so a parent-lock change made through the base type is
     * visible through getLock.
     */
    @Override
    public void setParentLock(String parentLock) {
        this.lock = parentLock;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public int getNeedLoadData() {
        return NeedLoadData;
    }

    public void setNeedLoadData(int needLoadData) {
        NeedLoadData = needLoadData;
    }

    public String getCategoryID() {
        return categoryID;
    }

    /**
     * Includes the two counters and NeedLoadData along with the identifying fields, which makes
     * load state visible in log output.
     */
    @Override
    public String toString() {
        return "TSCategory{" +
                ", lock='" + lock + '\'' +
                ", tableID=" + tableID +
                ", accountID=" + accountID +
                ", categoryType='" + categoryType + '\'' +
                ", categoryID='" + categoryID + '\'' +
                ", categoryTitle='" + categoryTitle + '\'' +
                ", categoryAlias='" + categoryAlias + '\'' +
                ", censored='" + censored + '\'' +
                ", tvIndexNum='" + tvIndexNum + '\'' +
                ", tvModified='" + tvModified + '\'' +
                ", tvActiveSub='" + tvActiveSub + '\'' +
                ", lock='" + lock + '\'' +
                ", ItemCountFromServer=" + ItemCountFromServer +
                ", ItemCountFromDb=" + ItemCountFromDb +
                ", NeedLoadData=" + NeedLoadData +
                '}';
    }

    public String getCensored() {
        return censored;
    }
    /**
     * A fixed 0 for this type, independent of any field.
     */
    @Override
    public int getSubCount() {
        return 0;
    }


}
