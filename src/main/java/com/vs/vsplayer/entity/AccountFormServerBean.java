package com.vs.vsplayer.entity;

import java.io.Serializable;

/**
 * Account the quick-input page receives from the QR server for its code. accountType: 1 Xtream,
 * 2 Stalker portal (with macAAddr and macType), 3 single URL, 4 M3U, 5 1-Stream, 6 XML-wrapped M3U.
 * Text fields may hold the literal "null". Serializable, so the LAN import can broadcast it.
 */
public class AccountFormServerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serverName;
    private String serverUrl;
    private String userName;
    private String passWord;
    private int accountType;
    private String macAAddr;
    private int macType;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getMacAAddr() {
        return macAAddr;
    }

    public void setMacAAddr(String macAAddr) {
        this.macAAddr = macAAddr;
    }

    public int getMacType() {
        return macType;
    }

    public void setMacType(int macType) {
        this.macType = macType;
    }

    @Override
    public String toString() {
        return "AccountFormServerBean{" +
                "serverName='" + serverName + '\'' +
                ", serverUrl='" + serverUrl + '\'' +
                ", accountType=" + accountType +
                ", macType=" + macType +
                '}';
    }
}
