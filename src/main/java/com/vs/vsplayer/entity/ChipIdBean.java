/*
 * Carries one public chipId string, which toString wraps in single quotes.
 */
package com.vs.vsplayer.entity;

public class ChipIdBean {

    public String chipId;

    @Override
    public String toString() {
        return "chipIdBean{" +
                "chipId='" + chipId + '\'' +
                '}';
    }
}
