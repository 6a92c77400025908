/*
 * Stores one saved SMB share location, made up of host, account, share path, workgroup, URL, a
 * display name and two flags, and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order, so the two methods must always change together. The CREATOR field is what the
 * platform calls to rebuild single instances and arrays from a Parcel.
 */
package com.vs.vsplayer.db.entity.record;

import android.os.Parcel;
import android.os.Parcelable;

public class SambaServerPath implements Parcelable {

    /**
     * Written with writeValue and read with readValue, which carry a boxed Long including null;
     * writeString could not hold this type.
     */
    private Long tableId;
    private String domainServer;
    private String userName;
    private String passWd;
    private String sharePath;
    private String workGroup;
    private String url;

    /**
     * Each flag travels as a single byte, 1 for true and 0 for false; reading treats any nonzero
     * byte as true.
     */
    private boolean isSambaServer;
    private boolean checked;

    private String serverName;



    public SambaServerPath(Long tableId, String domainServer, String userName, String passWd, String sharePath, String workGroup, String url, boolean isSambaServer, boolean checked, String serverName) {
        this.tableId = tableId;
        this.domainServer = domainServer;
        this.userName = userName;
        this.passWd = passWd;
        this.sharePath = sharePath;
        this.workGroup = workGroup;
        this.url = url;
        this.isSambaServer = isSambaServer;
        this.checked = checked;
        this.serverName = serverName;
    }

    /**
     * Leaves every String null and both flags false until the setters run.
     */
    public SambaServerPath() {
    }


    /**
     * Reads in exactly the order writeToParcel writes: tableId, domainServer, userName, passWd,
     * sharePath, workGroup, url, the two flags, then serverName. Moving one read shifts every
     * later field, for example placing userName's text into domainServer.
     */
    protected SambaServerPath(Parcel in) {
        tableId = (Long) in.readValue(Long.class.getClassLoader());
        domainServer = in.readString();
        userName = in.readString();
        passWd = in.readString();
        sharePath = in.readString();
        workGroup = in.readString();
        url = in.readString();
        isSambaServer = in.readByte() != 0;
        checked = in.readByte() != 0;
        serverName = in.readString();
    }

    /**
     * The Parcelable framework finds this field by its name CREATOR, so it must stay public,
     * static and final under that name.
     */
    public static final Creator<SambaServerPath> CREATOR = new Creator<SambaServerPath>() {
        @Override
        public SambaServerPath createFromParcel(Parcel in) {
            return new SambaServerPath(in);
        }

        @Override
        public SambaServerPath[] newArray(int size) {
            return new SambaServerPath[size];
        }
    };

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getDomainServer() {
        return domainServer;
    }

    public void setDomainServer(String domainServer) {
        this.domainServer = domainServer;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWd() {
        return passWd;
    }

    public void setPassWd(String passWd) {
        this.passWd = passWd;
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public String getWorkGroup() {
        return workGroup;
    }

    public void setWorkGroup(String workGroup) {
        this.workGroup = workGroup;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsSambaServer() {
        return isSambaServer;
    }

    public void setIsSambaServer(boolean isSambaServer) {
        this.isSambaServer = isSambaServer;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "SambaServerPath{" +
                "tableId=" + tableId +
                ", domainServer='" + domainServer + '\'' +
                ", userName='" + userName + '\'' +
                ", passWd='" + passWd + '\'' +
                ", sharePath='" + sharePath + '\'' +
                ", workGroup='" + workGroup + '\'' +
                ", url='" + url + '\'' +
                ", isSambaServer=" + isSambaServer +
                ", checked=" + checked +
                ", serverName='" + serverName + '\'' +
                '}';
    }

    /**
     * Returns 0 because writeToParcel writes only values, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; output depends only on the fields, in the order the Parcel
     * constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tableId);
        dest.writeString(domainServer);
        dest.writeString(userName);
        dest.writeString(passWd);
        dest.writeString(sharePath);
        dest.writeString(workGroup);
        dest.writeString(url);
        dest.writeByte((byte) (isSambaServer ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(serverName);
    }
}
