/*
 * Turns XML streams into app objects with Android's pull parser: track lists into accounts, a
 * version descriptor into an XmlVerison, url elements into a list of strings, and an EPG document
 * of tv, channel and programme elements into an M3u8Epg. Each public method creates its own parser
 * and walks events until END_DOCUMENT. While it walks, it keeps the object under construction in
 * local variables. It closes the stream after a complete parse and returns null when an exception
 * is caught. Only the EPG method uses getTimeStampFromTimeStr, which turns fourteen-digit start
 * and stop stamps into epoch milliseconds.
 */
package com.vs.vsplayer.utils;

import android.util.Log;
import android.util.Xml;

import com.vs.vsplayer.common.view.m3u.XmlVerison;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.entity.M3u8Channel;
import com.vs.vsplayer.entity.M3u8Epg;
import com.vs.vsplayer.entity.M3u8ProgramEpg;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.event.LoadingExceptionStatus;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;

public class PullParseXmlUtils {
    /**
     * Builds one Account per track element, typed "U" and stamped with the current time; title and
     * location children fill its server name and server URL. Title or location tags met outside a
     * track are skipped because account is null there. A track start tag must match case exactly,
     * while its end tag is matched ignoring case.
     */
    public static List<Account> readXmlByPull(InputStream xml) {

        XmlPullParser pullParser = Xml.newPullParser();
        List<Account> accountList = null;
        Account account = null;
        try {
            pullParser.setInput(xml, "UTF-8"); //为Pull解析器设置要解析的XML数据
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // The parser reports START_DOCUMENT before any tag, so the list exists
                        // before the first track is added; a document with no tracks yields an
                        // empty list, not null.
                        accountList = new ArrayList<>();
                        break;

                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (name.equals("track")) {
                            account = new Account();
                            account.setAccountType("U");
                            account.setLastUpdate(System.currentTimeMillis());

                        } else {
                            if (account != null) {
                                if (name.equals("title")) {
                                    // nextText() leaves the parser on this element's END_TAG, so
                                    // that end event never reaches the switch; the next() at the
                                    // bottom of the loop steps past it.
                                    account.setServerName(pullParser.nextText());
                                } else if (name.equals("location")) {
                                    account.setServerUrl(pullParser.nextText());
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equalsIgnoreCase("track")) {
                            if (account != null) {
                                // Only a closed track is added; resetting account to null makes
                                // later stray title or location tags fall outside any account.
                                accountList.add(account);
                                account = null;
                            }
                        }
                        break;
                    default:
                        break;
                }
                event = pullParser.next();
            }
            xml.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return accountList;
    }

    /**
     * Keeps the url and version text of the last m3u8 element, since each m3u8 start tag replaces
     * the object; url or version before any m3u8 is ignored, and a document without m3u8 returns
     * null.
     */
    public static XmlVerison parseToXmlVersion(InputStream xml) {
        XmlPullParser pullParser = Xml.newPullParser();
        XmlVerison xmlVerisonList = null;
        try {
            pullParser.setInput(xml, "UTF-8"); //为Pull解析器设置要解析的XML数据
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (name.equals("m3u8")) {
                            xmlVerisonList = new XmlVerison();
                        } else {
                            if (xmlVerisonList != null) {
                                if (name.equals("url")) {
                                    xmlVerisonList.setUrl(pullParser.nextText());
                                } else if (name.equals("version")) {
                                    xmlVerisonList.setVersion(pullParser.nextText());
                                }
                            }
                        }
                        break;
                }
                event = pullParser.next();
            }
            xml.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other parsers, a failure here is also posted through EventHub before null
            // is returned.
            EventHub.postLoadingExceptionStatusEvent(new LoadingExceptionStatus(0));
            return null;
        }
        return xmlVerisonList;
    }


    /**
     * Collects the text of every url element at any depth, in document order, and ignores all
     * other tags.
     */
    public static List<String> parseToXmlListVersion(InputStream xml) {
        XmlPullParser pullParser = Xml.newPullParser();
        List<String> xmlVerisonList = null;
        try {
            pullParser.setInput(xml, "UTF-8"); //为Pull解析器设置要解析的XML数据
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        xmlVerisonList = new ArrayList<>();
                        break;

                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (name.equals("url")) {
                            xmlVerisonList.add(pullParser.nextText());
                        }
                        break;
                }
                event = pullParser.next();
            }
            xml.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return xmlVerisonList;
    }

    /**
     * Reads channels and programmes into one M3u8Epg and tags each programme with accountId. The
     * current channel and programme are created at their start tags and appended at their end
     * tags; display-name and title fill whichever is current. Both lists are attached to the
     * result only when the closing tv tag is seen. timeZoneOffset, in milliseconds, is used only
     * for start or stop values that carry no zone suffix, and -1 keeps the device's default zone.
     */
    public static M3u8Epg readXmlByPullForM3uEpg(InputStream xml, long accountId, int timeZoneOffset) {

        XmlPullParser pullParser = Xml.newPullParser();
        M3u8Epg m3u8Epg = null;
        List<M3u8Channel> m3u8Channels = null;
        M3u8Channel m3u8Channel = null;
        List<M3u8ProgramEpg> m3u8Programs = null;
        M3u8ProgramEpg m3u8Program = null;
        try {
            pullParser.setInput(xml, "UTF-8"); //为Pull解析器设置要解析的XML数据
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                LogUtils.d("readXmlByPullForM3uEpg: eventType==" + event);
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        m3u8Epg = new M3u8Epg();
                        m3u8Channels = new ArrayList<>();
                        m3u8Programs = new ArrayList<>();
                        break;

                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        LogUtils.d("readXmlByPullForM3uEpg: START_TAG name==" + name);
                        // The tv element's info-name and info-url attributes go onto the result
                        // itself; getAttributeValue returns null for an absent attribute.
                        if (name.equals("tv")) {
                            String infoName = pullParser.getAttributeValue(null, "info-name");
                            String infoUrl = pullParser.getAttributeValue(null, "info-url");
                            m3u8Epg.setInfoName(infoName);
                            m3u8Epg.setInfoUrl(infoUrl);
                        } else if (name.equals("channel")) {
                            m3u8Channel = new M3u8Channel();
                            String id = pullParser.getAttributeValue(null, "id");
                            m3u8Channel.setId(id);

                        } else if (name.equals("display-name")) {
                            m3u8Channel.setDisplayName(pullParser.nextText());
                        } else if (name.equals("programme")) {
                            m3u8Program = new M3u8ProgramEpg();
                            m3u8Program.setAccountId(accountId);
                            String channel = pullParser.getAttributeValue(null, "channel");
                            String start = pullParser.getAttributeValue(null, "start");
                            String stop = pullParser.getAttributeValue(null, "stop");
                            m3u8Program.setChannelName(channel);
                            // A start value with a zone suffix splits on the space into the
                            // timestamp and the offset and takes this branch; the suffix, not
                            // timeZoneOffset, then sets the programme's offset.
                            String[] startStrs = start.split(" ");
                            if (startStrs != null && startStrs.length >= 2) {
                                // Only a fourteen-character yyyyMMddHHmmss stamp is stored; any
                                // other length is not stored by this branch.
                                if (startStrs[0].length() == 14) {
                                    m3u8Program.setStart(startStrs[0]);
                                }
                                if (!StringUtils.isEmpty(startStrs[1])) {
                                    if (startStrs[1].contains("+") || startStrs[1].contains("-")) {
                                        if (startStrs[1].contains("+")) {
                                            // The offset becomes milliseconds east of UTC: "+0530"
                                            // gives 5 * 3600000 + 30 * 60000 = 19800000. A suffix
                                            // that does not have exactly four characters after the
                                            // sign is not applied, and a non-numeric one is logged
                                            // and skipped.
                                            String offsetStr = startStrs[1].substring(startStrs[1].indexOf("+") + 1);
                                            if (offsetStr.length() == 4) {
                                                String startHourStr = offsetStr.substring(0, 2);
                                                String startMinStr = offsetStr.substring(2, 4);
                                                try {
                                                    int offset = Integer.parseInt(startHourStr) * 60 * 60 * 1000 + Integer.parseInt(startMinStr) * 60 * 1000;
                                                    m3u8Program.setOffset(offset);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (startStrs[1].contains("-")) {
                                            String offsetStr = startStrs[1].substring(startStrs[1].indexOf("-") + 1);
                                            if (offsetStr.length() == 4) {
                                                String startHourStr = offsetStr.substring(0, 2);
                                                String startMinStr = offsetStr.substring(2, 4);
                                                try {
                                                    int offset = Integer.parseInt(startHourStr) * 60 * 60 * 1000 + Integer.parseInt(startMinStr) * 60 * 1000;
                                                    // A minus suffix negates the same sum, so "-0500"
                                                    // becomes -18000000.
                                                    offset = 0 - offset;
                                                    m3u8Program.setOffset(offset);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }

                                }
                                // The start is parsed in the suffix's zone and stored as a decimal
                                // string of whole seconds, that is, the milliseconds divided by
                                // 1000.
                                long m3u8ProgramStartTimeStamp = getTimeStampFromTimeStr(m3u8Program.getStart(), m3u8Program.getOffset());
                                LogUtils.d("readXmlByPullForM3uEpg: m3u8Program.getStart()==" + m3u8Program.getStart());
                                LogUtils.d("readXmlByPullForM3uEpg: timeStampFromTimeStr==" + m3u8ProgramStartTimeStamp);
                                m3u8Program.setStartTimeStamp("" + m3u8ProgramStartTimeStamp / 1000);
                            } else {
                                // Without a suffix, the raw value is kept first and replaced by
                                // the stamp only when it is fourteen characters long; the caller's
                                // timeZoneOffset then chooses the zone.
                                m3u8Program.setStart(start);
                                startStrs = start.split(" ");
                                if (startStrs != null && startStrs.length >= 1) {
                                    if (startStrs[0].length() == 14) {
                                        m3u8Program.setStart(startStrs[0]);
                                        long timeStampFromTimeStr = getTimeStampFromTimeStr(m3u8Program.getStart(), timeZoneOffset);
                                        m3u8Program.setStartTimeStamp("" + timeStampFromTimeStr / 1000);
                                    }
                                }
                            }
                            // Stop follows the same two cases, but a suffixed stop reuses the
                            // offset taken from start; its own suffix is not read.
                            String[] stopStrs = stop.split(" ");
                            Log.d("TAG", "readXmlByPullForM3uEpg: stopStr==" + stopStrs);
                            if (stopStrs != null && stopStrs.length >= 2) {
                                if (stopStrs[0].length() == 14) {
                                    m3u8Program.setStop(stopStrs[0]);
                                    long timeStampFromTimeStr = getTimeStampFromTimeStr(m3u8Program.getStop(), m3u8Program.getOffset());
                                    m3u8Program.setStopTimeStamp("" + timeStampFromTimeStr / 1000);
                                }
                            } else {
                                m3u8Program.setStop(stop);
                                if (stopStrs != null && stopStrs.length >= 1) {
                                    if (stopStrs[0].length() == 14) {
                                        m3u8Program.setStop(stopStrs[0]);
                                        long timeStampFromTimeStr = getTimeStampFromTimeStr(m3u8Program.getStop(), timeZoneOffset);
                                        m3u8Program.setStopTimeStamp("" + timeStampFromTimeStr / 1000);
                                    }
                                }
                            }
                        } else if (name.equals("title")) {
                            String lang = pullParser.getAttributeValue(null, "lang");
                            String title = pullParser.nextText();
                            m3u8Program.setLang(lang);
                            m3u8Program.setTitle(title);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endName = pullParser.getName();
                        LogUtils.d("readXmlByPullForM3uEpg:END_TAG endName==" + endName);
                        // Each end tag appends the current item and resets it to null, so the next
                        // start tag begins a fresh one; tv's end tag hands both lists to the
                        // result.
                        if (endName.equalsIgnoreCase("channel")) {
                            m3u8Channels.add(m3u8Channel);
                            m3u8Channel = null;
                        } else if (endName.equalsIgnoreCase("programme")) {
                            m3u8Programs.add(m3u8Program);
                            m3u8Program = null;
                        } else if (endName.equalsIgnoreCase("tv")) {
                            m3u8Epg.setM3u8ChannelList(m3u8Channels);
                            m3u8Epg.setM3u8ProgramList(m3u8Programs);
                            m3u8Channels = null;
                            m3u8Programs = null;
                        }
                        break;
                    default:
                        break;
                }
                event = pullParser.next();
            }
            xml.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return m3u8Epg;
    }

    /**
     * Parses a yyyyMMddHHmmss stamp to epoch milliseconds. Any offset other than -1 is used as a
     * fixed zone offset: with 19800000 the stamp is read as wall time 5.5 hours ahead of UTC, so
     * the result is 19800000 ms earlier than reading it as UTC. An unparseable or null stamp
     * yields 0.
     */
    private static long getTimeStampFromTimeStr(String timeStr, int offset) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        if (offset != -1) {
            // Starting from UTC and overriding the raw offset gives a fixed zone with no
            // daylight-saving rules.
            TimeZone tz = TimeZone.getTimeZone("UTC");
            tz.setRawOffset(offset);
            formatter.setTimeZone(tz);
        }
        try {
            Date parse = formatter.parse(timeStr);
            return parse.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
