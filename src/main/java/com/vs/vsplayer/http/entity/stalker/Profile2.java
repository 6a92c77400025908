/*
 * Keeps one large record of named values, mostly text with some boolean, double, Object, list and
 * nested-record fields, behind plain getter and setter pairs, plus a toString that writes every
 * instance field into one line. getIntance lazily creates a single shared instance and keeps it in
 * a static field, so whatever one caller writes through that instance's setters is what later
 * callers read back through its getters. The constructor is the implicit public one, so objects
 * made with new are separate from the shared one. No method converts, validates or copies
 * anything: setters store what they are given and getters hand it back. The nested Updated record
 * is reached through the updated field.
 */
package com.vs.vsplayer.http.entity.stalker;

import java.util.List;

public class Profile2 {
    /**
     * Null until the first getIntance call, then the shared instance; nothing in this class resets
     * or replaces it afterwards, so it lasts as long as the class stays loaded.
     */
    private static Profile2 g_Profile2 = null ;
    /**
     * An inner class, not a static nested one, so every Updated holds a hidden reference to an
     * enclosing Profile2 and its one constructor takes that Profile2 as a hidden argument: create
     * it as profile.new Updated(), since reflective construction with no arguments finds no such
     * constructor.
     */
    public class Updated{
        private String id;
        private String uid;
        /**
         * Kept under this name exactly as stored; the class attaches no format or range to anec or
         * vclub and does not read them itself.
         */
        private String anec;
        private String vclub;

        /**
         * Setters here store the argument unchanged, with no null check, trimming or copy; passing
         * null returns the field to the state of a fresh object.
         */
        public void setId(String id) {
            this.id = id;
        }
        /**
         * Hands back the stored reference itself; because String is immutable, a caller cannot
         * change this object's text through the returned value and has to call the setter to
         * replace it.
         */
        public String getId() {
            return id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
        public String getUid() {
            return uid;
        }

        public void setAnec(String anec) {
            this.anec = anec;
        }
        public String getAnec() {
            return anec;
        }

        /**
         * Plain overwrite with no history, so the previous text is gone once this runs.
         */
        public void setVclub(String vclub) {
            this.vclub = vclub;
        }
        public String getVclub() {
            return vclub;
        }

    }
    /**
     * Declares no members, so an instance carries nothing beyond the hidden link to its enclosing
     * Profile2 that every inner-class instance has.
     */
    public class Allowed_stb_types {

    }
    /**
     * Likewise empty and likewise an inner class, so creating one also needs an enclosing
     * Profile2, as in profile.new Allowed_stb_types_for_local_recording().
     */
    public class Allowed_stb_types_for_local_recording {

    }

    /**
     * Each String field from here on starts as null on a new object and holds whatever text its
     * setter last received; text a caller wants as a number must be parsed by that caller, and
     * Integer.parseInt(null) throws NumberFormatException.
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
    private String ip;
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
    private String comment;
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
    private String hdmi_event_reaction;
    private String pri_audio_lang;
    private String sec_audio_lang;
    private String pri_subtitle_lang;
    private String sec_subtitle_lang;
    private String subtitle_color;
    private String subtitle_size;
    private String show_after_loading;
    private String play_in_preview_by_ok;
    private String hw_version;
    private String openweathermap_city_id;
    private String theme;
    private String settings_password;
    private String expire_billing_date;
    private String reseller_id;
    private String account_balance;
    private String client_type;
    private String hw_version_2;
    private String blocked;
    private String units;
    private String tariff_expired_date;
    private String tariff_id_instead_expired;
    private String activation_code_auto_issue;
    private String last_itv_id;
    /**
     * Reference to an Updated created elsewhere; null until setUpdated runs, and toString then
     * prints updated=null for it.
     */
    private Updated updated;
    private String rtsp_type;
    private String rtsp_flags;
    private String stb_lang;
    private String display_menu_after_loading;
    private String record_max_length;
    private String web_proxy_host;
    private String web_proxy_port;
    private String web_proxy_user;
    private String web_proxy_pass;
    private String web_proxy_exclude_list;
    private String demo_video_url;
    private String tv_quality_filter;
    /**
     * Primitive boolean: an object on which setIs_moderator was never called reads false, the same
     * as an explicit false, so the two cases cannot be told apart.
     */
    private boolean is_moderator;
    /**
     * Primitive double starting at 0.0; toString prints it with Double's formatting, so a stored
     * 0.25 appears as timeslot_ratio=0.25 and an unset one as timeslot_ratio=0.0.
     */
    private double timeslot_ratio;
    private String timeslot;
    private String kinopoisk_rating;
    private String enable_tariff_plans;
    private String strict_stb_type_check;
    private String cas_type;
    /**
     * Declared as Object, so it keeps whatever runtime type the setter received; readers have to
     * test it with instanceof before casting, because a cast to the wrong type throws
     * ClassCastException.
     */
    private Object cas_params;
    private String cas_web_params;
    private String cas_hw_descrambling;
    private String cas_ini_file;
    private String logarithm_volume_control;
    private String allow_subscription_from_stb;
    private String deny_720p_gmode_on_mag200;
    private String enable_arrow_keys_setpos;
    private String show_purchased_filter;
    private String timezone_diff;
    private boolean enable_connection_problem_indication;
    private String invert_channel_switch_direction;
    private String play_in_preview_only_by_ok;
    private String enable_stream_error_logging;
    private String always_enabled_subtitles;
    private String enable_service_button;
    private String enable_setting_access_by_pass;
    private String tv_archive_continued;
    private String plasma_saving_timeout;
    private String show_tv_only_hd_filter_option;
    private String tv_playback_retry_limit;
    private String fading_tv_retry_timeout;
    private double epg_update_time_range;
    private boolean store_auth_data_on_stb;
    private String account_page_by_password;
    private boolean tester;
    private String enable_stream_losses_logging;
    private String external_payment_page_url;
    private String max_local_recordings;
    private String tv_channel_default_aspect;
    private String default_led_level;
    private String standby_led_level;
    private String show_version_in_main_menu;
    private String disable_youtube_for_mag200;
    private boolean auth_access;
    private String epg_data_block_period_for_stb;
    private String standby_on_hdmi_off;
    private String force_ch_link_check;
    private String stb_ntp_server;
    private String overwrite_stb_ntp_server;
    /**
     * Another Object field: its printed form in toString depends on the runtime type it holds, a
     * Boolean printing true or false, a Map printing braces with key=value pairs, and null
     * printing the word null.
     */
    private Object hide_tv_genres_in_fullscreen;
    private String advert;
    private String aspect;
    /**
     * Object-typed as well; if it holds a Number, intValue() truncates, so a Double of 2.7 becomes
     * 2.
     */
    private Object playback_limit;
    private String country;
    private String watchdog_timeout;
    private String is_vod;
    private String play_token;
    private String country_lock_date;
    private String isp_lock_date;
    private String status;
    private String update_url;
    private String test_download_url;
    private String default_timezone;
    private String default_locale;
    /**
     * Starts null; toString prints it through the list's own toString, so an ArrayList holding a
     * and b appears as allowed_stb_types=[a, b].
     */
    private List<String> allowed_stb_types;
    /**
     * Printed the same way as the list above; an empty ArrayList shows as [] and an unassigned
     * field as null, so the toString output shows whether a list was assigned at all.
     */
    private List<String> allowed_stb_types_for_local_recording;
    private boolean show_tv_channel_logo;
    private boolean show_channel_logo_in_preview;
    private String hls_fast_start;
    private String check_ssl_certificate;
    private String enable_buffering_indication;

