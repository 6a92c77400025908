/*
 * Holds the fields of the Req kept by Lsr_body: sharelink_id, linkoid, linkcachekey, mode,
 * datakey, header1, header2, uagent, ipaddress, errurl, timestamp and engine. Every field has one
 * getter and one setter that store and return it unchanged.
 */
package com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl;

public class Req {
    private String sharelink_id;
    private String linkoid;
    private String linkcachekey;
    /**
     * mode is an int with no allowed set of values enforced here, and it reads 0 when unset.
     */
    private int mode;
    private String datakey;
    private String header1;
    private String header2;
    private String uagent;
    /**
     * ipaddress and errurl are plain Strings, so no syntax is checked on either.
     */
    private String ipaddress;
    private String errurl;
    /**
     * timestamp is a long, so values beyond 2,147,483,647 fit without overflow; unset, it reads 0.
     */
    private long timestamp;
    private String engine;
    public void setSharelink_id(String sharelink_id){
        this.sharelink_id = sharelink_id;
    }
    public String getSharelink_id(){
        return sharelink_id;
    }
    public void setLinkoid(String linkoid){
        this.linkoid = linkoid;
    }
    public String getLinkoid(){
        return linkoid;
    }
    public void setLinkcachekey(String linkcachekey){
        this.linkcachekey = linkcachekey;
    }
    public String getLinkcachekey(){
        return linkcachekey;
    }
    public void setMode(int mode){
        this.mode = mode;
    }
    public int getMode(){
        return mode;
    }
    public void setDatakey(String datakey){
        this.datakey = datakey;
    }
    public String getDatakey(){
        return datakey;
    }
    public void setHeader1(String header1){
        this.header1 = header1;
    }
    public String getHeader1(){
        return header1;
    }
    public void setHeader2(String header2){
        this.header2 = header2;
    }
    public String getHeader2(){
        return header2;
    }
    public void setUagent(String uagent){
        this.uagent = uagent;
    }
    public String getUagent(){
        return uagent;
    }
    public void setIpaddress(String ipaddress){
        this.ipaddress = ipaddress;
    }
    public String getIpaddress(){
        return ipaddress;
    }
    public void setErrurl(String errurl){
        this.errurl = errurl;
    }
    public String getErrurl(){
        return errurl;
    }
    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }
    public long getTimestamp(){
        return timestamp;
    }
    public void setEngine(String engine){
        this.engine = engine;
    }
    public String getEngine(){
        return engine;
    }
}
