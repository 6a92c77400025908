package com.vs.vsplayer.http.entity;

import com.vs.vsplayer.bizerror.DevInfo;

import java.util.List;

/**
 * What the box tells the user-manager server about itself: its identity (from DevInfo) and the
 * accounts it holds. Serialized with Gson, so the field names are the request's keys.
 */
public class BoxAccountInfo {
    private String mac;
    private String fingerprint;
    private String androidVersion;
    private String model;
    private List<AccountServerInfo> accountServerInfo;

    public BoxAccountInfo(DevInfo devInfo) {
        if (devInfo != null) {
            this.mac = devInfo.getMac();
            this.fingerprint = devInfo.getFingerprint();
            this.androidVersion = devInfo.getAndroidVersion();
            this.model = devInfo.getModel();
        }
    }

    public String getMac() {
        return mac;
    }

    public void setAccountServerInfo(List<AccountServerInfo> accountServerInfo) {
        this.accountServerInfo = accountServerInfo;
    }
}
