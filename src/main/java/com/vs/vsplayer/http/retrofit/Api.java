/*
 * Holds base URLs for the app's HTTP servers, each paired with a short name constant. Each _NAME
 * constant is a key, and the constant after it is the URL that key maps to.
 */
package com.vs.vsplayer.http.retrofit;

/**
 * 该类用于管理网络请求所用的域名
 */
public interface Api {

    String APP_DEFAULT_DOMAIN = "http://player.example:8010";
    String TEST_LOCAL_DOMAIN_NAME = "test_local";
    String TEST_LOCAL_DOMAIN = "http://192.168.1.119:9999";
    String SWITCH_DOMAIN_NAME = "switch";
    String APP_SWITCH_DOMAIN = "http://player.example:8004";
    String IPADDRESS_DOMAIN_NAME = "ipaddress";
    String IPADDRESS_SWITCH_DOMAIN = "https://www.ip.cn";

    /* get verify from clientaccount server */
    String CLIENT_ACCOUNT_DOMAIN_ANME = "clientaccount";
    String CLIENT_ACCOUNT_DOMAIN = "";

}
