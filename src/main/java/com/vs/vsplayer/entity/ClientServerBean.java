/*
 * Describes one server entry as public fields: two long ids, an int type, a name, two URLs, a
 * username and password beside a usePassword flag, a port kept as a String and a useStalkerSuffix
 * flag.
 */
package com.vs.vsplayer.entity;

public class ClientServerBean {

    public long id;
    public long profileID;
    public int type;
    public String serverName;
    public String serverURL;
    public String epgurl;

    public boolean usePassword;
    public String username;
    public String password;

    public String serverPort;
    public boolean useStalkerSuffix;

    /**
     * serverPort is a String, yet toString prints it unquoted, unlike the other strings, so a port
     * of 8080 appears as serverPort=8080 rather than serverPort='8080'.
     */
    @Override
    public String toString() {
        return "ClientServerBean{" +
                "id=" + id +
                ", profileID=" + profileID +
                ", type=" + type +
                ", serverName='" + serverName + '\'' +
                ", serverURL='" + serverURL + '\'' +
                ", epgurl='" + epgurl + '\'' +
                ", usePassword=" + usePassword +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", serverPort=" + serverPort +
                ", useStalkerSuffix=" + useStalkerSuffix +
                '}';
    }
}
