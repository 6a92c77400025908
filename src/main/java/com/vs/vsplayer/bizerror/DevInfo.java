/*
 * Holds the four device facts as plain strings; BizErrorManager.createDevInfo fills them and
 * copies each into an error report.
 */
package com.vs.vsplayer.bizerror;

/**
 * The facts that identify this box to the vendor servers (account sync, error reports, the
 * contact page QR code).
 */
public class DevInfo {
    private String mac;
    private String fingerprint;
    private String androidVersion;
    private String model;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // Gives, for example, DevInfo{mac='…', fingerprint='…', androidVersion='…', model='…'},
        // printing "null" for any field never set.
        return "DevInfo{mac='" + mac + "', fingerprint='" + fingerprint + "', androidVersion='"
                + androidVersion + "', model='" + model + "'}";
    }
}
