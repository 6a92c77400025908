/*
 * Holds a JSON response that carries token and random keys together with status, msg, block_msg
 * and portal_disabled. Gson binds these keys onto fields whose names differ from the keys. Two
 * further String fields have no annotation, so they only fill from JSON keys that match their
 * names or from their setters.
 */
package com.vs.vsplayer.http.entity.stalker;

import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("token")
    private String token;
    @SerializedName("random")
    private String random;

    /**
     * The JSON key status lands here rather than in a field named status. A numeric status arrives
     * as its text.
     */
    @SerializedName("status")
    private String fail_status;
    @SerializedName("msg")
    private String fail_msg;
    @SerializedName("block_msg")
    private String fail_block_msg;
    /**
     * A primitive boolean, so a missing key reads as false, the same as an explicit false.
     */
    @SerializedName("portal_disabled")
    private boolean fail_portal_disabled;
    /**
     * Without an annotation, the key is the field name under Gson's default naming. The field
     * stays null unless that key is present or the setter is called.
     */
    private String fail_vs_exec_fun_name;
    private String fail_vs_exec_fail_reason;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getFail_status() {
        return fail_status;
    }

    public void setFail_status(String fail_status) {
        this.fail_status = fail_status;
    }

    public String getFail_msg() {
        return fail_msg;
    }

    public void setFail_msg(String fail_msg) {
        this.fail_msg = fail_msg;
    }

    public String getFail_block_msg() {
        return fail_block_msg;
    }

    public void setFail_block_msg(String fail_block_msg) {
        this.fail_block_msg = fail_block_msg;
    }

    public boolean getFail_portal_disabled() {
        return fail_portal_disabled;
    }

    public void setFail_portal_disabled(boolean fail_portal_disabled) {
        this.fail_portal_disabled = fail_portal_disabled;
    }

    public String getFail_vs_exec_fun_name() {
        return fail_vs_exec_fun_name;
    }

    public void setFail_vs_exec_fun_name(String fail_vs_exec_fun_name) {
        this.fail_vs_exec_fun_name = fail_vs_exec_fun_name;
    }

    public String getFail_vs_exec_fail_reason() {
        return fail_vs_exec_fail_reason;
    }

    public void setFail_vs_exec_fail_reason(String fail_vs_exec_fail_reason) {
        this.fail_vs_exec_fail_reason = fail_vs_exec_fail_reason;
    }

}
