/*
 * Wraps a Req together with a long servtime and an api_version string, each kept through a getter
 * and setter without checks; req stays null until setReq is called.
 */
package com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl;

public class Lsr_body {
    private long servtime;
    private String api_version;
    private Req req;
    public void setReq(Req req){
        this.req = req;
    }
    public Req getReq(){
        return req;
    }
    public void setServtime(long servtime){
        this.servtime = servtime;
    }
    public long getServtime(){
        return servtime;
    }
    public void setApi_version(String api_version){
        this.api_version = api_version;
    }
    public String getApi_version(){
        return api_version;
    }
}
