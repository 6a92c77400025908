/*
 * Holds one account's connection, login and playback settings as a mutable bean that can be passed
 * between Android components as a Parcelable. Values come in three ways: the no-argument
 * constructor plus setters, the all-field constructor, or the CREATOR. The CREATOR rebuilds an
 * instance from a Parcel by reading the fields in the same order writeToParcel wrote them. Two
 * static helpers, getRootUrl and getRootUrlNoPrefix, trim a server URL to its scheme-and-host part
 * or to its bare host, with or without the port, and read no instance state. The nested
 * XstreamTsType constants are the int values kept in xstreamTsType.
 */
package com.vs.vsplayer.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * 账号数据表
 * account
 *
 */
public class Account  implements Parcelable {

    /**
     * Tag for the debug logs written by getRootUrlNoPrefix.
     */
    private static final String TAG = "Account";
    /**
     * Boxed so it can hold null; writeValue and readValue carry that null through a Parcel, which
     * a plain writeLong could not.
     */
    private Long accountId;

    /**
     * Starts false for instances made with the no-argument constructor; the other two constructors
     * overwrite it.
     */
    private boolean isActivie = false;

    private String accountType;

    private String serverName;

    private String serverUrl;

    /**
     * 将serverUrl 的域名替换为ip的地址
     * */
    private String serverUrlUsedIp;

    private String userName;

    private String passWord;

    private String macAAddr;

    private long lastUpdate;

    /**
     * 过期时间
     */
    private long expiredDateTime;

    /**
     * 激活的添加时间
     */
    private long addDateTime;

    /**
     * 设备类型
     */
    private int macType;

    private String tpVerison;

    private String xmlUrl;

    // 服务器版本
    private String ServerVersion;

    private int SeriesInMovie;

    /**
     * 上次登录是否成功
     * */
    private boolean lastLoginStatus;

    /**
     * 是否是外面的server
     * */
    private boolean isFormServer;

    /**
     * xstream ts 类型，MPEGTS或HLS，默认为MPEGTS
     * */
    private int xstreamTsType = XstreamTsType.MPEGTS;

    /**
     * 当前账号的时区
     * */
    private String timeZone;

    /**
     * 三云M3U8节目单地址
     * */
    private String m3u8EpgUrl;


    /**
     * 三云M3U8节目单地址 附加上去的参数
     * */
    private String m3u8EpgOffset;

    /**
     * 三云M3U8节目单地址 附加上去的参数 offset的正负数
     * */
    private int m3u8EpgOffsetSymbol = 1;

    /**
     * 是否是用户创建账号，手动添加的
     * */
    private boolean isClientAccount;

    private long clientId;
    private long clientProfileId;
    private int clientType;


    /**
     * Leaves every field at its declared default until setters fill it: isActivie false,
     * xstreamTsType MPEGTS, m3u8EpgOffsetSymbol 1, other numbers 0 and references null.
     */
    public Account() {
    }

    /**
     * Assigns each argument to the field of the same position and so replaces the field defaults.
     * To match the no-argument constructor, a caller must pass xstreamTsType and
     * m3u8EpgOffsetSymbol explicitly, for example XstreamTsType.MPEGTS and 1.
     */
    public Account(Long accountId, boolean isActivie, String accountType, String serverName, String serverUrl, String serverUrlUsedIp, String userName, String passWord, String macAAddr, long lastUpdate, long expiredDateTime, long addDateTime, int macType, String tpVerison, String xmlUrl, String serverVersion, int seriesInMovie, boolean lastLoginStatus, boolean isFormServer, int xstreamTsType, String timeZone, String m3u8EpgUrl, String m3u8EpgOffset, int m3u8EpgOffsetSymbol, boolean isClientAccount, long clientId, long clientProfileId, int clientType) {
        this.accountId = accountId;
        this.isActivie = isActivie;
        this.accountType = accountType;
        this.serverName = serverName;
        this.serverUrl = serverUrl;
        this.serverUrlUsedIp = serverUrlUsedIp;
        this.userName = userName;
        this.passWord = passWord;
        this.macAAddr = macAAddr;
        this.lastUpdate = lastUpdate;
        this.expiredDateTime = expiredDateTime;
        this.addDateTime = addDateTime;
        this.macType = macType;
        this.tpVerison = tpVerison;
        this.xmlUrl = xmlUrl;
        // ServerVersion and SeriesInMovie differ from their parameters only in case, so these two
        // lines name the fields without this.
        ServerVersion = serverVersion;
        SeriesInMovie = seriesInMovie;
        this.lastLoginStatus = lastLoginStatus;
        this.isFormServer = isFormServer;
        this.xstreamTsType = xstreamTsType;
        this.timeZone = timeZone;
        this.m3u8EpgUrl = m3u8EpgUrl;
        this.m3u8EpgOffset = m3u8EpgOffset;
        this.m3u8EpgOffsetSymbol = m3u8EpgOffsetSymbol;
        this.isClientAccount = isClientAccount;
        this.clientId = clientId;
        this.clientProfileId = clientProfileId;
        this.clientType = clientType;
    }

