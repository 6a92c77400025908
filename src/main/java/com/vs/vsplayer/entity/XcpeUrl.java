package com.vs.vsplayer.entity;

/**
 * Service base URLs an OEM can set for this app (content provider "configs", column data, as JSON).
 * A missing one keeps the built-in default.
 */
public class XcpeUrl {

    private String upload;
    private String qrcode;
    private String usermanual;

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getUsermanual() {
        return usermanual;
    }

    public void setUsermanual(String usermanual) {
        this.usermanual = usermanual;
    }
}
