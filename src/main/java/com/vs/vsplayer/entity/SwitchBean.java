package com.vs.vsplayer.entity;

/**
 * Reply of the switch query: data is "true" when device verification is to run.
 */
public class SwitchBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
