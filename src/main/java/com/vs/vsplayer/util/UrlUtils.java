/*
 * Checks whether strings look like URLs. Two methods parse with java.net.URL and require non-empty
 * parts; the third matches a scheme-and-host regular expression.
 */
package com.vs.vsplayer.util;

import android.text.TextUtils;

import com.vs.vsplayer.utils.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 说明：URL工具类
 */
public class UrlUtils {

    public static boolean isResourceUrl(String url) {
        LogUtils.i("isFileUrl: " + url);
        boolean isFileUrl = false;

        URL urlObj;
        try {
            urlObj = new URL(url);
            String protocol = urlObj.getProtocol();
            String host = urlObj.getHost();
            String file = urlObj.getFile();
            LogUtils.i("protocol: " + protocol);
            LogUtils.i("host: " + host);
            LogUtils.i("file: " + file);
            if (!TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(file)) {
                isFileUrl = true;
            }
        } catch (MalformedURLException e) {
            LogUtils.w("MalformedURLException: " + e);
        }

        return isFileUrl;
    }

    public static boolean isNetworkUrl(String url) {
        LogUtils.i("isNetworkUrl: " + url);
        boolean isHttpUrl = false;

        URL urlObj;
        try {
            urlObj = new URL(url);
            String protocol = urlObj.getProtocol();
            String host = urlObj.getHost();
            LogUtils.i("protocol: " + protocol);
            LogUtils.i("host: " + host);
            if (!TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(host)) {
                isHttpUrl = true;
            }
        } catch (MalformedURLException e) {
            LogUtils.w("MalformedURLException: " + e);
        }

        return isHttpUrl;
    }

    /**
     * 判断是否是有效的url
     * @return true =是有效URL
     */
    public static boolean isSingleServiceUrl(String playUrl) {
        Pattern pattern = Pattern.compile("^[a-zA-Z]+://?((|[\\w-]+\\.)+[a-z0-9]+)");
        Matcher matcher = pattern.matcher(playUrl);
        return matcher.find();
    }
}