    /**
     * 单例
     */
    public static Profile2 getIntance(){
        // Lazy creation: the object is built only when the field is still null; once it is set
        // this branch is skipped and the stored object is handed out again, so two calls in a row
        // return the same reference.
        if (g_Profile2 == null){
            g_Profile2 = new Profile2();
        }
        // Returns the shared object itself, not a copy, so setter calls through any reference
        // obtained here change what every other holder of that reference reads.
        return g_Profile2;
    }

    /**
     * Same storage rule as every setter here; called on the instance from getIntance, it changes
     * the value seen by all code that reads through getIntance.
     */
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Compare the returned text with equals rather than ==, since a string with the same
     * characters built or parsed elsewhere may be a different object.
     */
    public String getName() {
        return name;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
    public String getSname() {
        return sname;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
    public String getPass() {
        return pass;
    }

    public void setParent_password(String parent_password) {
        this.parent_password = parent_password;
    }
    public String getParent_password() {
        return parent_password;
    }

    /**
     * No range or format check: any text is accepted, so limits that a reader depends on have to
     * be enforced where the value is read.
     */
    public void setBright(String bright) {
        this.bright = bright;
    }
    /**
     * Integer.parseInt on this text turns "50" into 50, while text with a decimal point such as
     * "50.5" throws NumberFormatException, so the reader has to use the parse method that matches
     * the stored format.
     */
    public String getBright() {
        return bright;
    }

    public void setContrast(String contrast) {
        this.contrast = contrast;
    }
    public String getContrast() {
        return contrast;
    }

    public void setSaturation(String saturation) {
        this.saturation = saturation;
    }
    public String getSaturation() {
        return saturation;
    }

    public void setVideo_out(String video_out) {
        this.video_out = video_out;
    }
    public String getVideo_out() {
        return video_out;
    }

    /**
     * Stored as text, so a value such as "150" is kept even if a reader expects a narrower range;
     * any clamping belongs to the code that reads it.
     */
    public void setVolume(String volume) {
        this.volume = volume;
    }
    /**
     * Returns null on a fresh object, so a call like getVolume().length() throws
     * NullPointerException until setVolume has run.
     */
    public String getVolume() {
        return volume;
    }

    public void setPlayback_buffer_bytes(String playback_buffer_bytes) {
        this.playback_buffer_bytes = playback_buffer_bytes;
    }
    public String getPlayback_buffer_bytes() {
        return playback_buffer_bytes;
    }

    /**
     * Text only: converted with Long.parseLong, "1048576" gives 1048576, while the same digits
     * with a surrounding space throw NumberFormatException, because parseLong does not trim.
     */
    public void setPlayback_buffer_size(String playback_buffer_size) {
        this.playback_buffer_size = playback_buffer_size;
    }
    public String getPlayback_buffer_size() {
        return playback_buffer_size;
    }

    public void setAudio_out(String audio_out) {
        this.audio_out = audio_out;
    }
    public String getAudio_out() {
        return audio_out;
    }

    /**
     * Kept verbatim with no case or separator normalisation, so two spellings differing only in
     * letter case compare unequal with equals; equalsIgnoreCase treats them as equal.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }
    public String getMac() {
        return mac;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
    public String getIp() {
        return ip;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }
    public String getLs() {
        return ls;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    public String getVersion() {
        return version;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
    public String getLang() {
        return lang;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
    public String getLocale() {
        return locale;
    }

    /**
     * An identifier held as text keeps leading zeros, so "007" and "7" stay different here even
     * though Integer.parseInt gives 7 for both.
     */
    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
    public String getCity_id() {
        return city_id;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }
    public String getHd() {
        return hd;
    }

    public void setMain_notify(String main_notify) {
        this.main_notify = main_notify;
    }
    public String getMain_notify() {
        return main_notify;
    }

    public void setFav_itv_on(String fav_itv_on) {
        this.fav_itv_on = fav_itv_on;
    }
    public String getFav_itv_on() {
        return fav_itv_on;
    }

    /**
     * Held as text, not as a date or number, so any ordering done with compareTo goes character by
     * character: "9" sorts after "10".
     */
    public void setNow_playing_start(String now_playing_start) {
        this.now_playing_start = now_playing_start;
    }
    public String getNow_playing_start() {
        return now_playing_start;
    }

    public void setNow_playing_type(String now_playing_type) {
        this.now_playing_type = now_playing_type;
    }
    public String getNow_playing_type() {
        return now_playing_type;
    }

    public void setNow_playing_content(String now_playing_content) {
        this.now_playing_content = now_playing_content;
    }
    public String getNow_playing_content() {
        return now_playing_content;
    }

    public void setAdditional_services_on(String additional_services_on) {
        this.additional_services_on = additional_services_on;
    }
    public String getAdditional_services_on() {
        return additional_services_on;
    }

    /**
     * Nothing here records a unit or format for this text; writer and reader have to agree on one,
     * because the setter accepts any string.
     */
    public void setTime_last_play_tv(String time_last_play_tv) {
        this.time_last_play_tv = time_last_play_tv;
    }
    public String getTime_last_play_tv() {
        return time_last_play_tv;
    }

    public void setTime_last_play_video(String time_last_play_video) {
        this.time_last_play_video = time_last_play_video;
    }
    public String getTime_last_play_video() {
        return time_last_play_video;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }
    public String getOperator_id() {
        return operator_id;
    }

    public void setStorage_name(String storage_name) {
        this.storage_name = storage_name;
    }
    public String getStorage_name() {
        return storage_name;
    }

    public void setHd_content(String hd_content) {
        this.hd_content = hd_content;
    }
    public String getHd_content() {
        return hd_content;
    }

    public void setImage_version(String image_version) {
        this.image_version = image_version;
    }
    public String getImage_version() {
        return image_version;
    }

    public void setLast_change_status(String last_change_status) {
        this.last_change_status = last_change_status;
    }
    public String getLast_change_status() {
        return last_change_status;
    }

    public void setLast_start(String last_start) {
        this.last_start = last_start;
    }
    public String getLast_start() {
        return last_start;
    }

    public void setLast_active(String last_active) {
        this.last_active = last_active;
    }
    public String getLast_active() {
        return last_active;
    }

    public void setKeep_alive(String keep_alive) {
        this.keep_alive = keep_alive;
    }
    public String getKeep_alive() {
        return keep_alive;
    }

    /**
     * Integer.parseInt handles only whole numbers within int range: "300" gives 300, while
     * "2147483648", one past Integer.MAX_VALUE, throws NumberFormatException.
     */
    public void setScreensaver_delay(String screensaver_delay) {
        this.screensaver_delay = screensaver_delay;
    }
    public String getScreensaver_delay() {
        return screensaver_delay;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getPhone() {
        return phone;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }
    public String getFname() {
        return fname;
    }

    public void setLogin(String login) {
        this.login = login;
    }
    public String getLogin() {
        return login;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    public String getPassword() {
        return password;
    }

    public void setStb_type(String stb_type) {
        this.stb_type = stb_type;
    }
    public String getStb_type() {
        return stb_type;
    }

    /**
     * Integer.parseInt returns a signed int, so negative text such as "-1" parses without error
     * and needs its own check if a reader uses the result as a count or index.
     */
    public void setNum_banks(String num_banks) {
        this.num_banks = num_banks;
    }
    public String getNum_banks() {
        return num_banks;
    }

    public void setTariff_plan_id(String tariff_plan_id) {
        this.tariff_plan_id = tariff_plan_id;
    }
    public String getTariff_plan_id() {
        return tariff_plan_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getComment() {
        return comment;
    }

    public void setNow_playing_link_id(String now_playing_link_id) {
        this.now_playing_link_id = now_playing_link_id;
    }
    public String getNow_playing_link_id() {
        return now_playing_link_id;
    }

    public void setNow_playing_streamer_id(String now_playing_streamer_id) {
        this.now_playing_streamer_id = now_playing_streamer_id;
    }
    public String getNow_playing_streamer_id() {
        return now_playing_streamer_id;
    }

    public void setJust_started(String just_started) {
        this.just_started = just_started;
    }
    public String getJust_started() {
        return just_started;
    }

    public void setLast_watchdog(String last_watchdog) {
        this.last_watchdog = last_watchdog;
    }
    public String getLast_watchdog() {
        return last_watchdog;
    }

    public void setCreated(String created) {
        this.created = created;
    }
    public String getCreated() {
        return created;
    }

    public void setPlasma_saving(String plasma_saving) {
        this.plasma_saving = plasma_saving;
    }
    public String getPlasma_saving() {
        return plasma_saving;
    }

    public void setTs_enabled(String ts_enabled) {
        this.ts_enabled = ts_enabled;
    }
    public String getTs_enabled() {
        return ts_enabled;
    }

    public void setTs_enable_icon(String ts_enable_icon) {
        this.ts_enable_icon = ts_enable_icon;
    }
    public String getTs_enable_icon() {
        return ts_enable_icon;
    }

    public void setTs_path(String ts_path) {
        this.ts_path = ts_path;
    }
    public String getTs_path() {
        return ts_path;
    }

    /**
     * Read back with Integer.valueOf, values from -128 to 127 come from a shared cache, so
     * comparing two such Integer objects with == happens to work there but can fail for larger
     * values such as 1000; use equals.
     */
    public void setTs_max_length(String ts_max_length) {
        this.ts_max_length = ts_max_length;
    }
    public String getTs_max_length() {
        return ts_max_length;
    }

    public void setTs_buffer_use(String ts_buffer_use) {
        this.ts_buffer_use = ts_buffer_use;
    }
    public String getTs_buffer_use() {
        return ts_buffer_use;
    }

    public void setTs_action_on_exit(String ts_action_on_exit) {
        this.ts_action_on_exit = ts_action_on_exit;
    }
    public String getTs_action_on_exit() {
        return ts_action_on_exit;
    }

    public void setTs_delay(String ts_delay) {
        this.ts_delay = ts_delay;
    }
    public String getTs_delay() {
        return ts_delay;
    }

    public void setVideo_clock(String video_clock) {
        this.video_clock = video_clock;
    }
    public String getVideo_clock() {
        return video_clock;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }
    public String getVerified() {
        return verified;
    }

    public void setHdmi_event_reaction(String hdmi_event_reaction) {
        this.hdmi_event_reaction = hdmi_event_reaction;
    }
    public String getHdmi_event_reaction() {
        return hdmi_event_reaction;
    }

    public void setPri_audio_lang(String pri_audio_lang) {
        this.pri_audio_lang = pri_audio_lang;
    }
    public String getPri_audio_lang() {
        return pri_audio_lang;
    }

    public void setSec_audio_lang(String sec_audio_lang) {
        this.sec_audio_lang = sec_audio_lang;
    }
    public String getSec_audio_lang() {
        return sec_audio_lang;
    }

    public void setPri_subtitle_lang(String pri_subtitle_lang) {
        this.pri_subtitle_lang = pri_subtitle_lang;
    }
    public String getPri_subtitle_lang() {
        return pri_subtitle_lang;
    }

    public void setSec_subtitle_lang(String sec_subtitle_lang) {
        this.sec_subtitle_lang = sec_subtitle_lang;
    }
    public String getSec_subtitle_lang() {
        return sec_subtitle_lang;
    }

    public void setSubtitle_color(String subtitle_color) {
        this.subtitle_color = subtitle_color;
    }
    public String getSubtitle_color() {
        return subtitle_color;
    }

    public void setSubtitle_size(String subtitle_size) {
        this.subtitle_size = subtitle_size;
    }
    public String getSubtitle_size() {
        return subtitle_size;
    }

    public void setShow_after_loading(String show_after_loading) {
        this.show_after_loading = show_after_loading;
    }
    public String getShow_after_loading() {
        return show_after_loading;
    }

    public void setPlay_in_preview_by_ok(String play_in_preview_by_ok) {
        this.play_in_preview_by_ok = play_in_preview_by_ok;
    }
    public String getPlay_in_preview_by_ok() {
        return play_in_preview_by_ok;
    }

    public void setHw_version(String hw_version) {
        this.hw_version = hw_version;
    }
    public String getHw_version() {
        return hw_version;
    }

    public void setOpenweathermap_city_id(String openweathermap_city_id) {
        this.openweathermap_city_id = openweathermap_city_id;
    }
    public String getOpenweathermap_city_id() {
        return openweathermap_city_id;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
    public String getTheme() {
        return theme;
    }

    public void setSettings_password(String settings_password) {
        this.settings_password = settings_password;
    }
    public String getSettings_password() {
        return settings_password;
    }

    public void setExpire_billing_date(String expire_billing_date) {
        this.expire_billing_date = expire_billing_date;
    }
    public String getExpire_billing_date() {
        return expire_billing_date;
    }

    public void setReseller_id(String reseller_id) {
        this.reseller_id = reseller_id;
    }
    public String getReseller_id() {
        return reseller_id;
    }

    /**
     * If read as a number, new BigDecimal("10.10") keeps both decimal places exactly, while
     * Double.parseDouble gives the nearest binary value, which can print differently after
     * arithmetic.
     */
    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }
    public String getAccount_balance() {
        return account_balance;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }
    public String getClient_type() {
        return client_type;
    }

    public void setHw_version_2(String hw_version_2) {
        this.hw_version_2 = hw_version_2;
    }
    public String getHw_version_2() {
        return hw_version_2;
    }

    /**
     * Any text or null is accepted, so a reader testing this should put the constant first:
     * "1".equals(getBlocked()) returns false for null instead of throwing.
     */
    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }
    public String getBlocked() {
        return blocked;
    }

    public void setUnits(String units) {
        this.units = units;
    }
    public String getUnits() {
        return units;
    }

    public void setTariff_expired_date(String tariff_expired_date) {
        this.tariff_expired_date = tariff_expired_date;
    }
    public String getTariff_expired_date() {
        return tariff_expired_date;
    }

    public void setTariff_id_instead_expired(String tariff_id_instead_expired) {
        this.tariff_id_instead_expired = tariff_id_instead_expired;
    }
    public String getTariff_id_instead_expired() {
        return tariff_id_instead_expired;
    }

    public void setActivation_code_auto_issue(String activation_code_auto_issue) {
        this.activation_code_auto_issue = activation_code_auto_issue;
    }
    public String getActivation_code_auto_issue() {
        return activation_code_auto_issue;
    }

    public void setLast_itv_id(String last_itv_id) {
        this.last_itv_id = last_itv_id;
    }
    public String getLast_itv_id() {
        return last_itv_id;
    }

    /**
     * Keeps the caller's Updated reference itself, so later setter calls on that Updated object
     * show through getUpdated; the Updated must already exist, made as someProfile.new Updated(),
     * and its enclosing Profile2 may be a different object from this one.
     */
    public void setUpdated(Updated updated) {
        this.updated = updated;
    }
    /**
     * Returns null until setUpdated runs, so a chained call such as getUpdated().getUid() throws
     * NullPointerException on a fresh object.
     */
    public Updated getUpdated() {
        return updated;
    }

    public void setRtsp_type(String rtsp_type) {
        this.rtsp_type = rtsp_type;
    }
    public String getRtsp_type() {
        return rtsp_type;
    }

    public void setRtsp_flags(String rtsp_flags) {
        this.rtsp_flags = rtsp_flags;
    }
    public String getRtsp_flags() {
        return rtsp_flags;
    }

    public void setStb_lang(String stb_lang) {
        this.stb_lang = stb_lang;
    }
    public String getStb_lang() {
        return stb_lang;
    }

    public void setDisplay_menu_after_loading(String display_menu_after_loading) {
        this.display_menu_after_loading = display_menu_after_loading;
    }
    public String getDisplay_menu_after_loading() {
        return display_menu_after_loading;
    }

    public void setRecord_max_length(String record_max_length) {
        this.record_max_length = record_max_length;
    }
    public String getRecord_max_length() {
        return record_max_length;
    }

    /**
     * No host-name check happens here; new InetSocketAddress(host, port) tries to resolve the name
     * when constructed, and an unresolvable one yields an address whose isUnresolved() returns
     * true rather than an exception.
     */
    public void setWeb_proxy_host(String web_proxy_host) {
        this.web_proxy_host = web_proxy_host;
    }
    public String getWeb_proxy_host() {
        return web_proxy_host;
    }

    /**
     * Text, not an int: Integer.parseInt gives 8080 for "8080", and InetSocketAddress rejects any
     * port outside 0 to 65535 with IllegalArgumentException.
     */
    public void setWeb_proxy_port(String web_proxy_port) {
        this.web_proxy_port = web_proxy_port;
    }
    public String getWeb_proxy_port() {
        return web_proxy_port;
    }

    public void setWeb_proxy_user(String web_proxy_user) {
        this.web_proxy_user = web_proxy_user;
    }
    public String getWeb_proxy_user() {
        return web_proxy_user;
    }

    public void setWeb_proxy_pass(String web_proxy_pass) {
        this.web_proxy_pass = web_proxy_pass;
    }
    public String getWeb_proxy_pass() {
        return web_proxy_pass;
    }

    public void setWeb_proxy_exclude_list(String web_proxy_exclude_list) {
        this.web_proxy_exclude_list = web_proxy_exclude_list;
    }
    public String getWeb_proxy_exclude_list() {
        return web_proxy_exclude_list;
    }

    /**
     * Not checked as a URI; URI.create on this text throws IllegalArgumentException for malformed
     * input, such as text containing a space, and NullPointerException for null.
     */
    public void setDemo_video_url(String demo_video_url) {
        this.demo_video_url = demo_video_url;
    }
    public String getDemo_video_url() {
        return demo_video_url;
    }

    public void setTv_quality_filter(String tv_quality_filter) {
        this.tv_quality_filter = tv_quality_filter;
    }
    public String getTv_quality_filter() {
        return tv_quality_filter;
    }

    /**
     * Takes a primitive, so passing a Boolean object that is null throws NullPointerException
     * during unboxing at the call site, before this method body runs.
     */
    public void setIs_moderator(boolean is_moderator) {
        this.is_moderator = is_moderator;
    }
    /**
     * Cannot return null; an object whose setter was never called gives false.
     */
    public boolean getIs_moderator() {
        return is_moderator;
    }

    /**
     * Any double is stored, including negative values, NaN and the infinities; nothing clamps it
     * to a range.
     */
    public void setTimeslot_ratio(double timeslot_ratio) {
        this.timeslot_ratio = timeslot_ratio;
    }
    /**
     * Test for NaN with Double.isNaN, because Double.NaN == Double.NaN is false and an equality
     * check would miss it.
     */
    public double getTimeslot_ratio() {
        return timeslot_ratio;
    }

    public void setTimeslot(String timeslot) {
        this.timeslot = timeslot;
    }
    public String getTimeslot() {
        return timeslot;
    }

    public void setKinopoisk_rating(String kinopoisk_rating) {
        this.kinopoisk_rating = kinopoisk_rating;
    }
    public String getKinopoisk_rating() {
        return kinopoisk_rating;
    }

    public void setEnable_tariff_plans(String enable_tariff_plans) {
        this.enable_tariff_plans = enable_tariff_plans;
    }
    public String getEnable_tariff_plans() {
        return enable_tariff_plans;
    }

    public void setStrict_stb_type_check(String strict_stb_type_check) {
        this.strict_stb_type_check = strict_stb_type_check;
    }
    public String getStrict_stb_type_check() {
        return strict_stb_type_check;
    }

    public void setCas_type(String cas_type) {
        this.cas_type = cas_type;
    }
    public String getCas_type() {
        return cas_type;
    }

    /**
     * Accepts any object or null and keeps the reference, so later changes to a mutable object
     * passed in, such as a Map, show through getCas_params.
     */
    public void setCas_params(Object cas_params) {
        this.cas_params = cas_params;
    }
    /**
     * Returns Object, so callers cast: if a List was stored, (List<?>) getCas_params() works,
     * while a cast to Map throws ClassCastException.
     */
    public Object getCas_params() {
        return cas_params;
    }

    public void setCas_web_params(String cas_web_params) {
        this.cas_web_params = cas_web_params;
    }
    public String getCas_web_params() {
        return cas_web_params;
    }

    public void setCas_hw_descrambling(String cas_hw_descrambling) {
        this.cas_hw_descrambling = cas_hw_descrambling;
    }
    public String getCas_hw_descrambling() {
        return cas_hw_descrambling;
    }

    public void setCas_ini_file(String cas_ini_file) {
        this.cas_ini_file = cas_ini_file;
    }
    public String getCas_ini_file() {
        return cas_ini_file;
    }

    public void setLogarithm_volume_control(String logarithm_volume_control) {
        this.logarithm_volume_control = logarithm_volume_control;
    }
    public String getLogarithm_volume_control() {
        return logarithm_volume_control;
    }

    public void setAllow_subscription_from_stb(String allow_subscription_from_stb) {
        this.allow_subscription_from_stb = allow_subscription_from_stb;
    }
    public String getAllow_subscription_from_stb() {
        return allow_subscription_from_stb;
    }

    public void setDeny_720p_gmode_on_mag200(String deny_720p_gmode_on_mag200) {
        this.deny_720p_gmode_on_mag200 = deny_720p_gmode_on_mag200;
    }
    public String getDeny_720p_gmode_on_mag200() {
        return deny_720p_gmode_on_mag200;
    }

    /**
     * Boolean.valueOf(String) follows the same rule as parseBoolean, giving Boolean.TRUE only for
     * true in any letter case, so stored text of 1 converts to false.
     */
    public void setEnable_arrow_keys_setpos(String enable_arrow_keys_setpos) {
        this.enable_arrow_keys_setpos = enable_arrow_keys_setpos;
    }
    public String getEnable_arrow_keys_setpos() {
        return enable_arrow_keys_setpos;
    }

    public void setShow_purchased_filter(String show_purchased_filter) {
        this.show_purchased_filter = show_purchased_filter;
    }
    public String getShow_purchased_filter() {
        return show_purchased_filter;
    }

    /**
     * Text that may carry a sign; Integer.parseInt accepts both "-120" and "+120", giving -120 and
     * 120, so the sign survives parsing.
     */
    public void setTimezone_diff(String timezone_diff) {
        this.timezone_diff = timezone_diff;
    }
    public String getTimezone_diff() {
        return timezone_diff;
    }

    /**
     * Primitive boolean parameter, unlike the String-typed values around it, so this field cannot
     * hold null and a fresh object reads false.
     */
    public void setEnable_connection_problem_indication(boolean enable_connection_problem_indication) {
        this.enable_connection_problem_indication = enable_connection_problem_indication;
    }
    public boolean getEnable_connection_problem_indication() {
        return enable_connection_problem_indication;
    }

    public void setInvert_channel_switch_direction(String invert_channel_switch_direction) {
        this.invert_channel_switch_direction = invert_channel_switch_direction;
    }
    public String getInvert_channel_switch_direction() {
        return invert_channel_switch_direction;
    }

    public void setPlay_in_preview_only_by_ok(String play_in_preview_only_by_ok) {
        this.play_in_preview_only_by_ok = play_in_preview_only_by_ok;
    }
    public String getPlay_in_preview_only_by_ok() {
        return play_in_preview_only_by_ok;
    }

    /**
     * Stored as text; Boolean.parseBoolean turns only true in any letter case into true, so 1, yes
     * and null all read as false if converted that way.
     */
    public void setEnable_stream_error_logging(String enable_stream_error_logging) {
        this.enable_stream_error_logging = enable_stream_error_logging;
    }
    public String getEnable_stream_error_logging() {
        return enable_stream_error_logging;
    }

    public void setAlways_enabled_subtitles(String always_enabled_subtitles) {
        this.always_enabled_subtitles = always_enabled_subtitles;
    }
    public String getAlways_enabled_subtitles() {
        return always_enabled_subtitles;
    }

    public void setEnable_service_button(String enable_service_button) {
        this.enable_service_button = enable_service_button;
    }
    public String getEnable_service_button() {
        return enable_service_button;
    }

    public void setEnable_setting_access_by_pass(String enable_setting_access_by_pass) {
        this.enable_setting_access_by_pass = enable_setting_access_by_pass;
    }
    public String getEnable_setting_access_by_pass() {
        return enable_setting_access_by_pass;
    }

    public void setTv_archive_continued(String tv_archive_continued) {
        this.tv_archive_continued = tv_archive_continued;
    }
    public String getTv_archive_continued() {
        return tv_archive_continued;
    }

    public void setPlasma_saving_timeout(String plasma_saving_timeout) {
        this.plasma_saving_timeout = plasma_saving_timeout;
    }
    public String getPlasma_saving_timeout() {
        return plasma_saving_timeout;
    }

    public void setShow_tv_only_hd_filter_option(String show_tv_only_hd_filter_option) {
        this.show_tv_only_hd_filter_option = show_tv_only_hd_filter_option;
    }
    public String getShow_tv_only_hd_filter_option() {
        return show_tv_only_hd_filter_option;
    }

    /**
     * Any text is taken; Integer.parseInt parses a negative value such as "-1" without complaint,
     * so how values below zero are treated falls to the reader.
     */
    public void setTv_playback_retry_limit(String tv_playback_retry_limit) {
        this.tv_playback_retry_limit = tv_playback_retry_limit;
    }
    public String getTv_playback_retry_limit() {
        return tv_playback_retry_limit;
    }

    public void setFading_tv_retry_timeout(String fading_tv_retry_timeout) {
        this.fading_tv_retry_timeout = fading_tv_retry_timeout;
    }
    public String getFading_tv_retry_timeout() {
        return fading_tv_retry_timeout;
    }

    /**
     * Stored as a double; a cast to int truncates toward zero, so 2.9 becomes 2 and -2.9 becomes
     * -2.
     */
    public void setEpg_update_time_range(double epg_update_time_range) {
        this.epg_update_time_range = epg_update_time_range;
    }
    /**
     * Returns 0.0 until set, which a reader cannot tell apart from a stored zero.
     */
    public double getEpg_update_time_range() {
        return epg_update_time_range;
    }

    public void setStore_auth_data_on_stb(boolean store_auth_data_on_stb) {
        this.store_auth_data_on_stb = store_auth_data_on_stb;
    }
    public boolean getStore_auth_data_on_stb() {
        return store_auth_data_on_stb;
    }

    public void setAccount_page_by_password(String account_page_by_password) {
        this.account_page_by_password = account_page_by_password;
    }
    public String getAccount_page_by_password() {
        return account_page_by_password;
    }

    /**
     * Plain assignment with no listener or side effect, so calling it again with the same value
     * changes nothing.
     */
    public void setTester(boolean tester) {
        this.tester = tester;
    }
    public boolean getTester() {
        return tester;
    }

    public void setEnable_stream_losses_logging(String enable_stream_losses_logging) {
        this.enable_stream_losses_logging = enable_stream_losses_logging;
    }
    public String getEnable_stream_losses_logging() {
        return enable_stream_losses_logging;
    }

    public void setExternal_payment_page_url(String external_payment_page_url) {
        this.external_payment_page_url = external_payment_page_url;
    }
    public String getExternal_payment_page_url() {
        return external_payment_page_url;
    }

    public void setMax_local_recordings(String max_local_recordings) {
        this.max_local_recordings = max_local_recordings;
    }
    public String getMax_local_recordings() {
        return max_local_recordings;
    }

    public void setTv_channel_default_aspect(String tv_channel_default_aspect) {
        this.tv_channel_default_aspect = tv_channel_default_aspect;
    }
    public String getTv_channel_default_aspect() {
        return tv_channel_default_aspect;
    }

    public void setDefault_led_level(String default_led_level) {
        this.default_led_level = default_led_level;
    }
    public String getDefault_led_level() {
        return default_led_level;
    }

    public void setStandby_led_level(String standby_led_level) {
        this.standby_led_level = standby_led_level;
    }
    public String getStandby_led_level() {
        return standby_led_level;
    }

    public void setShow_version_in_main_menu(String show_version_in_main_menu) {
        this.show_version_in_main_menu = show_version_in_main_menu;
    }
    public String getShow_version_in_main_menu() {
        return show_version_in_main_menu;
    }

    public void setDisable_youtube_for_mag200(String disable_youtube_for_mag200) {
        this.disable_youtube_for_mag200 = disable_youtube_for_mag200;
    }
    public String getDisable_youtube_for_mag200() {
        return disable_youtube_for_mag200;
    }

    public void setAuth_access(boolean auth_access) {
        this.auth_access = auth_access;
    }
    /**
     * Reads the primitive field directly; toString prints it unquoted, as auth_access=true or
     * auth_access=false.
     */
    public boolean getAuth_access() {
        return auth_access;
    }

    public void setEpg_data_block_period_for_stb(String epg_data_block_period_for_stb) {
        this.epg_data_block_period_for_stb = epg_data_block_period_for_stb;
    }
    public String getEpg_data_block_period_for_stb() {
        return epg_data_block_period_for_stb;
    }

    public void setStandby_on_hdmi_off(String standby_on_hdmi_off) {
        this.standby_on_hdmi_off = standby_on_hdmi_off;
    }
    public String getStandby_on_hdmi_off() {
        return standby_on_hdmi_off;
    }

    public void setForce_ch_link_check(String force_ch_link_check) {
        this.force_ch_link_check = force_ch_link_check;
    }
    public String getForce_ch_link_check() {
        return force_ch_link_check;
    }

    /**
     * Kept as one piece of text; the class does not split a host from a port or check either, so a
     * value containing a colon and port is stored whole.
     */
    public void setStb_ntp_server(String stb_ntp_server) {
        this.stb_ntp_server = stb_ntp_server;
    }
    public String getStb_ntp_server() {
        return stb_ntp_server;
    }

    public void setOverwrite_stb_ntp_server(String overwrite_stb_ntp_server) {
        this.overwrite_stb_ntp_server = overwrite_stb_ntp_server;
    }
    public String getOverwrite_stb_ntp_server() {
        return overwrite_stb_ntp_server;
    }

    /**
     * Keeps any object reference; toString prints whatever that object's own toString returns, so
     * the output format depends on the runtime type set here.
     */
    public void setHide_tv_genres_in_fullscreen(Object hide_tv_genres_in_fullscreen) {
        this.hide_tv_genres_in_fullscreen = hide_tv_genres_in_fullscreen;
    }
    public Object getHide_tv_genres_in_fullscreen() {
        return hide_tv_genres_in_fullscreen;
    }

    public void setAdvert(String advert) {
        this.advert = advert;
    }
    public String getAdvert() {
        return advert;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }
    public String getAspect() {
        return aspect;
    }

    public void setPlayback_limit(Object playback_limit) {
        this.playback_limit = playback_limit;
    }
    /**
     * If the stored object is a String rather than a Number, a cast to Number throws
     * ClassCastException; check with instanceof Number first.
     */
    public Object getPlayback_limit() {
        return playback_limit;
    }

    public void setCountry(String country) {
        this.country = country;
    }
    public String getCountry() {
        return country;
    }

    public void setWatchdog_timeout(String watchdog_timeout) {
        this.watchdog_timeout = watchdog_timeout;
    }
    public String getWatchdog_timeout() {
        return watchdog_timeout;
    }

    /**
     * Unlike the boolean is_moderator, this value is text, so the setter takes a String and a
     * reader has to interpret it; null means it was never set.
     */
    public void setIs_vod(String is_vod) {
        this.is_vod = is_vod;
    }
    public String getIs_vod() {
        return is_vod;
    }

    public void setPlay_token(String play_token) {
        this.play_token = play_token;
    }
    public String getPlay_token() {
        return play_token;
    }

    public void setCountry_lock_date(String country_lock_date) {
        this.country_lock_date = country_lock_date;
    }
    public String getCountry_lock_date() {
        return country_lock_date;
    }

    public void setIsp_lock_date(String isp_lock_date) {
        this.isp_lock_date = isp_lock_date;
    }
    public String getIsp_lock_date() {
        return isp_lock_date;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }
    public String getUpdate_url() {
        return update_url;
    }

    public void setTest_download_url(String test_download_url) {
        this.test_download_url = test_download_url;
    }
    public String getTest_download_url() {
        return test_download_url;
    }

    /**
     * Stored verbatim; passed to java.util.TimeZone.getTimeZone, an ID it does not recognise
     * silently yields GMT instead of an error, so a wrong value does not fail there.
     */
    public void setDefault_timezone(String default_timezone) {
        this.default_timezone = default_timezone;
    }
    public String getDefault_timezone() {
        return default_timezone;
    }

    public void setDefault_locale(String default_locale) {
        this.default_locale = default_locale;
    }
    public String getDefault_locale() {
        return default_locale;
    }

    public void setShow_tv_channel_logo(boolean show_tv_channel_logo) {
        this.show_tv_channel_logo = show_tv_channel_logo;
    }
    public boolean getShow_tv_channel_logo() {
        return show_tv_channel_logo;
    }

    public void setShow_channel_logo_in_preview(boolean show_channel_logo_in_preview) {
        this.show_channel_logo_in_preview = show_channel_logo_in_preview;
    }
    public boolean getShow_channel_logo_in_preview() {
        return show_channel_logo_in_preview;
    }

    public void setHls_fast_start(String hls_fast_start) {
        this.hls_fast_start = hls_fast_start;
    }
    public String getHls_fast_start() {
        return hls_fast_start;
    }

    public void setCheck_ssl_certificate(String check_ssl_certificate) {
        this.check_ssl_certificate = check_ssl_certificate;
    }
    public String getCheck_ssl_certificate() {
        return check_ssl_certificate;
    }

    /**
     * Last accessor pair; a field added to the class needs its own setter, getter and entry in
     * toString, all of which are written out by hand here.
     */
    public void setEnable_buffering_indication(String enable_buffering_indication) {
        this.enable_buffering_indication = enable_buffering_indication;
    }
    public String getEnable_buffering_indication() {
        return enable_buffering_indication;
    }

    /**
     * Overrides Object.toString, so String.valueOf(profile) and any logging call that formats a
     * Profile2 produce the line built below.
     */
    @Override
    public String toString() {
        // Builds one line by concatenation, field by field in declaration order: String fields are
        // wrapped in single quotes, so a null one reads as name='null' and cannot be told apart
        // from the text null; primitives, Object fields, the lists and updated appear unquoted,
        // and updated uses Object's default form, the class name Profile2$Updated, an @ and a
        // hexadecimal hash code, because Updated declares no toString. A field added to the class
        // is missing here until it is added by hand.
        return "Profile2{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", sname='" + sname + '\'' +
                ", pass='" + pass + '\'' +
                ", parent_password='" + parent_password + '\'' +
                ", bright='" + bright + '\'' +
                ", contrast='" + contrast + '\'' +
                ", saturation='" + saturation + '\'' +
                ", video_out='" + video_out + '\'' +
                ", volume='" + volume + '\'' +
                ", playback_buffer_bytes='" + playback_buffer_bytes + '\'' +
                ", playback_buffer_size='" + playback_buffer_size + '\'' +
                ", audio_out='" + audio_out + '\'' +
                ", mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", ls='" + ls + '\'' +
                ", version='" + version + '\'' +
                ", lang='" + lang + '\'' +
                ", locale='" + locale + '\'' +
                ", city_id='" + city_id + '\'' +
                ", hd='" + hd + '\'' +
                ", main_notify='" + main_notify + '\'' +
                ", fav_itv_on='" + fav_itv_on + '\'' +
                ", now_playing_start='" + now_playing_start + '\'' +
                ", now_playing_type='" + now_playing_type + '\'' +
                ", now_playing_content='" + now_playing_content + '\'' +
                ", additional_services_on='" + additional_services_on + '\'' +
                ", time_last_play_tv='" + time_last_play_tv + '\'' +
                ", time_last_play_video='" + time_last_play_video + '\'' +
                ", operator_id='" + operator_id + '\'' +
                ", storage_name='" + storage_name + '\'' +
                ", hd_content='" + hd_content + '\'' +
                ", image_version='" + image_version + '\'' +
                ", last_change_status='" + last_change_status + '\'' +
                ", last_start='" + last_start + '\'' +
                ", last_active='" + last_active + '\'' +
                ", keep_alive='" + keep_alive + '\'' +
                ", screensaver_delay='" + screensaver_delay + '\'' +
                ", phone='" + phone + '\'' +
                ", fname='" + fname + '\'' +
                ", login='" + login + '\'' +
                ", password='" + password + '\'' +
                ", stb_type='" + stb_type + '\'' +
                ", num_banks='" + num_banks + '\'' +
                ", tariff_plan_id='" + tariff_plan_id + '\'' +
                ", comment='" + comment + '\'' +
                ", now_playing_link_id='" + now_playing_link_id + '\'' +
                ", now_playing_streamer_id='" + now_playing_streamer_id + '\'' +
                ", just_started='" + just_started + '\'' +
                ", last_watchdog='" + last_watchdog + '\'' +
                ", created='" + created + '\'' +
                ", plasma_saving='" + plasma_saving + '\'' +
                ", ts_enabled='" + ts_enabled + '\'' +
                ", ts_enable_icon='" + ts_enable_icon + '\'' +
                ", ts_path='" + ts_path + '\'' +
                ", ts_max_length='" + ts_max_length + '\'' +
                ", ts_buffer_use='" + ts_buffer_use + '\'' +
                ", ts_action_on_exit='" + ts_action_on_exit + '\'' +
                ", ts_delay='" + ts_delay + '\'' +
                ", video_clock='" + video_clock + '\'' +
                ", verified='" + verified + '\'' +
                ", hdmi_event_reaction='" + hdmi_event_reaction + '\'' +
                ", pri_audio_lang='" + pri_audio_lang + '\'' +
                ", sec_audio_lang='" + sec_audio_lang + '\'' +
                ", pri_subtitle_lang='" + pri_subtitle_lang + '\'' +
                ", sec_subtitle_lang='" + sec_subtitle_lang + '\'' +
                ", subtitle_color='" + subtitle_color + '\'' +
                ", subtitle_size='" + subtitle_size + '\'' +
                ", show_after_loading='" + show_after_loading + '\'' +
                ", play_in_preview_by_ok='" + play_in_preview_by_ok + '\'' +
                ", hw_version='" + hw_version + '\'' +
                ", openweathermap_city_id='" + openweathermap_city_id + '\'' +
                ", theme='" + theme + '\'' +
                ", settings_password='" + settings_password + '\'' +
                ", expire_billing_date='" + expire_billing_date + '\'' +
                ", reseller_id='" + reseller_id + '\'' +
                ", account_balance='" + account_balance + '\'' +
                ", client_type='" + client_type + '\'' +
                ", hw_version_2='" + hw_version_2 + '\'' +
                ", blocked='" + blocked + '\'' +
                ", units='" + units + '\'' +
                ", tariff_expired_date='" + tariff_expired_date + '\'' +
                ", tariff_id_instead_expired='" + tariff_id_instead_expired + '\'' +
                ", activation_code_auto_issue='" + activation_code_auto_issue + '\'' +
                ", last_itv_id='" + last_itv_id + '\'' +
                ", updated=" + updated +
                ", rtsp_type='" + rtsp_type + '\'' +
                ", rtsp_flags='" + rtsp_flags + '\'' +
                ", stb_lang='" + stb_lang + '\'' +
                ", display_menu_after_loading='" + display_menu_after_loading + '\'' +
                ", record_max_length='" + record_max_length + '\'' +
                ", web_proxy_host='" + web_proxy_host + '\'' +
                ", web_proxy_port='" + web_proxy_port + '\'' +
                ", web_proxy_user='" + web_proxy_user + '\'' +
                ", web_proxy_pass='" + web_proxy_pass + '\'' +
                ", web_proxy_exclude_list='" + web_proxy_exclude_list + '\'' +
                ", demo_video_url='" + demo_video_url + '\'' +
                ", tv_quality_filter='" + tv_quality_filter + '\'' +
                ", is_moderator=" + is_moderator +
                ", timeslot_ratio=" + timeslot_ratio +
                ", timeslot='" + timeslot + '\'' +
                ", kinopoisk_rating='" + kinopoisk_rating + '\'' +
                ", enable_tariff_plans='" + enable_tariff_plans + '\'' +
                ", strict_stb_type_check='" + strict_stb_type_check + '\'' +
                ", cas_type='" + cas_type + '\'' +
                ", cas_params=" + cas_params +
                ", cas_web_params='" + cas_web_params + '\'' +
                ", cas_hw_descrambling='" + cas_hw_descrambling + '\'' +
                ", cas_ini_file='" + cas_ini_file + '\'' +
                ", logarithm_volume_control='" + logarithm_volume_control + '\'' +
                ", allow_subscription_from_stb='" + allow_subscription_from_stb + '\'' +
                ", deny_720p_gmode_on_mag200='" + deny_720p_gmode_on_mag200 + '\'' +
                ", enable_arrow_keys_setpos='" + enable_arrow_keys_setpos + '\'' +
                ", show_purchased_filter='" + show_purchased_filter + '\'' +
                ", timezone_diff='" + timezone_diff + '\'' +
                ", enable_connection_problem_indication=" + enable_connection_problem_indication +
                ", invert_channel_switch_direction='" + invert_channel_switch_direction + '\'' +
                ", play_in_preview_only_by_ok='" + play_in_preview_only_by_ok + '\'' +
                ", enable_stream_error_logging='" + enable_stream_error_logging + '\'' +
                ", always_enabled_subtitles='" + always_enabled_subtitles + '\'' +
                ", enable_service_button='" + enable_service_button + '\'' +
                ", enable_setting_access_by_pass='" + enable_setting_access_by_pass + '\'' +
                ", tv_archive_continued='" + tv_archive_continued + '\'' +
                ", plasma_saving_timeout='" + plasma_saving_timeout + '\'' +
                ", show_tv_only_hd_filter_option='" + show_tv_only_hd_filter_option + '\'' +
                ", tv_playback_retry_limit='" + tv_playback_retry_limit + '\'' +
                ", fading_tv_retry_timeout='" + fading_tv_retry_timeout + '\'' +
                ", epg_update_time_range=" + epg_update_time_range +
                ", store_auth_data_on_stb=" + store_auth_data_on_stb +
                ", account_page_by_password='" + account_page_by_password + '\'' +
                ", tester=" + tester +
                ", enable_stream_losses_logging='" + enable_stream_losses_logging + '\'' +
                ", external_payment_page_url='" + external_payment_page_url + '\'' +
                ", max_local_recordings='" + max_local_recordings + '\'' +
                ", tv_channel_default_aspect='" + tv_channel_default_aspect + '\'' +
                ", default_led_level='" + default_led_level + '\'' +
                ", standby_led_level='" + standby_led_level + '\'' +
                ", show_version_in_main_menu='" + show_version_in_main_menu + '\'' +
                ", disable_youtube_for_mag200='" + disable_youtube_for_mag200 + '\'' +
                ", auth_access=" + auth_access +
                ", epg_data_block_period_for_stb='" + epg_data_block_period_for_stb + '\'' +
                ", standby_on_hdmi_off='" + standby_on_hdmi_off + '\'' +
                ", force_ch_link_check='" + force_ch_link_check + '\'' +
                ", stb_ntp_server='" + stb_ntp_server + '\'' +
                ", overwrite_stb_ntp_server='" + overwrite_stb_ntp_server + '\'' +
                ", hide_tv_genres_in_fullscreen=" + hide_tv_genres_in_fullscreen +
                ", advert='" + advert + '\'' +
                ", aspect='" + aspect + '\'' +
                ", playback_limit=" + playback_limit +
                ", country='" + country + '\'' +
                ", watchdog_timeout='" + watchdog_timeout + '\'' +
                ", is_vod='" + is_vod + '\'' +
                ", play_token='" + play_token + '\'' +
                ", country_lock_date='" + country_lock_date + '\'' +
                ", isp_lock_date='" + isp_lock_date + '\'' +
                ", status='" + status + '\'' +
                ", update_url='" + update_url + '\'' +
                ", test_download_url='" + test_download_url + '\'' +
                ", default_timezone='" + default_timezone + '\'' +
                ", default_locale='" + default_locale + '\'' +
                ", allowed_stb_types=" + allowed_stb_types +
                ", allowed_stb_types_for_local_recording=" + allowed_stb_types_for_local_recording +
                ", show_tv_channel_logo=" + show_tv_channel_logo +
                ", show_channel_logo_in_preview=" + show_channel_logo_in_preview +
                ", hls_fast_start='" + hls_fast_start + '\'' +
                ", check_ssl_certificate='" + check_ssl_certificate + '\'' +
                ", enable_buffering_indication='" + enable_buffering_indication + '\'' +
                '}';
    }
}
