/*
 * Holds the username and password of a 1-Stream login; a caller fills both through the setters
 * before the object is written out as the request body.
 */
package com.vs.vsplayer.http.entity.OneStream;

/**
 * Body of the 1-Stream auth request, sent as JSON.
 */
public class AuthRequestInfo {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
