/*
 * Parses M3U playlist text into channel entries. Each #EXTINF line with a comma creates a pending
 * M3U8 from its attributes and the name after the comma. The next line starting with a known
 * stream scheme sets that entry's URL and adds the entry to the result. Any HLS tag such as
 * #EXT-X-STREAM-INF makes the whole input yield an empty list. The result is sorted by group
 * title. m3U8Parse splits raw text on newlines and can be cancelled through a Disposable, while
 * m3U8ParseList takes lines that are already split and cannot be cancelled.
 */
package com.vs.vsplayer.utils;

import com.vs.vsplayer.common.view.usbimport.M3U8;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class M3U8ParseUtils {

    public static final String TAG = "M3U8ParseUtils";

    /**
     * Passes no Disposable, so this parse cannot be cancelled.
     */
    public static List<M3U8> m3U8Parse(String text) {
        return m3U8Parse(text, null);
    }

    /**
     * m3u parse
     *
     * @param text m3u content
     * @return List<M3U8>
     */
    public static List<M3U8> m3U8Parse(String text, Disposable disposable) {
        LogUtils.i("disposable: " + disposable);
        //lines
        String[] seqs = text.split("\n");
        // temp target
        List<M3U8> result = new ArrayList<>();
        // m3U8 holds the entry from the latest #EXTINF until a URL arrives. A second #EXTINF
        // before a URL replaces it, and a URL with no pending entry is ignored.
        M3U8 m3U8 = null;
        String extinf;
        String url = null;
        // Cancellation is checked before every line and returns an empty list rather than a
        // partial one.
        for (int i = 0; i < seqs.length; i++) {
            //判断当前线程是否取消
            if (disposable != null && disposable.isDisposed()) {
                LogUtils.w("break for thread disposed.");
                //必须返回空
                return Collections.emptyList();
            }
            String seq = seqs[i];
            if (seq.startsWith("#EXTM3U") && seq.endsWith("---")) {
                continue;
            }
            if (seq.startsWith("#EXTINF")) {
                //#EXTINF:-1 tvg-name="CCTV 1" tvg-logo="icon" name="0"
                //#EXTINF:-1 tvg-name="CCTV 5 F" tvg-logo="icon" group-title="超清频道" radio="false",CCTV5 F
                if (!seq.contains(",")) {
                    // An #EXTINF line without a comma has no display name and is skipped, and any
                    // pending entry is left as it is.
                    continue;
                }
                // The split is on every comma, so only lines with exactly two parts create an
                // entry. A name or attribute containing a comma gives three or more parts, and the
                // line is dropped.
                String[] metas = seq.split(",");
                String keyMetas = metas[0];
                if (keyMetas.contains(" ")) {
                    // This keeps the text from the first space up to, but not including, the last
                    // character. For #EXTINF:-1 tvg-name="CCTV 1" group-title="News" it yields
                    // tvg-name="CCTV 1" group-title="News, which has no closing quote, the form
                    // splitM3u8 expects.
                    keyMetas = keyMetas.substring(keyMetas.indexOf(" "), keyMetas.length() - 1).trim();
                }
                int len = metas.length;
                switch (len) {
                    case 2:
                        extinf = metas[1];
                        m3U8 = splitM3u8(new M3U8(), keyMetas, extinf);
                        break;
                }

            } else if (seq.startsWith("#EXT-X-STREAM-INF") ||
                    seq.startsWith("#EXT-X-MEDIA") ||
                    seq.startsWith("#EXT-X-TARGETDURATION") ||
                    seq.startsWith("#EXT-X-PLAYLIST-TYPE")) {
                // Whatever entries were collected so far are discarded, and an empty list is
                // returned.
                result.clear();
                return result;
            }
            //url line
            if (seq.startsWith("http") || seq.startsWith("https")
                    || seq.startsWith("udp") || seq.startsWith("rtp")
                    || seq.startsWith("mms") || seq.startsWith("rtsp") || seq.startsWith("rtmp")) {
                url = seq;
                // The pending entry is reset after its URL is set, so one #EXTINF yields at most
                // one entry.
                if (m3U8 != null) {
                    m3U8.setUrl(url);
                    result.add(m3U8);
                    m3U8 = null;
                }
            }
        }
        //在对列表的顺序进行定位
        result.sort(new Comparator<M3U8>() {
            @Override
            public int compare(M3U8 o1, M3U8 o2) {
                // splitM3u8 always passes a non-null group title, so entries compare by
                // case-sensitive String order. Because List.sort is stable, entries within the
                // same group keep their playlist order.
                if (o1.getGroupTitle() != null && o2.getGroupTitle() != null) {
                    return o1.getGroupTitle().compareTo(o2.getGroupTitle());
                }
                return 0;
            }
        });
        return result;
    }


    /**
     * m3u parse
     *
     * @param seqs m3u content
     * @return List<M3U8>
     */
    public static List<M3U8> m3U8ParseList(List<String> seqs) {
        // Same steps as m3U8Parse, without the cancellation check.
        List<M3U8> result = new ArrayList<>();
        M3U8 m3U8 = null;
        String extinf;
        String url = null;
        for (int i = 0; i < seqs.size(); i++) {
            String seq = seqs.get(i);
            if (seq.startsWith("#EXTM3U") && seq.endsWith("---")) {
                continue;
            }
            if (seq.startsWith("#EXTINF")) {
                //#EXTINF:-1 tvg-name="CCTV 1" tvg-logo="icon" name="0"
                //#EXTINF:-1 tvg-name="CCTV 5 F" tvg-logo="icon" group-title="超清频道" radio="false",CCTV5 F
                if (!seq.contains(",")) {
                    continue;
                }
                String[] metas = seq.split(",");
                String keyMetas = metas[0];
                if (keyMetas.contains(" ")) {
                    keyMetas = keyMetas.substring(keyMetas.indexOf(" "), keyMetas.length() - 1).trim();
                }
                int len = metas.length;
                switch (len) {
                    case 2:
                        extinf = metas[1];
                        m3U8 = splitM3u8(new M3U8(), keyMetas, extinf);
                        break;
                }

            } else if (seq.startsWith("#EXT-X-STREAM-INF") ||
                    seq.startsWith("#EXT-X-MEDIA") ||
                    seq.startsWith("#EXT-X-TARGETDURATION") ||
                    seq.startsWith("#EXT-X-PLAYLIST-TYPE")) {
                result.clear();
                return result;
            }
            //url line
            if (seq.startsWith("http") || seq.startsWith("https")
                    || seq.startsWith("udp") || seq.startsWith("rtp")
                    || seq.startsWith("mms") || seq.startsWith("rtsp") || seq.startsWith("rtmp")) {
                url = seq;
                if (m3U8 != null) {
                    m3U8.setUrl(url);
                    result.add(m3U8);
                    m3U8 = null;
                }
            }
        }
        //在对列表的顺序进行定位
        result.sort(new Comparator<M3U8>() {
            @Override
            public int compare(M3U8 o1, M3U8 o2) {
                if (o1.getGroupTitle() != null && o2.getGroupTitle() != null) {
                    return o1.getGroupTitle().compareTo(o2.getGroupTitle());
                }
                return 0;
            }
        });
        LogUtils.d("m3U8ParseList" );
        return result;
    }

    /**
     * split m3u
     *
     * @param keyMetas split tab keyMetas
     * @param extinf   extinf
     * @return M3U8
     */
    private static M3U8 splitM3u8(M3U8 m3U8, String keyMetas, String extinf) {
        // Splitting on a quote followed by a space separates the attributes. Given tvg-name="CCTV
        // 1" group-title="News, it yields tvg-name="CCTV 1 and group-title="News, and the
        // remaining quotes are stripped below. A value containing = splits into more than two
        // parts and is dropped.
        String[] split = keyMetas.split("\" ");
        Map<String, String> map = new HashMap<>();
        if (keyMetas != null) {
            for (String eKey : split) {
                String[] key = eKey.split("=");
                if (key.length == 2) {
                    map.put(key[0], key[1].replace("\"", ""));
                }
            }
        }
        // The name comes from the text after the comma, not from the tvg-name attribute.
        m3U8.setTvgName(extinf);
        //得到channel自定义ID
        String tvgid = null;
        if (map.get("tvg-id") != null) {
            tvgid = map.get("tvg-id");
        }
        m3U8.setTvgId(tvgid);
        //得到分组
        String groupTitle = map.get("group-title");
        // Entries without a usable group-title are filed under Unknown.
        if (StringUtils.isEmpty(groupTitle)) {
            groupTitle = "Unknown";
        }
        m3U8.setGroupTitle(groupTitle);
        //得到Logo
        String tvgLogo = null;
        if ((map.get("tvg-logo") != null)) {
            tvgLogo = map.get("tvg-logo");
        }
        m3U8.setTvgLogo(tvgLogo);
        return m3U8;
    }

}
