/*
 * Holds one live channel record as flat text fields plus two lists: the channel's programme
 * entries and its nested Cmds stream-link entries. Nearly every value is kept as a String,
 * including numbers and on/off flags, so callers compare against text such as "1" rather than
 * against numbers or booleans. Setters fill the object and getters hand the values back unchanged.
 * The only logic is in two places: the static getLockedFromStalkServer folds the lock and censored
 * fields into a "lock" or "unlock" label, and toString dumps most fields into one string.
 */
package com.vs.vsplayer.http.entity.stalker.live;

import com.vs.vsplayer.http.entity.xsteam.live.Epg;

import java.util.List;

/**
 * No constructor is declared, so the default one leaves every field null until its setter runs,
 * and any getter can therefore return null.
 */
public class SLiveInfo {
    private String id;              // ID канала
    private String name;            // Название канала
    private String number;          // Номер канала
    /**
     * getLockedFromStalkServer compares this with "1". That value forces the "lock" result
     * whatever lock holds.
     */
    private String censored;
    private String cmd;             // Ссылка на поток канала
    private String cost;
    private String count;
    private String status;
    private String hd;

    private String tv_genre_id;     // ID принадлежности к группе
    private String base_ch;
    private String xmltv_id;

    private String service_id;
    private String bonus_ch;
    private String volume_correction;
    private String mc_cmd;          // Еще одна ссылка
    private String enable_tv_archive;
    private String wowza_tmp_link;
    private String wowza_dvr;
    private String use_http_tmp_link;

