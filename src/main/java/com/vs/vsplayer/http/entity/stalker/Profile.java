/*
 * Holds one profile record as a plain data object that Gson fills by reflection from a JSON
 * object, with the nested updated object mapped onto UpdatedBean. There is no logic: each field is
 * written either by the parser or by its setter and read back unchanged by its getter, so no state
 * is shared between members and calls need no order. Most values are Strings even when they look
 * numeric, four are int, and five are Object, so whatever JSON type arrives there is kept and
 * readers must convert or type-check what they get.
 */
package com.vs.vsplayer.http.entity.stalker;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-argument one builds instances. Every field starts
 * as null, or 0 for the int fields, until the parser or a setter fills it.
 */
public class Profile {

    /**
     * The String fields from here down take a JSON string as is and turn a JSON number or boolean
     * into its text, so 1 becomes "1". A missing key or JSON null leaves null, so callers that
     * compare or parse these values must check for null first.
     */
    private String id;
    private String name;
    private String sname;
    private String pass;
    private String parent_password;
    private String bright;
    private String contrast;
    private String saturation;
    private String video_out;
    private String volume;
    private String playback_buffer_bytes;
    private String playback_buffer_size;
    private String audio_out;
    private String mac;
    private String ls;
    private String version;
    private String lang;
    private String locale;
    private String city_id;
    private String hd;
    private String main_notify;
    private String fav_itv_on;
    private String now_playing_start;
    private String now_playing_type;
    private String now_playing_content;
    private String additional_services_on;
    private String time_last_play_tv;
    private String time_last_play_video;
    private String operator_id;
    private String storage_name;
    private String hd_content;
    private String image_version;
    private String last_change_status;
    private String last_start;
    private String last_active;
    private String keep_alive;
    private String screensaver_delay;
    private String phone;
    private String fname;
    private String login;
    private String password;
    private String stb_type;
    private String num_banks;
    private String tariff_plan_id;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON. Null stays null, a string
     * becomes String, a number becomes Double by default (7 becomes 7.0), an object becomes a Map
     * and an array a List. Readers must check with instanceof before casting.
     */
    private Object comment;
    private String now_playing_link_id;
    private String now_playing_streamer_id;
    private String just_started;
    private String last_watchdog;
    private String created;
    private String plasma_saving;
    private String ts_enabled;
    private String ts_enable_icon;
    private String ts_path;
    private String ts_max_length;
    private String ts_buffer_use;
    private String ts_action_on_exit;
    private String ts_delay;
    private String video_clock;
    private String verified;
    /**
     * First of the four int fields. A JSON number 2 and a numeric string "2" both give 2, and a
     * missing key gives 0. A value with a fractional part such as 2.5, or non-numeric text, makes
     * Gson throw, which aborts parsing of the whole Profile.
     */
    private int hdmi_event_reaction;
    private String pri_audio_lang;
    private String sec_audio_lang;
    private String pri_subtitle_lang;
    private String sec_subtitle_lang;
    private String subtitle_color;
    private String subtitle_size;
    private String show_after_loading;
    /**
     * Same Object rule as comment: a JSON true arrives as Boolean and a 1 as Double 1.0, so both
     * forms must be handled by whoever reads it.
     */
    private Object play_in_preview_by_ok;
    private String hw_version;
    private String openweathermap_city_id;
    private String theme;
    private String settings_password;
    private String expire_billing_date;
    /**
     * Object, so a numeric id arrives as a Double and a quoted one as a String; an equality test
     * must use the same type.
     */
    private Object reseller_id;
    private String account_balance;
    private String client_type;
    private String hw_version_2;
    private String blocked;
    private String units;
    /**
     * This field and the next are both Object and follow the rule described at comment, including
     * null when the key is absent.
     */
    private Object tariff_expired_date;
    private Object tariff_id_instead_expired;
    private String activation_code_auto_issue;
    /**
     * Int with the same parsing rules as hdmi_event_reaction; 0 means either absent or sent as 0.
     */
    private int last_itv_id;
    /**
     * Bound from a nested JSON object. A missing key or JSON null leaves it null, so chained calls
     * such as getUpdated().getId() need a null check.
     */
    private UpdatedBean updated;
    private String rtsp_type;
    private String rtsp_flags;
    private String stb_lang;
    private String display_menu_after_loading;
    /**
     * Int with the same rules: "120" and 120 both give 120, and absence gives 0.
     */
    private int record_max_length;
    /**
     * The annotation names the same key as the field. It keeps the JSON key "status" even if the
     * field is renamed or the Gson instance applies a naming policy.
     */
    @SerializedName("status")
    private int status;

