/*
 * Holds public rs, code, address, ip and isDomain fields; isDomain is a String, not a boolean, and
 * toString quotes it like the other strings.
 */
package com.vs.vsplayer.entity;

public class IpComAddressBean  {

    public String rs;
    public int code;
    public String address;
    public String ip;
    public String isDomain;

    @Override
    public String toString() {
        return "IpComAddressBean{" +
                "rs='" + rs + '\'' +
                ", code=" + code +
                ", address='" + address + '\'' +
                ", ip='" + ip + '\'' +
                ", isDomain='" + isDomain + '\'' +
                '}';
    }
}
