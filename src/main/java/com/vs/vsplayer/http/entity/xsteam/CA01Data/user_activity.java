/*
 * Bundles an IP address string, an IpInfoItem, a user agent, a mac and a serial into one mutable
 * object, filled either by the five-argument constructor or field by field through setters, and
 * rendered by toString.
 */
package com.vs.vsplayer.http.entity.xsteam.CA01Data;

public class user_activity{
    private String ipaddress;
    /**
     * The field is named ipapi but exposed as getIpInfoItem and setIpInfoItem, and toString labels
     * it fr_ipapi, so a search for one name will not find the others.
     */
    private IpInfoItem ipapi;
    private String user_agent;
    private String mac;
    private String serial;

    public user_activity(){

    }
    public user_activity(String ipaddress, IpInfoItem ipapi, String user_agent, String mac, String serial){
        this.ipaddress=ipaddress;
        this.ipapi=ipapi;
        this.user_agent=user_agent;
        this.mac=mac;
        this.serial=serial;
    }

    @Override
    public String toString() {
        // The label printed is UserActivity, not the class name; ipapi is appended through its own
        // toString without quotes, and a null ipapi prints as null.
        return "UserActivity{" +
                "ipaddress='" + ipaddress + '\'' +
                ", fr_ipapi=" + ipapi +
                ", user_agent='" + user_agent + '\'' +
                ", mac='" + mac + '\'' +
                ", serial='" + serial + '\'' +
                '}';
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public IpInfoItem getIpInfoItem() {
        return ipapi;
    }

    public void setIpInfoItem(IpInfoItem ipapi) {
        this.ipapi = ipapi;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
