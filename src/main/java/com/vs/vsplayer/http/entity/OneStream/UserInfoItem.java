/*
 * Holds one account record: name, message, auth flag, status, timestamps, connection limits and
 * allowed output formats. It has only plain fields with paired getters and setters and no logic.
 * Setters store values as given, and getters return them unchanged, including null for keys never
 * set.
 */
package com.vs.vsplayer.http.entity.OneStream;

import java.util.List;

public class UserInfoItem {
    private String username;

    private String message;

    /**
     * This is a primitive int, so a missing value reads as 0 rather than null.
     */
    private int auth;

    private String status;

    private String expire_at;

    /**
     * Connection counts are held as text, not numbers, so callers must parse them before comparing
     * active against max.
     */
    private String active_connections;

    private String created_at;

    private String max_connections;

    /**
     * The setter keeps the caller's list reference, and the getter hands back that same reference,
     * so edits made through either side show in this object.
     */
    private List<String> allowed_output_formats;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getAuth() {
        return auth;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setActive_connections(String active_connections) {
        this.active_connections = active_connections;
    }

    public String getActive_connections() {
        return active_connections;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setMax_connections(String max_connections) {
        this.max_connections = max_connections;
    }

    public String getMax_connections() {
        return max_connections;
    }

    public void setAllowed_output_formats(List<String> allowed_output_formats) {
        this.allowed_output_formats = allowed_output_formats;
    }

    public List<String> getAllowed_output_formats() {
        return allowed_output_formats;
    }
}
