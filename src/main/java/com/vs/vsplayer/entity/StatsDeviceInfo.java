/*
 * Plain holder of five public device fields, with no methods or checks.
 */
package com.vs.vsplayer.entity;

public class StatsDeviceInfo {

    public String mac;
    public String vendor;
    public String model;
    public int type;
    public String country;
}
