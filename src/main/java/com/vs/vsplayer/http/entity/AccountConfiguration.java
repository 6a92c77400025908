/*
 * Holds an account setup as sent by the server and turns it into a local Account record. The
 * setters fill it field by field. toAccount then builds a new Account from some of those fields,
 * putting defaults in place of empty server or type text.
 */
package com.vs.vsplayer.http.entity;

import android.text.TextUtils;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.entity.CodeList;

import java.util.List;

public class AccountConfiguration {

    /**
     * List of CodeList entries. toAccount ignores it, so it can only be read through
     * getSetCodeVos.
     */
    private List<CodeList> setCodeVos;
    private String serverUrl;
    private String serverName;
    /**
     * Not copied into the Account; it can only be read through getTypeId and toString.
     */
    private int typeId;
    private String accountType;
    private int tvidType;
    private String tvidFormat;
    private String userName;
    private String passWord;

    public List<CodeList> getSetCodeVos() {
        return setCodeVos;
    }

    public void setSetCodeVos(List<CodeList> setCodeVos) {
        this.setCodeVos = setCodeVos;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Returns the primitive field boxed as an Integer, so the result is never null; an unset value
     * reads as 0.
     */
    public Integer getTvidType() {
        return tvidType;
    }

    public void setTvidType(int tvidType) {
        this.tvidType = tvidType;
    }

    public String getTvidFormat() {
        return tvidFormat;
    }

    public void setTvidFormat(String tvidFormat) {
        this.tvidFormat = tvidFormat;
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

    /**
     * Builds an inactive Account from this configuration, using defaults for empty server and type fields.
     */
    public Account toAccount() {
        Account account = new Account();

        // tvidType and tvidFormat go unchanged into the Account's MAC type and address setters,
        // with no check on the format string.
        account.setMacType(tvidType);
        account.setMacAAddr(tvidFormat);
        // A null or empty serverUrl becomes "", so the Account never stores null here.
        account.setServerUrl(!TextUtils.isEmpty(serverUrl) ? serverUrl : "");
        // Falls back to the raw serverUrl, not the "" default from the line above. For example,
        // serverName "" with serverUrl "srv" gives the name "srv", but a null serverUrl leaves the
        // name null.
        account.setServerName(!TextUtils.isEmpty(serverName) ? serverName : serverUrl);
        // A null or empty accountType becomes "S"; any other value passes through as given.
        account.setAccountType(!TextUtils.isEmpty(accountType) ? accountType : "S");
        account.setIsActivie(false);
        account.setPassWord(passWord);
        account.setUserName(userName);

        return account;
    }

    @Override
    public String toString() {
        // Lists every field, with setCodeVos printed through the list's own toString.
        return "AccountConfiguration{" +
                "serverUrl='" + serverUrl + '\'' +
                ", serverName='" + serverName + '\'' +
                ", typeId='" + typeId + '\'' +
                ", accountType='" + accountType + '\'' +
                ", tvidType=" + tvidType +
                ", tvidFormat='" + tvidFormat + '\'' +
                ", userName='" + userName + '\'' +
                ", passWord='" + passWord + '\'' +
                ", setCodeVos=" + setCodeVos +
                '}';
    }
}
