/*
 * Holds the nested data for one stream entry as plain mutable objects: a top-level record with an
 * integer stream id and a command string, plus two nested groups reached through getLpl_data and
 * getLsr_body. LplDataBean carries numeric flags, ids, a salt string, server URL lists, one
 * CwdBean and a list of PathitemsBean. LsrBodyBean carries a server time, an API version and a
 * ReqBean of request details. Every class here only stores and returns values: nothing validates,
 * copies or derives anything, and no method depends on another having been called first. Unset
 * numeric fields read as 0, and unset objects, strings and lists read as null.
 */
package com.vs.vsplayer.http.entity.xsteam.CA01Data;

import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one and every field keeps its
 * default until a setter runs; a caller that reads getLpl_data or getLsr_body before they are set
 * gets null and must check before chaining a getter on the result.
 */
public class StreamUrlInfo {

    /**
     * Declared as int here, while StreamUrlRequestItem in this package keeps its stream_id as a
     * String; moving between the two needs Integer.parseInt one way and String.valueOf the other,
     * and parseInt throws NumberFormatException for text such as 2147483648, which is one past the
     * int maximum.
     */
    private int stream_id;
    /**
     * Stored and returned as the same String reference with no trimming or checking, so an empty
     * string and null stay distinct values for any reader.
     */
    private String cmd;
    private LplDataBean lpl_data;
    private LsrBodyBean lsr_body;



    public int getStream_id() {
        return stream_id;
    }

