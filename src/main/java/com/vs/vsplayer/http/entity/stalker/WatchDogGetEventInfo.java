/*
 * Holds one event record that Gson binds field by field from JSON. It has no logic and no state
 * shared between members, and its accessors may be called in any order. The field msgs is an int
 * and valid_until a long, so both read 0 when absent. All other values are Strings that stay null
 * when missing and hold numbers as text.
 */
package com.vs.vsplayer.http.entity.stalker;

public class WatchDogGetEventInfo {
    /**
     * A numeric string "3" and a number 3 both become 3. A missing key gives 0, and non-numeric
     * text makes Gson throw.
     */
    private int msgs;
    private String id;
    private String event;
    private String need_confirm;
    private String msg;
    private String reboot_after_ok;
    private String auto_hide_timeout;
    private String post_function;
    private String param1;
    /**
     * A long, so values larger than the int range are kept without overflow. A missing key reads
     * as 0, indistinguishable from an explicit 0.
     */
    private long valid_until;
    private String additional_services_on;


    /**
     * Setters and getters only write and read their own field, with no validation or conversion.
     */
    public void setMsgs(int msgs) {
        this.msgs = msgs;
    }

    public int getMsgs() {
        return msgs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public void setNeed_confirm(String need_confirm) {
        this.need_confirm = need_confirm;
    }

    public String getNeed_confirm() {
        return need_confirm;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setReboot_after_ok(String reboot_after_ok) {
        this.reboot_after_ok = reboot_after_ok;
    }

    public String getReboot_after_ok() {
        return reboot_after_ok;
    }

    public void setAuto_hide_timeout(String auto_hide_timeout) {
        this.auto_hide_timeout = auto_hide_timeout;
    }

    public String getAuto_hide_timeout() {
        return auto_hide_timeout;
    }

    public void setPost_function(String post_function) {
        this.post_function = post_function;
    }

    public String getPost_function() {
        return post_function;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam1() {
        return param1;
    }

    public void setValid_until(long valid_until) {
        this.valid_until = valid_until;
    }

    public long getValid_until() {
        return valid_until;
    }

    public void setAdditional_services_on(String additional_services_on) {
        this.additional_services_on = additional_services_on;
    }

    public String getAdditional_services_on() {
        return additional_services_on;
    }
}