    /**
     * Accessors below only read or write their own field, with no checks, conversion or copying.
     * Setters accept null and any text, and no field depends on another.
     */
    public String getId() {
        return id;
    }

    /**
     * Overwrites the parsed value in this object only; nothing here sends it back or checks its
     * format.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getParent_password() {
        return parent_password;
    }

    public void setParent_password(String parent_password) {
        this.parent_password = parent_password;
    }

    public String getBright() {
        return bright;
    }

    public void setBright(String bright) {
        this.bright = bright;
    }

    public String getContrast() {
        return contrast;
    }

    public void setContrast(String contrast) {
        this.contrast = contrast;
    }

    public String getSaturation() {
        return saturation;
    }

    public void setSaturation(String saturation) {
        this.saturation = saturation;
    }

    public String getVideo_out() {
        return video_out;
    }

    public void setVideo_out(String video_out) {
        this.video_out = video_out;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getPlayback_buffer_bytes() {
        return playback_buffer_bytes;
    }

    public void setPlayback_buffer_bytes(String playback_buffer_bytes) {
        this.playback_buffer_bytes = playback_buffer_bytes;
    }

    public String getPlayback_buffer_size() {
        return playback_buffer_size;
    }

    public void setPlayback_buffer_size(String playback_buffer_size) {
        this.playback_buffer_size = playback_buffer_size;
    }

    public String getAudio_out() {
        return audio_out;
    }

    public void setAudio_out(String audio_out) {
        this.audio_out = audio_out;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getMain_notify() {
        return main_notify;
    }

    public void setMain_notify(String main_notify) {
        this.main_notify = main_notify;
    }

    public String getFav_itv_on() {
        return fav_itv_on;
    }

    public void setFav_itv_on(String fav_itv_on) {
        this.fav_itv_on = fav_itv_on;
    }

    public String getNow_playing_start() {
        return now_playing_start;
    }

    public void setNow_playing_start(String now_playing_start) {
        this.now_playing_start = now_playing_start;
    }

    public String getNow_playing_type() {
        return now_playing_type;
    }

    public void setNow_playing_type(String now_playing_type) {
        this.now_playing_type = now_playing_type;
    }

    public String getNow_playing_content() {
        return now_playing_content;
    }

    public void setNow_playing_content(String now_playing_content) {
        this.now_playing_content = now_playing_content;
    }

    public String getAdditional_services_on() {
        return additional_services_on;
    }

    public void setAdditional_services_on(String additional_services_on) {
        this.additional_services_on = additional_services_on;
    }

    public String getTime_last_play_tv() {
        return time_last_play_tv;
    }

    public void setTime_last_play_tv(String time_last_play_tv) {
        this.time_last_play_tv = time_last_play_tv;
    }

    public String getTime_last_play_video() {
        return time_last_play_video;
    }

    public void setTime_last_play_video(String time_last_play_video) {
        this.time_last_play_video = time_last_play_video;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getStorage_name() {
        return storage_name;
    }

    public void setStorage_name(String storage_name) {
        this.storage_name = storage_name;
    }

    public String getHd_content() {
        return hd_content;
    }

    public void setHd_content(String hd_content) {
        this.hd_content = hd_content;
    }

    public String getImage_version() {
        return image_version;
    }

    public void setImage_version(String image_version) {
        this.image_version = image_version;
    }

    public String getLast_change_status() {
        return last_change_status;
    }

    public void setLast_change_status(String last_change_status) {
        this.last_change_status = last_change_status;
    }

    public String getLast_start() {
        return last_start;
    }

    public void setLast_start(String last_start) {
        this.last_start = last_start;
    }

    public String getLast_active() {
        return last_active;
    }

    public void setLast_active(String last_active) {
        this.last_active = last_active;
    }

    public String getKeep_alive() {
        return keep_alive;
    }

    public void setKeep_alive(String keep_alive) {
        this.keep_alive = keep_alive;
    }

    public String getScreensaver_delay() {
        return screensaver_delay;
    }

    public void setScreensaver_delay(String screensaver_delay) {
        this.screensaver_delay = screensaver_delay;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * Returns the text exactly as parsed or last set. Null means the key was absent, was JSON
     * null, or was never set.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStb_type() {
        return stb_type;
    }

    public void setStb_type(String stb_type) {
        this.stb_type = stb_type;
    }

    public String getNum_banks() {
        return num_banks;
    }

    public void setNum_banks(String num_banks) {
        this.num_banks = num_banks;
    }

    public String getTariff_plan_id() {
        return tariff_plan_id;
    }

    public void setTariff_plan_id(String tariff_plan_id) {
        this.tariff_plan_id = tariff_plan_id;
    }

    /**
     * Returns whatever runtime type Gson chose, or what setComment stored, so a numeric comment
     * comes back as a Double rather than a String.
     */
    public Object getComment() {
        return comment;
    }