    public void setStream_id(int stream_id) {
        this.stream_id = stream_id;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * Returns the live nested object rather than a copy, so calling setters on the result changes
     * what this StreamUrlInfo holds as well.
     */
    public LplDataBean getLpl_data() {
        return lpl_data;
    }

    public void setLpl_data(LplDataBean lpl_data) {
        this.lpl_data = lpl_data;
    }

    public LsrBodyBean getLsr_body() {
        return lsr_body;
    }

    public void setLsr_body(LsrBodyBean lsr_body) {
        this.lsr_body = lsr_body;
    }

    /**
     * Groups the values under lpl_data. Flags such as success, is_pro, is_business, compat,
     * previewonly and upload are plain ints, so no 0/1 range is enforced: any int given to a
     * setter is kept, and a flag that was never set cannot be told apart from one explicitly set
     * to 0.
     */
    public static class LplDataBean {

        private int success;
        private int oid;
        private int is_pro;
        private int is_business;
        /**
         * These three ids are long, holding values up to 9223372036854775807; casting one to int
         * keeps only the low 32 bits, so 4294967297 would become 1.
         */
        private long share_id;
        private long sync_id;
        private long root_sync_id;
        private int compat;
        private int previewonly;
        private int upload;
        private int linkversion;
        /**
         * iterations and salt have no defaults beyond Java's own: until their setters run,
         * getIterations returns 0 and getSalt returns null, and neither method checks the other.
         */
        private int iterations;
        private String salt;
        /**
         * servers is a nested ServersBean with its own two URL lists, separate from the five flat
         * servers_* lists below; the groups are not linked, so setting one never fills the other.
         */
        private ServersBean servers;
        private CwdBean cwd;
        /**
         * Each element is a PathitemsBean, a class declaring the same fields as CwdBean; the list
         * stays null until setPathitems runs, so a reader must handle both null and an empty list.
         */
        private List<PathitemsBean> pathitems;
        /**
         * Every List<String> field is held by reference: the setter keeps the caller's list and
         * the getter hands back that same list, so adding to a list after passing it to
         * setServers_web, for example, changes what later getServers_web calls return.
         */
        private List<String> servers_web;
        private List<String> servers_preview;
        private List<String> servers_compat;
        private List<String> servers_intupload;
        private List<String> servers_intapi;

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }

        public int getOid() {
            return oid;
        }

        public void setOid(int oid) {
            this.oid = oid;
        }

        public int getIs_pro() {
            return is_pro;
        }

        public void setIs_pro(int is_pro) {
            this.is_pro = is_pro;
        }

        public int getIs_business() {
            return is_business;
        }

        public void setIs_business(int is_business) {
            this.is_business = is_business;
        }

        public long getShare_id() {
            return share_id;
        }

        public void setShare_id(long share_id) {
            this.share_id = share_id;
        }

        public long getSync_id() {
            return sync_id;
        }

        public void setSync_id(long sync_id) {
            this.sync_id = sync_id;
        }

        public long getRoot_sync_id() {
            return root_sync_id;
        }

        public void setRoot_sync_id(long root_sync_id) {
            this.root_sync_id = root_sync_id;
        }

        public int getCompat() {
            return compat;
        }

        public void setCompat(int compat) {
            this.compat = compat;
        }

        public int getPreviewonly() {
            return previewonly;
        }

        public void setPreviewonly(int previewonly) {
            this.previewonly = previewonly;
        }

        public int getUpload() {
            return upload;
        }

        public void setUpload(int upload) {
            this.upload = upload;
        }

        public int getLinkversion() {
            return linkversion;
        }

        public void setLinkversion(int linkversion) {
            this.linkversion = linkversion;
        }

        public int getIterations() {
            return iterations;
        }

        public void setIterations(int iterations) {
            this.iterations = iterations;
        }

        public String getSalt() {
            return salt;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }

        public ServersBean getServers() {
            return servers;
        }

        public void setServers(ServersBean servers) {
            this.servers = servers;
        }

        public CwdBean getCwd() {
            return cwd;
        }

        public void setCwd(CwdBean cwd) {
            this.cwd = cwd;
        }

        public List<PathitemsBean> getPathitems() {
            return pathitems;
        }

        public void setPathitems(List<PathitemsBean> pathitems) {
            this.pathitems = pathitems;
        }

        public List<String> getServers_web() {
            return servers_web;
        }

        public void setServers_web(List<String> servers_web) {
            this.servers_web = servers_web;
        }

        public List<String> getServers_preview() {
            return servers_preview;
        }

        public void setServers_preview(List<String> servers_preview) {
            this.servers_preview = servers_preview;
        }

        public List<String> getServers_compat() {
            return servers_compat;
        }

        public void setServers_compat(List<String> servers_compat) {
            this.servers_compat = servers_compat;
        }

        public List<String> getServers_intupload() {
            return servers_intupload;
        }

        public void setServers_intupload(List<String> servers_intupload) {
            this.servers_intupload = servers_intupload;
        }

        public List<String> getServers_intapi() {
            return servers_intapi;
        }

        public void setServers_intapi(List<String> servers_intapi) {
            this.servers_intapi = servers_intapi;
        }

        /**
         * Holds two URL lists whose lengths and order are not tied together by any code here;
         * either may be null when its setter has not run.
         */
        public static class ServersBean {
            private List<String> downloadbaseurl;
            private List<String> uploadbaseurl;

            public List<String> getDownloadbaseurl() {
                return downloadbaseurl;
            }

            public void setDownloadbaseurl(List<String> downloadbaseurl) {
                this.downloadbaseurl = downloadbaseurl;
            }

            public List<String> getUploadbaseurl() {
                return uploadbaseurl;
            }

            public void setUploadbaseurl(List<String> uploadbaseurl) {
                this.uploadbaseurl = uploadbaseurl;
            }
        }

        /**
         * Describes a single item with the same field set as PathitemsBean but as a separate
         * class, so a change to one class's fields does not carry over to the other, and code that
         * handles both must copy values field by field.
         */
        public static class CwdBean {

            private String enc_name;
            private String enc_share_name;
            private int has_thumb1;
            /**
             * share_id is a String here but a long in the enclosing LplDataBean, so comparing them
             * needs a conversion; Long.toString(12L) gives "12", which equals "12" but not "012".
             */
            private String share_id;
            private String share_key_id;
            private String type;
            /**
             * id, sync_id and blob_id are long while pid is int, so pid can hold at most
             * 2147483647.
             */
            private long id;
            private long sync_id;
            private long blob_id;
            private String enc_data_key;
            private int pid;
            /**
             * date and usertime are longs with no unit fixed by this code; they are returned
             * exactly as stored.
             */
            private long date;
            private long usertime;
            /**
             * size is an int, so the largest value it can hold is 2147483647; a count of
             * 3000000000 would not fit, unlike the long fields above.
             */
            private int size;
            private int enc_piece_bytes;
            private String cachekey;
            private int has_thumb2;
            private int hist_id;
            private String user_id;
            private String event_type;
            private int is_deleted;
            private int event_is_share;
            private int event_is_link;
            private long event_device_id;
            private String event_device_name;
            private int event_user_id;
            private int event_username;

            /**
             * These four flags, like the others in this class, are ints with no range check and
             * read as 0 when unset.
             */
            private int is_readonly;
            private int is_publink;
            private int is_shared;
            private int is_share_root;

            public int getIs_readonly() {
                return is_readonly;
            }

            public void setIs_readonly(int is_readonly) {
                this.is_readonly = is_readonly;
            }

            public int getIs_publink() {
                return is_publink;
            }

            public void setIs_publink(int is_publink) {
                this.is_publink = is_publink;
            }

            public int getIs_shared() {
                return is_shared;
            }

            public void setIs_shared(int is_shared) {
                this.is_shared = is_shared;
            }

            public int getIs_share_root() {
                return is_share_root;
            }

            public void setIs_share_root(int is_share_root) {
                this.is_share_root = is_share_root;
            }

            /**
             * Though declared between methods, this is an ordinary instance field; it starts null
             * and is held by reference like the other lists.
             */
            private List<String> event_sync_type;

            public int getHas_thumb2() {
                return has_thumb2;
            }

            public void setHas_thumb2(int has_thumb2) {
                this.has_thumb2 = has_thumb2;
            }

            public String getEnc_name() {
                return enc_name;
            }

            public void setEnc_name(String enc_name) {
                this.enc_name = enc_name;
            }

            public String getEnc_share_name() {
                return enc_share_name;
            }

            public void setEnc_share_name(String enc_share_name) {
                this.enc_share_name = enc_share_name;
            }

            public int getHas_thumb1() {
                return has_thumb1;
            }

            public void setHas_thumb1(int has_thumb1) {
                this.has_thumb1 = has_thumb1;
            }

            public String getShare_id() {
                return share_id;
            }

            public void setShare_id(String share_id) {
                this.share_id = share_id;
            }

            public String getShare_key_id() {
                return share_key_id;
            }

            public void setShare_key_id(String share_key_id) {
                this.share_key_id = share_key_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public long getSync_id() {
                return sync_id;
            }

            public void setSync_id(long sync_id) {
                this.sync_id = sync_id;
            }

            public long getBlob_id() {
                return blob_id;
            }

            public void setBlob_id(long blob_id) {
                this.blob_id = blob_id;
            }

            public String getEnc_data_key() {
                return enc_data_key;
            }

            public void setEnc_data_key(String enc_data_key) {
                this.enc_data_key = enc_data_key;
            }

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public long getDate() {
                return date;
            }

            public void setDate(long date) {
                this.date = date;
            }

            public long getUsertime() {
                return usertime;
            }

            public void setUsertime(long usertime) {
                this.usertime = usertime;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getEnc_piece_bytes() {
                return enc_piece_bytes;
            }

            public void setEnc_piece_bytes(int enc_piece_bytes) {
                this.enc_piece_bytes = enc_piece_bytes;
            }

            public String getCachekey() {
                return cachekey;
            }

            public void setCachekey(String cachekey) {
                this.cachekey = cachekey;
            }

            public int getHist_id() {
                return hist_id;
            }

            public void setHist_id(int hist_id) {
                this.hist_id = hist_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getEvent_type() {
                return event_type;
            }

            public void setEvent_type(String event_type) {
                this.event_type = event_type;
            }

            public int getIs_deleted() {
                return is_deleted;
            }

            public void setIs_deleted(int is_deleted) {
                this.is_deleted = is_deleted;
            }

            public int getEvent_is_share() {
                return event_is_share;
            }

            public void setEvent_is_share(int event_is_share) {
                this.event_is_share = event_is_share;
            }

            public int getEvent_is_link() {
                return event_is_link;
            }

            public void setEvent_is_link(int event_is_link) {
                this.event_is_link = event_is_link;
            }

            public long getEvent_device_id() {
                return event_device_id;
            }

            public void setEvent_device_id(long event_device_id) {
                this.event_device_id = event_device_id;
            }

            public String getEvent_device_name() {
                return event_device_name;
            }

            public void setEvent_device_name(String event_device_name) {
                this.event_device_name = event_device_name;
            }

            public int getEvent_user_id() {
                return event_user_id;
            }

            public void setEvent_user_id(int event_user_id) {
                this.event_user_id = event_user_id;
            }

            public int getEvent_username() {
                return event_username;
            }

            public void setEvent_username(int event_username) {
                this.event_username = event_username;
            }

            public List<String> getEvent_sync_type() {
                return event_sync_type;
            }

            public void setEvent_sync_type(List<String> event_sync_type) {
                this.event_sync_type = event_sync_type;
            }
        }

        /**
         * Instances appear in this file only as elements of the pathitems list; because it is a
         * distinct type from CwdBean despite identical fields, a PathitemsBean cannot be passed
         * where a CwdBean is expected.
         */
        public static class PathitemsBean {

            private String enc_name;
            private String enc_share_name;
            private int has_thumb1;
            private String share_id;
            private String share_key_id;
            private String type;
            private long id;
            private long sync_id;
            private long blob_id;
            private String enc_data_key;
            private int pid;
            private long date;
            private long usertime;
            private int size;
            private int enc_piece_bytes;
            private String cachekey;
            private int has_thumb2;
            private int hist_id;
            private String user_id;
            private String event_type;
            private int is_deleted;
            private int event_is_share;
            private int event_is_link;
            private long event_device_id;
            private String event_device_name;
            private int event_user_id;
            private int event_username;

            private int is_readonly;
            private int is_publink;
            private int is_shared;
            private int is_share_root;

            public int getIs_readonly() {
                return is_readonly;
            }

            public void setIs_readonly(int is_readonly) {
                this.is_readonly = is_readonly;
            }

            public int getIs_publink() {
                return is_publink;
            }

            public void setIs_publink(int is_publink) {
                this.is_publink = is_publink;
            }

            public int getIs_shared() {
                return is_shared;
            }

            public void setIs_shared(int is_shared) {
                this.is_shared = is_shared;
            }

            public int getIs_share_root() {
                return is_share_root;
            }

            public void setIs_share_root(int is_share_root) {
                this.is_share_root = is_share_root;
            }

            /**
             * Placed between methods like the matching field in CwdBean, but still a plain
             * instance field that reads null until setEvent_sync_type runs.
             */
            private List<String> event_sync_type;

            public String getEnc_name() {
                return enc_name;
            }

            public void setEnc_name(String enc_name) {
                this.enc_name = enc_name;
            }

            public String getEnc_share_name() {
                return enc_share_name;
            }

            public void setEnc_share_name(String enc_share_name) {
                this.enc_share_name = enc_share_name;
            }

            public String getShare_id() {
                return share_id;
            }

            public void setShare_id(String share_id) {
                this.share_id = share_id;
            }

            public String getShare_key_id() {
                return share_key_id;
            }

            public void setShare_key_id(String share_key_id) {
                this.share_key_id = share_key_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public long getSync_id() {
                return sync_id;
            }

            public void setSync_id(long sync_id) {
                this.sync_id = sync_id;
            }

            public long getBlob_id() {
                return blob_id;
            }

            public void setBlob_id(long blob_id) {
                this.blob_id = blob_id;
            }

            public String getEnc_data_key() {
                return enc_data_key;
            }

            public void setEnc_data_key(String enc_data_key) {
                this.enc_data_key = enc_data_key;
            }

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public long getDate() {
                return date;
            }

            public void setDate(long date) {
                this.date = date;
            }

            public long getUsertime() {
                return usertime;
            }

            public void setUsertime(long usertime) {
                this.usertime = usertime;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getEnc_piece_bytes() {
                return enc_piece_bytes;
            }

            public void setEnc_piece_bytes(int enc_piece_bytes) {
                this.enc_piece_bytes = enc_piece_bytes;
            }

            public String getCachekey() {
                return cachekey;
            }

            public void setCachekey(String cachekey) {
                this.cachekey = cachekey;
            }

            public int getHist_id() {
                return hist_id;
            }

            public void setHist_id(int hist_id) {
                this.hist_id = hist_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getEvent_type() {
                return event_type;
            }

            public void setEvent_type(String event_type) {
                this.event_type = event_type;
            }

            public int getHas_thumb1() {
                return has_thumb1;
            }

            public void setHas_thumb1(int has_thumb1) {
                this.has_thumb1 = has_thumb1;
            }

            public int getHas_thumb2() {
                return has_thumb2;
            }

            public void setHas_thumb2(int has_thumb2) {
                this.has_thumb2 = has_thumb2;
            }

            public int getIs_deleted() {
                return is_deleted;
            }

            public void setIs_deleted(int is_deleted) {
                this.is_deleted = is_deleted;
            }

            public int getEvent_is_share() {
                return event_is_share;
            }

            public void setEvent_is_share(int event_is_share) {
                this.event_is_share = event_is_share;
            }

            public int getEvent_is_link() {
                return event_is_link;
            }

            public void setEvent_is_link(int event_is_link) {
                this.event_is_link = event_is_link;
            }

            public long getEvent_device_id() {
                return event_device_id;
            }

            public void setEvent_device_id(long event_device_id) {
                this.event_device_id = event_device_id;
            }

            public String getEvent_device_name() {
                return event_device_name;
            }

            public void setEvent_device_name(String event_device_name) {
                this.event_device_name = event_device_name;
            }

            public int getEvent_user_id() {
                return event_user_id;
            }

            public void setEvent_user_id(int event_user_id) {
                this.event_user_id = event_user_id;
            }

            public int getEvent_username() {
                return event_username;
            }

            public void setEvent_username(int event_username) {
                this.event_username = event_username;
            }

            public List<String> getEvent_sync_type() {
                return event_sync_type;
            }

            public void setEvent_sync_type(List<String> event_sync_type) {
                this.event_sync_type = event_sync_type;
            }
        }
    }

    /**
     * The second top-level group, independent of lpl_data: setting one leaves the other null. It
     * nests a ReqBean and adds a long server time and an int API version.
     */
    public static class LsrBodyBean {

        private ReqBean req;
        /**
         * Kept as a long with no unit fixed here; narrowing it to int would corrupt any value
         * above 2147483647.
         */
        private long servtime;

        private int api_version;

        public ReqBean getReq() {
            return req;
        }

        public void setReq(ReqBean req) {
            this.req = req;
        }

        public long getServtime() {
            return servtime;
        }

        public void setServtime(long servtime) {
            this.servtime = servtime;
        }

        public int getApi_version() {
            return api_version;
        }

        public void setApi_version(int api_version) {
            this.api_version = api_version;
        }

        /**
         * Request details stored as flat strings and numbers; header1, header2, uagent, ipaddress
         * and errurl are kept verbatim with no parsing or format check, so an empty string is
         * stored as given and not turned into null.
         */
        public static class ReqBean {

            /**
             * linkoid is an int while sharelink_id is a long, so storing both in one variable type
             * needs linkoid widened to long rather than the reverse.
             */
            private int linkoid;
            private String linkcachekey;
            private long sharelink_id;
            /**
             * mode is a plain int with no allowed set of values enforced here, and 0 is both its
             * default and a value a caller could set on purpose.
             */
            private int mode;
            private String datakey;
            private String header1;
            private String header2;
            private String uagent;
            private String ipaddress;
            private String errurl;
            /**
             * timestamp is a long, independent of servtime in the enclosing LsrBodyBean; nothing
             * here compares or syncs the two.
             */
            private long timestamp;
            private String engine;

            public long getSharelink_id() {
                return sharelink_id;
            }

            public void setSharelink_id(long sharelink_id) {
                this.sharelink_id = sharelink_id;
            }

            public int getLinkoid() {
                return linkoid;
            }

            public void setLinkoid(int linkoid) {
                this.linkoid = linkoid;
            }

            public String getLinkcachekey() {
                return linkcachekey;
            }

            public void setLinkcachekey(String linkcachekey) {
                this.linkcachekey = linkcachekey;
            }

            public int getMode() {
                return mode;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public String getDatakey() {
                return datakey;
            }

            public void setDatakey(String datakey) {
                this.datakey = datakey;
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

            public String getUagent() {
                return uagent;
            }

            public void setUagent(String uagent) {
                this.uagent = uagent;
            }

            public String getIpaddress() {
                return ipaddress;
            }

            public void setIpaddress(String ipaddress) {
                this.ipaddress = ipaddress;
            }

            public String getErrurl() {
                return errurl;
            }

            public void setErrurl(String errurl) {
                this.errurl = errurl;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public String getEngine() {
                return engine;
            }

            public void setEngine(String engine) {
                this.engine = engine;
            }
        }
    }
}