    private String monitoring_status;
    private String enable_monitoring;
    private String enable_wowza_load_balancing;
    private String cmd_1;           // Ссылка
    private String cmd_2;
    private String cmd_3;
    private String logo;            // Имя файла логотипа
    private String correct_time;
    private String nimble_dvr;
    private String allow_pvr;
    private String allow_local_pvr;
    private String allow_remote_pvr;
    private String modified;
    private String allow_local_timeshift;
    private String nginx_secure_link;
    private String tv_archive_duration;
    /**
     * This is separate from lock below: getLockedFromStalkServer reads lock and censored, not this
     * field.
     */
    private String locked;
    private String lock;                // "1" - канал заблокирован
    private String fav;
    private String archive;             // Архивный или нет
    private String genres_str;
    private String tv_archive_type;
    private String cur_playing;         // Текущая передача
    /**
     * The element type is imported from the xsteam live package, so this list shares its programme
     * type with that package.
     */
    private List<Epg> epg;
    private String open;
    /**
     * Holds the alternative stream entries for this channel, one Cmds object each. It stays null
     * until setCmds is called.
     */
    private List<Cmds> cmds;
    private String use_load_balancing;
    private String pvr;
    /**
     * Its getter and setter sit at the end of the class. It and tv_archive_type do not appear in
     * the toString output.
     */
    private String flussonic_dvr;

    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return id;
    }

    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return name;
    }

    public void setNumber(String number){
        this.number = number;
    }
    public String getNumber(){
        return number;
    }

    public void setCensored(String censored) {
        this.censored = censored;
    }
    public String getCensored() {
        return censored;
    }

    public void setCmd(String cmd){
        this.cmd = cmd;
    }
    public String getCmd(){
        return cmd;
    }

    public void setCost(String cost){
        this.cost = cost;
    }
    public String getCost(){
        return cost;
    }

    public void setCount(String count){
        this.count = count;
    }
    public String getCount(){
        return count;
    }

    public void setStatus(String status){
        this.status = status;
    }
    public String getStatus(){
        return status;
    }

    public void setHd(String hd){
        this.hd = hd;
    }
    public String getHd(){
        return hd;
    }

    public void setTv_genre_id(String tv_genre_id){
        this.tv_genre_id = tv_genre_id;
    }
    public String getTv_genre_id(){
        return tv_genre_id;
    }

    public void setBase_ch(String base_ch){
        this.base_ch = base_ch;
    }
    public String getBase_ch(){
        return base_ch;
    }

    public void setXmltv_id(String xmltv_id){
        this.xmltv_id = xmltv_id;
    }
    public String getXmltv_id(){
        return xmltv_id;
    }

    public void setService_id(String service_id){
        this.service_id = service_id;
    }
    public String getService_id(){
        return service_id;
    }

    public void setBonus_ch(String bonus_ch){
        this.bonus_ch = bonus_ch;
    }
    public String getBonus_ch(){
        return bonus_ch;
    }

    public void setVolume_correction(String volume_correction){
        this.volume_correction = volume_correction;
    }
    public String getVolume_correction(){
        return volume_correction;
    }

    public void setMc_cmd(String mc_cmd){
        this.mc_cmd = mc_cmd;
    }
    public String getMc_cmd(){
        return mc_cmd;
    }

    public void setEnable_tv_archive(String enable_tv_archive){
        this.enable_tv_archive = enable_tv_archive;
    }
    public String getEnable_tv_archive(){
        return enable_tv_archive;
    }

    public void setWowza_tmp_link(String wowza_tmp_link){
        this.wowza_tmp_link = wowza_tmp_link;
    }
    public String getWowza_tmp_link(){
        return wowza_tmp_link;
    }

    public void setWowza_dvr(String wowza_dvr){
        this.wowza_dvr = wowza_dvr;
    }
    public String getWowza_dvr(){
        return wowza_dvr;
    }

    public void setUse_http_tmp_link(String use_http_tmp_link){
        this.use_http_tmp_link = use_http_tmp_link;
    }
    public String getUse_http_tmp_link(){
        return use_http_tmp_link;
    }

    public void setMonitoring_status(String monitoring_status){
        this.monitoring_status = monitoring_status;
    }
    public String getMonitoring_status(){
        return monitoring_status;
    }

    public void setEnable_monitoring(String enable_monitoring){
        this.enable_monitoring = enable_monitoring;
    }
    public String getEnable_monitoring(){
        return enable_monitoring;
    }

    public void setEnable_wowza_load_balancing(String enable_wowza_load_balancing){
        this.enable_wowza_load_balancing = enable_wowza_load_balancing;
    }
    public String getEnable_wowza_load_balancing(){
        return enable_wowza_load_balancing;
    }

    public void setCmd_1(String cmd_1){
        this.cmd_1 = cmd_1;
    }
    public String getCmd_1(){
        return cmd_1;
    }

    public void setCmd_2(String cmd_2){
        this.cmd_2 = cmd_2;
    }
    public String getCmd_2(){
        return cmd_2;
    }
    public void setCmd_3(String cmd_3){
        this.cmd_3 = cmd_3;
    }
    public String getCmd_3(){
        return cmd_3;
    }

    public void setLogo(String logo){
        this.logo = logo;
    }
    public String getLogo(){
        return logo;
    }

    public void setCorrect_time(String correct_time){
        this.correct_time = correct_time;
    }
    public String getCorrect_time(){
        return correct_time;
    }

    public void setNimble_dvr(String nimble_dvr){
        this.nimble_dvr = nimble_dvr;
    }
    public String getNimble_dvr(){
        return nimble_dvr;
    }

    public void setAllow_pvr(String allow_pvr){
        this.allow_pvr = allow_pvr;
    }
    public String getAllow_pvr(){
        return allow_pvr;
    }

    public void setAllow_local_pvr(String allow_local_pvr){
        this.allow_local_pvr = allow_local_pvr;
    }
    public String getAllow_local_pvr(){
        return allow_local_pvr;
    }

    public void setAllow_remote_pvr(String allow_remote_pvr){
        this.allow_remote_pvr = allow_remote_pvr;
    }
    public String getAllow_remote_pvr(){
        return allow_remote_pvr;
    }

    public void setModified(String modified){
        this.modified = modified;
    }
    public String getModified(){
        return modified;
    }

    public void setAllow_local_timeshift(String allow_local_timeshift){
        this.allow_local_timeshift = allow_local_timeshift;
    }
    public String getAllow_local_timeshift(){
        return allow_local_timeshift;
    }

    public void setNginx_secure_link(String nginx_secure_link){
        this.nginx_secure_link = nginx_secure_link;
    }
    public String getNginx_secure_link(){
        return nginx_secure_link;
    }

    public void setTv_archive_duration(String tv_archive_duration){
        this.tv_archive_duration = tv_archive_duration;
    }
    public String getTv_archive_duration(){
        return tv_archive_duration;
    }

    public void setLocked(String locked){
        this.locked = locked;
    }
    public String getLocked(){
        return locked;
    }

    public void setLock(String lock){
        this.lock = lock;
    }
    public String getLock(){
        return lock;
    }

    public void setFav(String fav){
        this.fav = fav;
    }
    public String getFav(){
        return fav;
    }

    public void setArchive(String archive){
        this.archive = archive;
    }
    public String getArchive(){
        return archive;
    }

    public void setGenres_str(String genres_str){
        this.genres_str = genres_str;
    }
    public String getGenres_str(){
        return genres_str;
    }

    public void setCur_playing(String cur_playing){
        this.cur_playing = cur_playing;
    }
    public String getCur_playing(){
        return cur_playing;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list are visible
     * through getEpg.
     */
    public void setEpg(List<Epg> epg){
        this.epg = epg;
    }
    public List<Epg> getEpg(){
        return epg;
    }

    public void setOpen(String open){
        this.open = open;
    }
    public String getOpen(){
        return open;
    }

    public void setCmds(List<Cmds> cmds){
        this.cmds = cmds;
    }
    /**
     * Returns the held list itself, not a copy, so adding or removing entries through it changes
     * this channel.
     */
    public List<Cmds> getCmds(){
        return cmds;
    }

    public void setUse_load_balancing(String use_load_balancing){
        this.use_load_balancing = use_load_balancing;
    }
    public String getUse_load_balancing(){
        return use_load_balancing;
    }

    public void setPvr(String pvr){
        this.pvr = pvr;
    }
    public String getPvr(){
        return pvr;
    }

    /**
     * Describes one stream link for the channel. Priority, status and the flag fields are Strings,
     * so ordering by priority needs numeric parsing: compared as text, "10" sorts before "9". This
     * class has no toString override, so SLiveInfo.toString prints these entries in the default
     * Object form of class name and hash.
     */
    public static class Cmds {
        private String id;                      // ID ссылки канала
        /**
         * Nothing here ties this value to the enclosing SLiveInfo id; it holds whatever the setter
         * received.
         */
        private String ch_id;                   // ID канала
        private String priority;                // Приоритет
        private String url;                     // Ссылка
        private String status;
        private String use_http_tmp_link;
        private String wowza_tmp_link;
        private String user_agent_filter;
        private String use_load_balancing;
        private String changed;
        private String enable_monitoring;
        private String enable_balancer_monitoring;
        private String nginx_secure_link;
        private String flussonic_tmp_link;

        public void setId(String id){
            this.id = id;
        }
        public String getId(){
            return id;
        }

        public void setCh_id(String ch_id){
            this.ch_id = ch_id;
        }
        public String getCh_id(){
            return ch_id;
        }

        public void setPriority(String priority){
            this.priority = priority;
        }
        public String getPriority(){
            return priority;
        }

        public void setUrl(String url){
            this.url = url;
        }
        public String getUrl(){
            return url;
        }

        public void setStatus(String status){
            this.status = status;
        }
        public String getStatus(){
            return status;
        }

        public void setUse_http_tmp_link(String use_http_tmp_link){
            this.use_http_tmp_link = use_http_tmp_link;
        }
        public String getUse_http_tmp_link(){
            return use_http_tmp_link;
        }

        public void setWowza_tmp_link(String wowza_tmp_link){
            this.wowza_tmp_link = wowza_tmp_link;
        }
        public String getWowza_tmp_link(){
            return wowza_tmp_link;
        }

        public void setUser_agent_filter(String user_agent_filter){
            this.user_agent_filter = user_agent_filter;
        }
        public String getUser_agent_filter(){
            return user_agent_filter;
        }

        public void setUse_load_balancing(String use_load_balancing){
            this.use_load_balancing = use_load_balancing;
        }
        public String getUse_load_balancing(){
            return use_load_balancing;
        }

        public void setChanged(String changed){
            this.changed = changed;
        }
        public String getChanged(){
            return changed;
        }

        public void setEnable_monitoring(String enable_monitoring){
            this.enable_monitoring = enable_monitoring;
        }
        public String getEnable_monitoring(){
            return enable_monitoring;
        }

        public void setEnable_balancer_monitoring(String enable_balancer_monitoring){
            this.enable_balancer_monitoring = enable_balancer_monitoring;
        }
        public String getEnable_balancer_monitoring(){
            return enable_balancer_monitoring;
        }

        public void setNginx_secure_link(String nginx_secure_link){
            this.nginx_secure_link = nginx_secure_link;
        }
        public String getNginx_secure_link(){
            return nginx_secure_link;
        }

        public void setFlussonic_tmp_link(String flussonic_tmp_link){
            this.flussonic_tmp_link = flussonic_tmp_link;
        }
        public String getFlussonic_tmp_link(){
            return flussonic_tmp_link;
        }
    }

    /**
     * Derives a two-value label, with censored checked first. If censored is "1" the result is
     * "lock"; otherwise a lock of "1" gives "lock", and anything else, including null, gives
     * "unlock". For example, lock "0" with censored "1" gives "lock", lock "1" with censored null
     * gives "lock", and lock "0" with censored "0" gives "unlock". The channel argument itself
     * must not be null, because its getters are called without a check.
     */
    public static String getLockedFromStalkServer(SLiveInfo channel) {
        // The null check before equals keeps a missing lock value from throwing; a null lock
        // simply counts as unlocked. This line runs even when censored later decides the result.
        String locked = channel.getLock() != null && channel.getLock().equals("1") ? "lock" : "unlock";
        // Calling equals on the literal makes a null censored value give false instead of
        // throwing.
        return "1".equals(channel.getCensored()) ? "lock" : locked;
    }

    @Override
    public String toString() {
        // Null fields print as the text null. The epg and cmds lists are rendered through their
        // own toString, so the output depends on the element classes.
        return "SLiveInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", censored='" + censored + '\'' +
                ", cmd='" + cmd + '\'' +
                ", cost='" + cost + '\'' +
                ", count='" + count + '\'' +
                ", status='" + status + '\'' +
                ", hd='" + hd + '\'' +
                ", tv_genre_id='" + tv_genre_id + '\'' +
                ", base_ch='" + base_ch + '\'' +
                ", xmltv_id='" + xmltv_id + '\'' +
                ", service_id='" + service_id + '\'' +
                ", bonus_ch='" + bonus_ch + '\'' +
                ", volume_correction='" + volume_correction + '\'' +
                ", mc_cmd='" + mc_cmd + '\'' +
                ", enable_tv_archive='" + enable_tv_archive + '\'' +
                ", wowza_tmp_link='" + wowza_tmp_link + '\'' +
                ", wowza_dvr='" + wowza_dvr + '\'' +
                ", use_http_tmp_link='" + use_http_tmp_link + '\'' +
                ", monitoring_status='" + monitoring_status + '\'' +
                ", enable_monitoring='" + enable_monitoring + '\'' +
                ", enable_wowza_load_balancing='" + enable_wowza_load_balancing + '\'' +
                ", cmd_1='" + cmd_1 + '\'' +
                ", cmd_2='" + cmd_2 + '\'' +
                ", cmd_3='" + cmd_3 + '\'' +
                ", logo='" + logo + '\'' +
                ", correct_time='" + correct_time + '\'' +
                ", nimble_dvr='" + nimble_dvr + '\'' +
                ", allow_pvr='" + allow_pvr + '\'' +
                ", allow_local_pvr='" + allow_local_pvr + '\'' +
                ", allow_remote_pvr='" + allow_remote_pvr + '\'' +
                ", modified='" + modified + '\'' +
                ", allow_local_timeshift='" + allow_local_timeshift + '\'' +
                ", nginx_secure_link='" + nginx_secure_link + '\'' +
                ", tv_archive_duration='" + tv_archive_duration + '\'' +
                ", locked='" + locked + '\'' +
                ", lock='" + lock + '\'' +
                ", fav='" + fav + '\'' +
                ", archive='" + archive + '\'' +
                ", genres_str='" + genres_str + '\'' +
                ", cur_playing='" + cur_playing + '\'' +
                ", epg=" + epg +
                ", open='" + open + '\'' +
                ", cmds=" + cmds +
                ", use_load_balancing='" + use_load_balancing + '\'' +
                ", pvr='" + pvr + '\'' +
                '}';
    }

    public String getFlussonic_dvr() {
        return flussonic_dvr;
    }

    public void setFlussonic_dvr(String flussonic_dvr) {
        this.flussonic_dvr = flussonic_dvr;
    }

    public String getTv_archive_type() {
        return tv_archive_type;
    }

    public void setTv_archive_type(String tv_archive_type) {
        this.tv_archive_type = tv_archive_type;
    }
}
