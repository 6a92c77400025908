/*
 * Holds five public strings (baseUrl, path, key, value, macPrefix) with no methods beyond a
 * toString that quotes each value, so an unset field prints as 'null'.
 */
package com.vs.vsplayer.entity;

public class ClientAccountDataInfoBean {


    public String baseUrl;
    public String path;
    public String key;
    public String value;
    public String macPrefix;

    @Override
    public String toString() {
        return "ClientAccountDataInfoBean{" +
                "baseUrl='" + baseUrl + '\'' +
                ", path='" + path + '\'' +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", macPrefix='" + macPrefix + '\'' +
                '}';
    }
}