    /**
     * Accepts any object, including a Map or List. The same reference is later returned by
     * getComment.
     */
    public void setComment(Object comment) {
        this.comment = comment;
    }

    public String getNow_playing_link_id() {
        return now_playing_link_id;
    }

    public void setNow_playing_link_id(String now_playing_link_id) {
        this.now_playing_link_id = now_playing_link_id;
    }

    public String getNow_playing_streamer_id() {
        return now_playing_streamer_id;
    }

    public void setNow_playing_streamer_id(String now_playing_streamer_id) {
        this.now_playing_streamer_id = now_playing_streamer_id;
    }

    public String getJust_started() {
        return just_started;
    }

    public void setJust_started(String just_started) {
        this.just_started = just_started;
    }

    public String getLast_watchdog() {
        return last_watchdog;
    }

    public void setLast_watchdog(String last_watchdog) {
        this.last_watchdog = last_watchdog;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getPlasma_saving() {
        return plasma_saving;
    }

    public void setPlasma_saving(String plasma_saving) {
        this.plasma_saving = plasma_saving;
    }

    public String getTs_enabled() {
        return ts_enabled;
    }

    public void setTs_enabled(String ts_enabled) {
        this.ts_enabled = ts_enabled;
    }

    public String getTs_enable_icon() {
        return ts_enable_icon;
    }

    public void setTs_enable_icon(String ts_enable_icon) {
        this.ts_enable_icon = ts_enable_icon;
    }

    public String getTs_path() {
        return ts_path;
    }

    public void setTs_path(String ts_path) {
        this.ts_path = ts_path;
    }

    public String getTs_max_length() {
        return ts_max_length;
    }

    public void setTs_max_length(String ts_max_length) {
        this.ts_max_length = ts_max_length;
    }

    public String getTs_buffer_use() {
        return ts_buffer_use;
    }

    public void setTs_buffer_use(String ts_buffer_use) {
        this.ts_buffer_use = ts_buffer_use;
    }

    public String getTs_action_on_exit() {
        return ts_action_on_exit;
    }

    public void setTs_action_on_exit(String ts_action_on_exit) {
        this.ts_action_on_exit = ts_action_on_exit;
    }

    public String getTs_delay() {
        return ts_delay;
    }

    public void setTs_delay(String ts_delay) {
        this.ts_delay = ts_delay;
    }

    public String getVideo_clock() {
        return video_clock;
    }

    public void setVideo_clock(String video_clock) {
        this.video_clock = video_clock;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    /**
     * Returns 0 both when the key was missing and when the server sent 0; the two cases cannot be
     * told apart here.
     */
    public int getHdmi_event_reaction() {
        return hdmi_event_reaction;
    }

    public void setHdmi_event_reaction(int hdmi_event_reaction) {
        this.hdmi_event_reaction = hdmi_event_reaction;
    }

    public String getPri_audio_lang() {
        return pri_audio_lang;
    }

    public void setPri_audio_lang(String pri_audio_lang) {
        this.pri_audio_lang = pri_audio_lang;
    }

    public String getSec_audio_lang() {
        return sec_audio_lang;
    }

    public void setSec_audio_lang(String sec_audio_lang) {
        this.sec_audio_lang = sec_audio_lang;
    }

    public String getPri_subtitle_lang() {
        return pri_subtitle_lang;
    }

    public void setPri_subtitle_lang(String pri_subtitle_lang) {
        this.pri_subtitle_lang = pri_subtitle_lang;
    }

    public String getSec_subtitle_lang() {
        return sec_subtitle_lang;
    }

    public void setSec_subtitle_lang(String sec_subtitle_lang) {
        this.sec_subtitle_lang = sec_subtitle_lang;
    }

    public String getSubtitle_color() {
        return subtitle_color;
    }

    public void setSubtitle_color(String subtitle_color) {
        this.subtitle_color = subtitle_color;
    }

    public String getSubtitle_size() {
        return subtitle_size;
    }

    public void setSubtitle_size(String subtitle_size) {
        this.subtitle_size = subtitle_size;
    }

    public String getShow_after_loading() {
        return show_after_loading;
    }

    public void setShow_after_loading(String show_after_loading) {
        this.show_after_loading = show_after_loading;
    }

    /**
     * May be a Boolean, Double, String or null depending on the JSON, so callers must test the
     * type before using it.
     */
    public Object getPlay_in_preview_by_ok() {
        return play_in_preview_by_ok;
    }

    public void setPlay_in_preview_by_ok(Object play_in_preview_by_ok) {
        this.play_in_preview_by_ok = play_in_preview_by_ok;
    }

    public String getHw_version() {
        return hw_version;
    }

    public void setHw_version(String hw_version) {
        this.hw_version = hw_version;
    }

    public String getOpenweathermap_city_id() {
        return openweathermap_city_id;
    }

    public void setOpenweathermap_city_id(String openweathermap_city_id) {
        this.openweathermap_city_id = openweathermap_city_id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getSettings_password() {
        return settings_password;
    }

    public void setSettings_password(String settings_password) {
        this.settings_password = settings_password;
    }

    public String getExpire_billing_date() {
        return expire_billing_date;
    }

    public void setExpire_billing_date(String expire_billing_date) {
        this.expire_billing_date = expire_billing_date;
    }

    /**
     * Object result; compare by type, since a Double 3.0 does not equal the String "3".
     */
    public Object getReseller_id() {
        return reseller_id;
    }

    public void setReseller_id(Object reseller_id) {
        this.reseller_id = reseller_id;
    }

    public String getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getHw_version_2() {
        return hw_version_2;
    }

    public void setHw_version_2(String hw_version_2) {
        this.hw_version_2 = hw_version_2;
    }

    public String getBlocked() {
        return blocked;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Null when the JSON held null or lacked the key; otherwise any of the Object runtime types.
     */
    public Object getTariff_expired_date() {
        return tariff_expired_date;
    }

    public void setTariff_expired_date(Object tariff_expired_date) {
        this.tariff_expired_date = tariff_expired_date;
    }

    public Object getTariff_id_instead_expired() {
        return tariff_id_instead_expired;
    }

    public void setTariff_id_instead_expired(Object tariff_id_instead_expired) {
        this.tariff_id_instead_expired = tariff_id_instead_expired;
    }

    public String getActivation_code_auto_issue() {
        return activation_code_auto_issue;
    }

    public void setActivation_code_auto_issue(String activation_code_auto_issue) {
        this.activation_code_auto_issue = activation_code_auto_issue;
    }

    /**
     * Unboxed int, so there is no null case; a missing value reads as 0.
     */
    public int getLast_itv_id() {
        return last_itv_id;
    }

    public void setLast_itv_id(int last_itv_id) {
        this.last_itv_id = last_itv_id;
    }

    /**
     * May return null; see the updated field.
     */
    public UpdatedBean getUpdated() {
        return updated;
    }

    /**
     * Stores the given reference, so later changes to that UpdatedBean are seen through
     * getUpdated.
     */
    public void setUpdated(UpdatedBean updated) {
        this.updated = updated;
    }

    public String getRtsp_type() {
        return rtsp_type;
    }

    public void setRtsp_type(String rtsp_type) {
        this.rtsp_type = rtsp_type;
    }

    public String getRtsp_flags() {
        return rtsp_flags;
    }

    public void setRtsp_flags(String rtsp_flags) {
        this.rtsp_flags = rtsp_flags;
    }

    public String getStb_lang() {
        return stb_lang;
    }

    public void setStb_lang(String stb_lang) {
        this.stb_lang = stb_lang;
    }

    public String getDisplay_menu_after_loading() {
        return display_menu_after_loading;
    }

    public void setDisplay_menu_after_loading(String display_menu_after_loading) {
        this.display_menu_after_loading = display_menu_after_loading;
    }

    /**
     * Returns 0 when the key was absent.
     */
    public int getRecord_max_length() {
        return record_max_length;
    }

    public void setRecord_max_length(int record_max_length) {
        this.record_max_length = record_max_length;
    }

    /**
     * Reads the value bound from the "status" key; 0 also covers a missing key.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Overwrites only the local copy of the value.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be created without an enclosing Profile instance, which is
     * how Gson builds it for the updated key. Its four String fields follow the same string and
     * null rules as the outer class.
     */
    public static class UpdatedBean {

        private String id;
        private String uid;
        private String anec;
        private String vclub;

        /**
         * Null when the nested object lacked the key.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAnec() {
            return anec;
        }

        public void setAnec(String anec) {
            this.anec = anec;
        }

        public String getVclub() {
            return vclub;
        }

        /**
         * Stores the value without any checks.
         */
        public void setVclub(String vclub) {
            this.vclub = vclub;
        }
    }
}