    public Long getAccountId() {
        return this.accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public boolean getIsActivie() {
        return this.isActivie;
    }

    public void setIsActivie(boolean isActivie) {
        this.isActivie = isActivie;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
    public String getServerUrlUsedIp() {
        return this.serverUrlUsedIp;
    }

    public void setServerUrlUsedIp(String serverUrlUsedIp) {
        this.serverUrlUsedIp = serverUrlUsedIp;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return this.passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getMacAAddr() {
        return this.macAAddr;
    }

    public void setMacAAddr(String macAAddr) {
        this.macAAddr = macAAddr;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getExpiredDateTime() {
        return this.expiredDateTime;
    }

    public void setExpiredDateTime(long expiredDateTime) {
        this.expiredDateTime = expiredDateTime;
    }

    public long getAddDateTime() {
        return this.addDateTime;
    }

    public void setAddDateTime(long addDateTime) {
        this.addDateTime = addDateTime;
    }

    public int getMacType() {
        return this.macType;
    }

    public void setMacType(int macType) {
        this.macType = macType;
    }

    public String getTpVerison() {
        return this.tpVerison;
    }

    public void setTpVerison(String tpVerison) {
        this.tpVerison = tpVerison;
    }

    public String getXmlUrl() {
        return this.xmlUrl;
    }

    public void setXmlUrl(String xmlUrl) {
        this.xmlUrl = xmlUrl;
    }

    public String getServerVersion() {
        return this.ServerVersion;
    }

    public void setServerVersion(String ServerVersion) {
        this.ServerVersion = ServerVersion;
    }

    /**
     * Returns the scheme plus host and port and drops everything from the first slash after the
     * scheme; a null url comes back as null.
     */
    public static String getRootUrl(String url) {
        if (url == null)
            return url;

        String[] scheme = {"http://"
                , "https://"
        };
        // When neither scheme matches, this stays empty and prefixLen stays 0, so indexOf below
        // returns -1 and the url is returned unchanged: "host/itv" stays "host/itv".
        String ExcludePrefixUrl = "";
        int prefixLen = 0;

        for (int i = 0; i < scheme.length; i++) {
            if (url.startsWith(scheme[i])) {
                prefixLen = (scheme[i].length());
                ExcludePrefixUrl = url.substring(prefixLen);
                break;
            }
        }
        int index = ExcludePrefixUrl.indexOf("/");
        if (index > -1) {
            url = url.substring(0, index + prefixLen);
        }

        return url;
    }

    /**
     * 获取根地址,是否排除端口的url地址
     * @param url 原root地址
     * @param isExcludePort 为true时保留端口，为false时去掉端口
     * @return 去掉前缀并截到第一个/之前的地址，按需去掉端口；没有http://或https://前缀时为空串
     * http://tv.provider.example:8080/itv   --->  tv.provider.example:8080 -----> tv.provider.example
     * https://tv.provider.example:8080/itv   --->  tv.provider.example:8080 -----> tv.provider.example
     * */
    public static String getRootUrlNoPrefix(String url ,boolean isExcludePort) {
        Log.d(TAG ,"getRootUrlNoPrefix() url=" + url);
        // A null url is logged and returned as null before any other step runs.
        if (url == null) {
            Log.d(TAG, "getRootUrlNoPrefix() rootUrl=" + url);
            return url;
        }

        String[] scheme = {"http://"
                , "https://"
        };
        String ExcludePrefixUrl = "";
        int prefixLen = 0;

        for (int i = 0; i < scheme.length; i++) {
            if (url.startsWith(scheme[i])) {
                prefixLen = (scheme[i].length());
                ExcludePrefixUrl = url.substring(prefixLen);
                break;
            }
        }
        // From here on only the text after the scheme is used, so the result never contains the
        // scheme.
        url = ExcludePrefixUrl;

        Log.d(TAG ,"getRootUrlNoPrefix() ExcludePrefixUrl=" + ExcludePrefixUrl);
        // Cuts at the first slash, so "host:8080/itv" becomes "host:8080"; with no slash the whole
        // remainder is kept.
        int indexC = url.indexOf("/");//匹配分隔符
        if (indexC > -1) {
            url = url.substring(0, indexC);
        }

        Log.d(TAG ,"getRootUrlNoPrefix() rootUrl=" + url);
        if (!isExcludePort) {
            // Cuts at the first colon, so "host:8080" becomes "host"; a host without a colon is
            // kept whole.
            int indexP = url.indexOf(":");//匹配端口
            if (indexP > -1) {
                url = url.substring(0, indexP);
            }
        }
        Log.d(TAG, "getRootUrlNoPrefix() rootUrl=" + url);

        return url;
    }

    /**
     * Reads and writes the same field as getIsClientAccount and setIsClientAccount below, so
     * either pair gives the same result.
     */
    public boolean isClientAccount() {
        return isClientAccount;
    }

    public void setClientAccount(boolean clientAccount) {
        isClientAccount = clientAccount;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public long getClientProfileId() {
        return clientProfileId;
    }

    public void setClientProfileId(long clientProfileId) {
        this.clientProfileId = clientProfileId;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field in one method but not the other shifts every later read onto the wrong value.
     */
    protected Account(Parcel in) {
        // readValue with the Long class loader returns either the Long or the null that writeValue
        // stored.
        accountId = (Long) in.readValue(Long.class.getClassLoader());
        // Each boolean is one byte: written as 1 or 0, and any nonzero byte reads back as true.
        isActivie = in.readByte() != 0;
        accountType = in.readString();
        serverName = in.readString();
        serverUrl = in.readString();
        serverUrlUsedIp = in.readString();
        userName = in.readString();
        passWord = in.readString();
        macAAddr = in.readString();
        lastUpdate = in.readLong();
        expiredDateTime = in.readLong();
        addDateTime = in.readLong();
        macType = in.readInt();
        tpVerison = in.readString();
        xmlUrl = in.readString();
        ServerVersion = in.readString();
        SeriesInMovie = in.readInt();
        lastLoginStatus = in.readByte() != 0;
        isFormServer = in.readByte() != 0;
        xstreamTsType = in.readInt();
        timeZone = in.readString();
        m3u8EpgUrl = in.readString();
        m3u8EpgOffset = in.readString();
        m3u8EpgOffsetSymbol = in.readInt();
        isClientAccount = in.readByte() != 0;
        clientId = in.readLong();
        clientProfileId = in.readLong();
        clientType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag with the value, which is what lets a null accountId survive
        // the trip.
        dest.writeValue(accountId);
        dest.writeByte((byte) (isActivie ? 1 : 0));
        dest.writeString(accountType);
        dest.writeString(serverName);
        dest.writeString(serverUrl);
        dest.writeString(serverUrlUsedIp);
        dest.writeString(userName);
        dest.writeString(passWord);
        dest.writeString(macAAddr);
        dest.writeLong(lastUpdate);
        dest.writeLong(expiredDateTime);
        dest.writeLong(addDateTime);
        dest.writeInt(macType);
        dest.writeString(tpVerison);
        dest.writeString(xmlUrl);
        dest.writeString(ServerVersion);
        dest.writeInt(SeriesInMovie);
        dest.writeByte((byte) (lastLoginStatus ? 1 : 0));
        dest.writeByte((byte) (isFormServer ? 1 : 0));
        dest.writeInt(xstreamTsType);
        dest.writeString(timeZone);
        dest.writeString(m3u8EpgUrl);
        dest.writeString(m3u8EpgOffset);
        dest.writeInt(m3u8EpgOffsetSymbol);
        dest.writeByte((byte) (isClientAccount ? 1 : 0));
        dest.writeLong(clientId);
        dest.writeLong(clientProfileId);
        dest.writeInt(clientType);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild Account objects from a Parcel: createFromParcel hands the
     * Parcel to the protected constructor, and newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public boolean getLastLoginStatus() {
        return this.lastLoginStatus;
    }

    public void setLastLoginStatus(boolean lastLoginStatus) {
        this.lastLoginStatus = lastLoginStatus;
    }

    public boolean getIsFormServer() {
        return this.isFormServer;
    }

    public void setIsFormServer(boolean isFormServer) {
        this.isFormServer = isFormServer;
    }

    public int getSeriesInMovie() {
        return this.SeriesInMovie;
    }

    public void setSeriesInMovie(int SeriesInMovie) {
        this.SeriesInMovie = SeriesInMovie;
    }

    public int getXstreamTsType() {
        return xstreamTsType;
    }

    /**
     * Stores any int; nothing here checks it against the XstreamTsType constants.
     */
    public void setXstreamTsType(int type) {
        this.xstreamTsType = type;
    }

    public String getM3u8EpgUrl() {
        return m3u8EpgUrl;
    }

    public void setM3u8EpgUrl(String m3u8EpgUrl) {
        this.m3u8EpgUrl = m3u8EpgUrl;
    }

    public String getM3u8EpgOffset() {
        return m3u8EpgOffset;
    }

    public void setM3u8EpgOffset(String m3u8EpgOffset) {
        this.m3u8EpgOffset = m3u8EpgOffset;
    }

    public int getM3u8EpgOffsetSymbol() {
        return m3u8EpgOffsetSymbol;
    }

    /**
     * Stores the value as given; nothing here checks it.
     */
    public void setM3u8EpgOffsetSymbol(int symbol) {
        this.m3u8EpgOffsetSymbol = symbol;
    }

    /**
     * Lists the fields in the same order as the parcel, with string values in single quotes, so a
     * null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "Account{" +
                "accountId=" + accountId +
                ", isActivie=" + isActivie +
                ", accountType='" + accountType + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverUrl='" + serverUrl + '\'' +
                ", serverUrlUsedIp='" + serverUrlUsedIp + '\'' +
                ", userName='" + userName + '\'' +
                ", passWord='" + passWord + '\'' +
                ", macAAddr='" + macAAddr + '\'' +
                ", lastUpdate=" + lastUpdate +
                ", expiredDateTime=" + expiredDateTime +
                ", addDateTime=" + addDateTime +
                ", macType=" + macType +
                ", tpVerison='" + tpVerison + '\'' +
                ", xmlUrl='" + xmlUrl + '\'' +
                ", ServerVersion='" + ServerVersion + '\'' +
                ", SeriesInMovie=" + SeriesInMovie +
                ", lastLoginStatus=" + lastLoginStatus +
                ", isFormServer=" + isFormServer +
                ", xstreamTsType=" + xstreamTsType +
                ", timeZone='" + timeZone + '\'' +
                ", m3u8EpgUrl='" + m3u8EpgUrl + '\'' +
                ", m3u8EpgOffset='" + m3u8EpgOffset + '\'' +
                ", m3u8EpgOffsetSymbol=" + m3u8EpgOffsetSymbol +
                ", isClientAccount=" + isClientAccount +
                ", clientId=" + clientId +
                ", clientProfileId=" + clientProfileId +
                ", clientType=" + clientType +
                '}';
    }

    /**
     * Same field as isClientAccount() and setClientAccount above.
     */
    public boolean getIsClientAccount() {
        return isClientAccount;
    }

    public void setIsClientAccount(boolean isClientAccount) {
        this.isClientAccount = isClientAccount;
    }

    /**
     * xstream ts类型配置
     * */
    public interface XstreamTsType {
        /**
         * The value xstreamTsType holds until a constructor argument or the setter changes it.
         */
        int MPEGTS = 0;
        int HLS = 1;
    }
}
