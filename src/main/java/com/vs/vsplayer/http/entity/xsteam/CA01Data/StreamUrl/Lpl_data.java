/*
 * Groups the lpl_data part of a StreamUrlItem: the int fields success, is_pro and is_business,
 * string identifiers and settings, a Servers holder, the list of Pathitems and a single Cwd. It
 * only stores and returns references. The nested Cwd and Pathitems objects are the same instances
 * that were set, so changes made to them afterwards show through the getters. Fields left unset
 * are null, or 0 for the ints.
 */
package com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl;

import java.util.List;

public class Lpl_data {
    /**
     * success, is_pro and is_business are ints, so an unset value reads 0 and cannot be told apart
     * from an explicit 0.
     */
    private int success;
    private String oid;
    private int is_pro;
    private int is_business;
    private String share_id;
    private String sync_id;
    private String root_sync_id;
    private String compat;
    private String previewonly;
    private String upload;
    private String linkversion;
    /**
     * iterations is kept as a String, so any numeric use needs parsing by the caller, and that
     * parsing fails on null or non-digit text.
     */
    private String iterations;
    private String salt;
    /**
     * The type is the inner class Servers declared inside StreamUrlItem without static, so
     * creating one needs an enclosing StreamUrlItem instance.
     */
    private StreamUrlItem.Servers servers;
    private List<String> servers_web;
    private List<String> servers_compat;
    private List<String> servers_intapi;
    private List<String> servers_intupload;
    private List<String> servers_preview;
    private List<Pathitems> pathitems;
    private Cwd cwd;

    public void setSuccess(int success){
        this.success = success;
    }
    public int getSuccess(){
        return success;
    }
    public void setOid(String oid){
        this.oid = oid;
    }
    public String getOid(){
        return oid;
    }
    public void setIs_pro(int is_pro){
        this.is_pro = is_pro;
    }
    public int getIs_pro(){
        return is_pro;
    }
    public void setIs_business(int is_business){
        this.is_business = is_business;
    }
    public int getIs_business(){
        return is_business;
    }
    public void setShare_id(String share_id){
        this.share_id = share_id;
    }
    public String getShare_id(){
        return share_id;
    }
    public void setSync_id(String sync_id){
        this.sync_id = sync_id;
    }
    public String getSync_id(){
        return sync_id;
    }
    public void setRoot_sync_id(String root_sync_id){
        this.root_sync_id = root_sync_id;
    }
    public String getRoot_sync_id(){
        return root_sync_id;
    }
    public void setCompat(String compat){
        this.compat = compat;
    }
    public String getCompat(){
        return compat;
    }
    public void setPreviewonly(String previewonly){
        this.previewonly = previewonly;
    }
    public String getPreviewonly(){
        return previewonly;
    }
    public void setUpload(String upload){
        this.upload = upload;
    }
    public String getUpload(){
        return upload;
    }
    public void setLinkversion(String linkversion){
        this.linkversion = linkversion;
    }
    public String getLinkversion(){
        return linkversion;
    }
    public void setIterations(String iterations){
        this.iterations = iterations;
    }
    public String getIterations(){
        return iterations;
    }
    public void setSalt(String salt){
        this.salt = salt;
    }
    public String getSalt(){
        return salt;
    }

    public void setServers(StreamUrlItem.Servers servers){
        this.servers = servers;
    }
    public StreamUrlItem.Servers getServers(){
        return servers;
    }

    /**
     * The list reference is stored directly. null means no list was set, while an empty list means
     * one was set with no items.
     */
    public void setPathitems(List<Pathitems> pathitems){
        this.pathitems = pathitems;
    }
    public List<Pathitems> getPathitems(){
        return pathitems;
    }
    public void setCwd(Cwd cwd){
        this.cwd = cwd;
    }
    public Cwd getCwd(){
        return cwd;
    }

}
