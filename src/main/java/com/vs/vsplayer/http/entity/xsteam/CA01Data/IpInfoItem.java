package com.vs.vsplayer.http.entity.xsteam.CA01Data;

/**
 * The box's public address as ipapi.co/json reports it. One shared instance keeps the latest
 * reply (CopyClass), and it is sent along in the CA01 user activity.
 */
public class IpInfoItem {
    private static final IpInfoItem INSTANCE = new IpInfoItem();

    private String ip;
    private String city;
    private String region;
    private String country;
    private String country_name;
    private String timezone;
    private String org;

    public static IpInfoItem getInstance() {
        return INSTANCE;
    }

    /**
     * Copies every field of other into this object; a null other changes nothing.
     */
    public synchronized void CopyClass(IpInfoItem other) {
        if (other == null) {
            return;
        }
        this.ip = other.ip;
        this.city = other.city;
        this.region = other.region;
        this.country = other.country;
        this.country_name = other.country_name;
        this.timezone = other.timezone;
        this.org = other.org;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getOrg() {
        return org;
    }

    @Override
    public String toString() {
        return "IpInfoItem{" +
                "ip='" + ip + '\'' +
                ", city='" + city + '\'' +
                ", region='" + region + '\'' +
                ", country='" + country + '\'' +
                ", country_name='" + country_name + '\'' +
                ", timezone='" + timezone + '\'' +
                ", org='" + org + '\'' +
                '}';
    }
}
