/*
 * A stream record made of a stream_id string, a cmd string, one Lpl_data and one Lsr_body, filled
 * either through the four-argument constructor or through the setters. toString joins the four
 * fields into one line. It also declares the inner Servers holder of two string lists, the type of
 * Lpl_data's servers field.
 */
package com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl;

import java.util.List;

public class StreamUrlItem {

    // 构造方法
    public StreamUrlItem() {}

    // 带参构造方法
    public StreamUrlItem(String stream_id, String cmd, Lpl_data lpl_data, Lsr_body lsr_body) {
        // All four references are stored as passed, and null is accepted for any of them.
        this.stream_id = stream_id;
        this.cmd = cmd;
        this.lpl_data = lpl_data;
        this.lsr_body = lsr_body;
    }

    // toString 方法
    @Override
    public String toString() {
        // The two strings print inside single quotes, and null fields print as null. Lpl_data and
        // Lsr_body declare no toString, so they print in the default Object form of class name and
        // hash.
        return "StreamUrlItem{" +
                "stream_id='" + stream_id + '\'' +
                ", cmd='" + cmd + '\'' +
                ", lpl_data=" + lpl_data +
                ", lsr_body=" + lsr_body +
                '}';
    }

    private String stream_id;
    private String cmd;
    private Lpl_data lpl_data;
    private Lsr_body lsr_body;

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public Lpl_data getLpl_data() {
        return lpl_data;
    }

    public void setLpl_data(Lpl_data lpl_data) {
        this.lpl_data = lpl_data;
    }

    public Lsr_body getLsr_body() {
        return lsr_body;
    }

    public void setLsr_body(Lsr_body lsr_body) {
        this.lsr_body = lsr_body;
    }


    /**
     * Not static, so an instance needs an enclosing StreamUrlItem; its list getters return the
     * stored references, which are null until set.
     */
    class Servers {
        private List<String> downloadbaseurl;
        private List<String> uploadbaseurl;
        public void setDownloadString(List<String> downloadbaseurl){
            this.downloadbaseurl = downloadbaseurl;
        }
        public List<String> getDownloadString(){
            return downloadbaseurl;
        }
        public void setUploadString(List<String> uploadbaseurl){
            this.uploadbaseurl = uploadbaseurl;
        }
        public List<String> getUploadString(){
            return uploadbaseurl;
        }

    }
    class Event_sync_type {

    }
    class Servers_web {

    }
    class Servers_compat {

    }
    class Servers_intapi {

    }
    class Servers_intupload {

    }
    class Servers_preview {

    }
}
