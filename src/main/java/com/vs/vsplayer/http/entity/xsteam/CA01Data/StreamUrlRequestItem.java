/*
 * Carries three string values, a stream id, a mac and a serial, either through the three-argument
 * constructor or through setters, and prints them in toString with each value in single quotes.
 */
package com.vs.vsplayer.http.entity.xsteam.CA01Data;

public class StreamUrlRequestItem {
    private String stream_id;
    private String mac;
    private String serial;

    /**
     * Leaves all three fields null, so toString then prints stream_id='null', mac='null',
     * serial='null'.
     */
    public StreamUrlRequestItem(){

    }
    public StreamUrlRequestItem(String stream_id,String mac,String serial){
        this.stream_id=stream_id;
        this.mac=mac;
        this.serial=serial;
    }

    @Override
    public String toString() {
        // For example, new StreamUrlRequestItem("7", "a", "b") prints
        // StreamUrlRequestItem{stream_id='7', mac='a', serial='b'}.
        return "StreamUrlRequestItem{" +
                "stream_id='" + stream_id + '\'' +
                ", mac='" + mac + '\'' +
                ", serial='" + serial + '\'' +
                '}';
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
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
