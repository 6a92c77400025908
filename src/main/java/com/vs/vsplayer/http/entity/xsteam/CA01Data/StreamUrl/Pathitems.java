/*
 * Describes one entry of the pathitems list in Lpl_data as a mutable bean: thirty-two private
 * fields with one getter/setter pair each, and only the implicit no-argument constructor. Its
 * fields match Cwd name for name and type for type, but in a different order and with no shared
 * base type. Code that treats both alike therefore has to copy or read each field separately.
 * Nothing is validated; references default to null and numeric fields to 0.
 */
package com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl;

import java.util.List;

public class Pathitems {
    /**
     * All String fields keep whatever the setter received, with no trimming or format checks.
     */
    private String enc_name;
    private String enc_share_name;
    private String share_id;
    private String share_key_id;
    private String type;
    private String id;
    private String sync_id;
    private String blob_id;
    private String enc_data_key;
    private String pid;
    private String date;
    private String usertime;
    /**
     * size and enc_piece_bytes use long, so a value such as 5,000,000,000, which exceeds the int
     * maximum of 2,147,483,647, is held without overflow.
     */
    private long size;
    private long enc_piece_bytes;
    private String cachekey;
    private String hist_id;
    private String user_id;
    private String event_type;
    /**
     * has_thumb1 and has_thumb2 are text, unlike the int is_* flags that follow.
     */
    private String has_thumb1;
    private String has_thumb2;
    /**
     * The five is_* flags and the two event_is_* values are plain ints; an unset one reads 0, the
     * same as an explicit 0.
     */
    private int is_readonly;
    private int is_publink;
    private int is_shared;
    private int is_share_root;
    private int is_deleted;
    /**
     * This list is read and written only through getString and setString, and it stays null until
     * set.
     */
    private List<String> event_sync_type;
    private int event_is_share;
    private int event_is_link;
    private String event_device_id;
    private String event_device_name;
    private String event_user_id;
    private String event_username;
    /**
     * Every setter overwrites its field with the argument and every getter returns it unchanged,
     * so the last call wins and no earlier value is kept.
     */
    public void setEnc_name(String enc_name){
        this.enc_name = enc_name;
    }
    public String getEnc_name(){
        return enc_name;
    }
    public void setEnc_share_name(String enc_share_name){
        this.enc_share_name = enc_share_name;
    }
    public String getEnc_share_name(){
        return enc_share_name;
    }
    public void setShare_id(String share_id){
        this.share_id = share_id;
    }
    public String getShare_id(){
        return share_id;
    }
    public void setShare_key_id(String share_key_id){
        this.share_key_id = share_key_id;
    }
    public String getShare_key_id(){
        return share_key_id;
    }
    public void setType(String type){
        this.type = type;
    }
    public String getType(){
        return type;
    }
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return id;
    }
    public void setSync_id(String sync_id){
        this.sync_id = sync_id;
    }
    public String getSync_id(){
        return sync_id;
    }
    public void setBlob_id(String blob_id){
        this.blob_id = blob_id;
    }
    public String getBlob_id(){
        return blob_id;
    }
    public void setEnc_data_key(String enc_data_key){
        this.enc_data_key = enc_data_key;
    }
    public String getEnc_data_key(){
        return enc_data_key;
    }
    public void setPid(String pid){
        this.pid = pid;
    }
    public String getPid(){
        return pid;
    }
    public void setDate(String date){
        this.date = date;
    }
    public String getDate(){
        return date;
    }
    public void setUsertime(String usertime){
        this.usertime = usertime;
    }
    public String getUsertime(){
        return usertime;
    }
    /**
     * No lower bound is checked, so 0 and negative sizes are stored as given.
     */
    public void setSize(long size){
        this.size = size;
    }
    public long getSize(){
        return size;
    }
    /**
     * Stored as given; nothing here relates this value to size.
     */
    public void setEnc_piece_bytes(long enc_piece_bytes){
        this.enc_piece_bytes = enc_piece_bytes;
    }
    public long getEnc_piece_bytes(){
        return enc_piece_bytes;
    }
    public void setCachekey(String cachekey){
        this.cachekey = cachekey;
    }
    public String getCachekey(){
        return cachekey;
    }
    public void setHist_id(String hist_id){
        this.hist_id = hist_id;
    }
    public String getHist_id(){
        return hist_id;
    }
    public void setUser_id(String user_id){
        this.user_id = user_id;
    }
    public String getUser_id(){
        return user_id;
    }
    public void setEvent_type(String event_type){
        this.event_type = event_type;
    }
    public String getEvent_type(){
        return event_type;
    }
    public void setHas_thumb1(String has_thumb1){
        this.has_thumb1 = has_thumb1;
    }
    public String getHas_thumb1(){
        return has_thumb1;
    }
    public void setHas_thumb2(String has_thumb2){
        this.has_thumb2 = has_thumb2;
    }
    public String getHas_thumb2(){
        return has_thumb2;
    }
    /**
     * Any int is accepted, and nothing here maps it to true or false.
     */
    public void setIs_readonly(int is_readonly){
        this.is_readonly = is_readonly;
    }
    public int getIs_readonly(){
        return is_readonly;
    }
    public void setIs_publink(int is_publink){
        this.is_publink = is_publink;
    }
    public int getIs_publink(){
        return is_publink;
    }
    public void setIs_shared(int is_shared){
        this.is_shared = is_shared;
    }
    public int getIs_shared(){
        return is_shared;
    }
    public void setIs_share_root(int is_share_root){
        this.is_share_root = is_share_root;
    }
    public int getIs_share_root(){
        return is_share_root;
    }
    public void setIs_deleted(int is_deleted){
        this.is_deleted = is_deleted;
    }
    public int getIs_deleted(){
        return is_deleted;
    }
    /**
     * Stores event_sync_type despite the method name. The caller's list object is kept, not a
     * copy, so adding to that list afterwards also changes what getString returns.
     */
    public void setString(List<String> event_sync_type){
        this.event_sync_type = event_sync_type;
    }
    /**
     * Returns the stored list reference or null; changing that list changes this entry.
     */
    public List<String> getString(){
        return event_sync_type;
    }
    public void setEvent_is_share(int event_is_share){
        this.event_is_share = event_is_share;
    }
    public int getEvent_is_share(){
        return event_is_share;
    }
    public void setEvent_is_link(int event_is_link){
        this.event_is_link = event_is_link;
    }
    public int getEvent_is_link(){
        return event_is_link;
    }
    public void setEvent_device_id(String event_device_id){
        this.event_device_id = event_device_id;
    }
    public String getEvent_device_id(){
        return event_device_id;
    }
    public void setEvent_device_name(String event_device_name){
        this.event_device_name = event_device_name;
    }
    public String getEvent_device_name(){
        return event_device_name;
    }
    public void setEvent_user_id(String event_user_id){
        this.event_user_id = event_user_id;
    }
    public String getEvent_user_id(){
        return event_user_id;
    }
    public void setEvent_username(String event_username){
        this.event_username = event_username;
    }
    public String getEvent_username(){
        return event_username;
    }

}
