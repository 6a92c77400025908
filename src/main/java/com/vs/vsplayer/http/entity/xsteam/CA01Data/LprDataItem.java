/*
 * Two-level holder for a result: the outer object carries an int success value and a nested
 * ResponseBean that groups link, header, signature, client and timing fields. Callers read
 * getResponse() and then the bean's getters; every accessor just stores or returns its field, so
 * nothing is checked or derived. The response stays null until setResponse is called, so code
 * reaching into it should check for null first.
 */
package com.vs.vsplayer.http.entity.xsteam.CA01Data;

public class LprDataItem {

    /**
     * An int defaulting to 0, so an unset success and an explicit 0 cannot be told apart.
     */
    private int success;
    private ResponseBean response;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * Static nested class, so it can be created and filled without an outer LprDataItem instance
     * and then passed to setResponse.
     */
    public static class ResponseBean {

        private int linkoid;
        private String header1;
        private String header2;
        private String errurl;
        /**
         * sharelink_id and timestamp are long, so values above the int limit of 2,147,483,647, for
         * example any 13-digit number, are kept without overflow.
         */
        private long sharelink_id;
        private int mode;
        /**
         * signature and datakey are plain strings here; nothing in this class reads or checks
         * them.
         */
        private String signature;
        private String datakey;
        private String engine;
        private String ipaddress;
        /**
         * allowdd, linkoid and mode are ints, so zero is also their value when never set.
         */
        private int allowdd;
        private String linkcachekey;
        private long timestamp;
        private String uagent;

        public int getLinkoid() {
            return linkoid;
        }

        public void setLinkoid(int linkoid) {
            this.linkoid = linkoid;
        }

        public String getHeader1() {
            return header1;
        }

        public void setHeader1(String header1) {
            this.header1 = header1;
        }

        public String getHeader2() {
            return header2;
        }

        public void setHeader2(String header2) {
            this.header2 = header2;
        }

        public String getErrurl() {
            return errurl;
        }

        public void setErrurl(String errurl) {
            this.errurl = errurl;
        }

        public long getSharelink_id() {
            return sharelink_id;
        }

        public void setSharelink_id(long sharelink_id) {
            this.sharelink_id = sharelink_id;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getDatakey() {
            return datakey;
        }

        public void setDatakey(String datakey) {
            this.datakey = datakey;
        }

        public String getEngine() {
            return engine;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public String getIpaddress() {
            return ipaddress;
        }

        public void setIpaddress(String ipaddress) {
            this.ipaddress = ipaddress;
        }

        public int getAllowdd() {
            return allowdd;
        }

        public void setAllowdd(int allowdd) {
            this.allowdd = allowdd;
        }

        public String getLinkcachekey() {
            return linkcachekey;
        }

        public void setLinkcachekey(String linkcachekey) {
            this.linkcachekey = linkcachekey;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getUagent() {
            return uagent;
        }

        public void setUagent(String uagent) {
            this.uagent = uagent;
        }


    }
}
