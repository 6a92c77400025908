/*
 * Pairs an int apiResult and a message with the ClientAccountApiDataBean payload, all as public
 * fields.
 */
package com.vs.vsplayer.entity;

public class ClientAccountApiResultBean {

    public int apiResult;
    public String message;
    public ClientAccountApiDataBean data;
}
