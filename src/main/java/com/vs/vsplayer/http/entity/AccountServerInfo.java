package com.vs.vsplayer.http.entity;

/**
 * One account of the box as reported to the user-manager server: its type name, server address
 * and, for portals, the server version.
 */
public class AccountServerInfo {

    private String accountType;
    private String serverAddress;
    private String version;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
