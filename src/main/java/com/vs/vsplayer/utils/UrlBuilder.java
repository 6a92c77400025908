package com.vs.vsplayer.utils;

import com.orhanobut.logger.Logger;

public class UrlBuilder {

    /**
     *  host + "/live/" + userName + "/" + password + "/" + channelId + suffix,
     *  e.g. "http://live.example:8080/live/demo_user/demo_pass/1001.ts"
     * @param host live.example:8080
     * @param userName demo_user
     * @param password demo_pass
     * @param channelId 1001
     * @param suffix .ts
     * @return 直播播放地址
     */
    public synchronized static String createLivePlayUrl(String host,String userName,String password,String channelId,String suffix) {
        String category = "live";

        // The host is used exactly as given, so it must include the scheme. No part is
        // URL-encoded, so a "/" inside a name or password adds path segments.
        StringBuffer url = new StringBuffer(host);
        // The suffix is appended straight after channelId with no separator, for example "1001" +
        // ".ts".
        url.append("/").append(category).append("/")
                .append(userName).append("/")
                .append(password).append("/")
                .append(channelId).append(suffix);

        Logger.d("url= " + url.toString());
        return url.toString();
    }

}
