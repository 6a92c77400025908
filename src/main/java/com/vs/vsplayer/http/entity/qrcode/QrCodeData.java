/*
 * Holds the state of a QR-code sign-in step: a code, a timestamp, two refresh times and two URLs.
 * Accessors store and return values unchanged, and toString prints every field for logging.
 */
package com.vs.vsplayer.http.entity.qrcode;

public class QrCodeData {

    /**
     * The time values are primitive longs, so any never set read as 0; their unit is not fixed
     * here.
     */
    private long refreshCodeTime;
    private long refreshAccountTime;
    private String code;
    private long timestamp;
    private String vstroplayerUrl;
    private String yokatvUrl;

    public long getRefreshCodeTime() {
        return refreshCodeTime;
    }

    public void setRefreshCodeTime(long refreshCodeTime) {
        this.refreshCodeTime = refreshCodeTime;
    }

    public long getRefreshAccountTime() {
        return refreshAccountTime;
    }

    public void setRefreshAccountTime(long refreshAccountTime) {
        this.refreshAccountTime = refreshAccountTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getVstroplayerUrl() {
        return vstroplayerUrl;
    }

    public void setVstroplayerUrl(String vstroplayerUrl) {
        this.vstroplayerUrl = vstroplayerUrl;
    }

    public String getYokatvUrl() {
        return yokatvUrl;
    }

    public void setYokatvUrl(String yokatvUrl) {
        this.yokatvUrl = yokatvUrl;
    }

    /**
     * String fields are wrapped in single quotes, so an unset one shows as 'null', while numeric
     * fields print bare.
     */
    @Override
    public String toString() {
        return "QrCodeData{" +
                "refreshCodeTime=" + refreshCodeTime +
                ", refreshAccountTime=" + refreshAccountTime +
                ", code='" + code + '\'' +
                ", timestamp=" + timestamp +
                ", vstroplayerUrl='" + vstroplayerUrl + '\'' +
                ", yokatvUrl='" + yokatvUrl + '\'' +
                '}';
    }
}
