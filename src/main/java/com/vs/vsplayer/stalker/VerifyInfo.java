/*
 * Holds constants for the login code: endpoint paths for the portal, the common-script path and
 * its ".php" line marker, request header templates, and action and type names.
 */
package com.vs.vsplayer.stalker;

public interface VerifyInfo {
    String CONTENT_TYPE_JAVASCRIPT = "application/javascript";
    String PreHash = "9c42ac937c6bc42ba21b45b853bfc020b013f8f6";
    String STALKER_BASE_URL_DEFAULT = "server/load.php";
    String XPCOM_COMMON = "c/xpcom.common.js";
    String BREAK_LINE = ".php";
    /**
     * Cookie template with {MAC}, {LANG} and {TIMEZONE} placeholders.
     */
    String COOKIE = "mac={MAC}; stb_lang={LANG}; timezone={TIMEZONE};";
    String USERAGENT = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG250 stbapp ver: 2 rev: 250 Safari/533.3";
    String ACTION = "action";
    String TYPE = "type";
    /**
     * Fallback paths that StalkerLoginUtils tries in this order after failed handshakes.
     */
    String STALKER_BASE_URL_DEFAULT1 = "portal.php";
    String STALKER_BASE_URL_DEFAULT2 = "magLoad.php";
    String STALKER_BASE_URL_DEFAULT3 = "stalker_portal/server/load.php";
    String ACTION_NAME_HANDSHAKE = "handshake";
    String ACTION_NAME_GET_PROFILE = "get_profile";
    String ACTION_NAME_DO_AUTH = "do_auth";

    String TYPESTB = "stb";


    String ACTION_NAME_GET_MODULES = "get_modules";

    String TYPEVOD = "vod";             //VOD
    String TYPESERIES = "series";
    String TYPELIVE = "itv";            //live TV
    String TYPE_WATCH_DOG = "watchdog";
    String TYPEEPG = "epg";             //EPG


}
