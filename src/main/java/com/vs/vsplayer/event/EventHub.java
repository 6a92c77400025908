/*
 * Static helpers that publish app events on the default greenrobot EventBus, so senders need no
 * reference to their listeners. Most methods wrap their arguments in a new event object before
 * posting, while the others post the object they are handed as is. EventBus routes each post by
 * the event's class, so the class a method builds decides which subscribers receive it. Progress
 * and failure posts of one kind share a class, and the state code and failure fields tell them
 * apart.
 */
package com.vs.vsplayer.event;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamDataEvent;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamLprDataEvent;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamUrlEvent;
import com.vs.vsplayer.event.CustomApiCA01.IpInfoEvent;
import com.vs.vsplayer.event.m3u8.M3u8Event;
import com.vs.vsplayer.event.m3u8.XmlM3u8Event;
import com.vs.vsplayer.event.retry.VodCmdRetry;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.event.series.SeriesInVod;
import com.vs.vsplayer.event.urlstream.UrlStreamEvent;
import com.vs.vsplayer.http.entity.stalker.Token;
import com.vs.vsplayer.http.entity.stalker.vod.SVodVideoIDInfo;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.IpInfoItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.LprDataItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.StreamUrlItem;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventHub {
    /**
     * The state is fixed at 0, and callers cannot choose another.
     */
    public static void postDataBaseEvent() {
        DatabaseEvent event = new DatabaseEvent(0);
        EventBus.getDefault().post(event);
    }

    /**
     * Wraps the state and the raw token string in a Verify without checking either.
     */
    public static void postVerify(int state, String token) {
        Verify verify = new Verify(state, token);
        EventBus.getDefault().post(verify);
    }

    /**
     * These pass-through posts send the caller's own object, so a subscriber receives the same
     * instance the caller may still change.
     */
    public static void postVodDetialsEvent(VodDetialsEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void postVodVideoIdDataEvent(SVodVideoIDInfo event) {
        EventBus.getDefault().post(event);
    }

    public static void postCreateLinkUrlEvent(int state, String url) {
        CreateLinkUrlEvent event = new CreateLinkUrlEvent(state, url);
        EventBus.getDefault().post(event);
    }

    public static void postEditVerify(int state, int editState, Token token, Account account, String currentActivity) {
        EditVerify verify = new EditVerify(state, editState, token, account, currentActivity);
        EventBus.getDefault().post(verify);
    }

    /**
     * Posts a DialogStatus rather than a verify-named event, so subscribers must listen for that
     * class.
     */
    public static void postVerifyAccount(int type, Account account) {
        DialogStatus status = new DialogStatus(type, account);
        EventBus.getDefault().post(status);
    }

    /**
     * 剧集播放
     */
    public static void postSeriesStremEvent(int state, int max, int progress) {
        SeriesStreamEvent event = new SeriesStreamEvent(state, max, progress);
        EventBus.getDefault().post(event);
    }

    /**
     * 剧集拉流失败
     */
    public static void postSeriesStremFailedEvent(int state, int reasonType, int errorCode, int max, int progress) {
        // Uses the same class as postSeriesStremEvent, with reason and error code added. A
        // subscriber to the progress event therefore also receives failures.
        SeriesStreamEvent event = new SeriesStreamEvent(state, max, progress);
        event.setFailedReasonType(reasonType);
        event.setErrorCode(errorCode);
        EventBus.getDefault().post(event);
    }

    /**
     * 点播拉流
     */
    public static void postVodStreamEvent(int state, int max, int progress) {
        VodStreamEvent event = new VodStreamEvent(state, max, progress);
        EventBus.getDefault().post(event);
    }

    /**
     * Failure counterpart of postVodStreamEvent. It posts the same VodStreamEvent class, with
     * reason type and error code set on top of max and progress.
     */
    public static void postVodStreamFailedEvent(int state, int reasonType, int errorCode, int max, int progress) {
        VodStreamEvent event = new VodStreamEvent(state, max, progress);
        event.setFailedReasonType(reasonType);
        event.setErrorCode(errorCode);
        EventBus.getDefault().post(event);
    }

    public static void postSeriesStreamEvent(int status, SeriesData data) {
        // A null SeriesData posts nothing. Otherwise the status is written into the caller's
        // object before posting, so the caller's object changes too.
        if (data == null) {
            return;
        }
        data.setStatus(status);
        EventBus.getDefault().post(data);
    }

    public static void postShortEpgEvent(int state, Epg epg) {
        ShortEpgEvent event = new ShortEpgEvent(state, epg);
        EventBus.getDefault().post(event);
    }

    public static void postAllEpgEvent(int state, List<Epg> epgList) {
        AllEpgEvent event = new AllEpgEvent(state, epgList);
        EventBus.getDefault().post(event);
    }

    public static void postProgramLoadEvent(int state, int max, int progress) {
        // Posts program load progress. postProgramLoadFailedEvent posts the same class with reason
        // and error code set.
        PorgramLoadEvent porgramLoadEvent = new PorgramLoadEvent(state, max, progress);
        EventBus.getDefault().post(porgramLoadEvent);
    }

    public static void postProgramLoadFailedEvent(int state, int reasonType, int errorCode, int max, int progress) {
        PorgramLoadEvent porgramLoadEvent = new PorgramLoadEvent(state, max, progress);
        porgramLoadEvent.setFailedReasonType(reasonType);
        porgramLoadEvent.setErrorCode(errorCode);
        EventBus.getDefault().post(porgramLoadEvent);
    }

    /**
     * Each CustomApiCA01 post wraps one data item with a state or type code and does not check the
     * item for null.
     */
    public static void postIpInfoEvent(int state, IpInfoItem data) {
        IpInfoEvent ipInfoEvent = new IpInfoEvent(state, data);
        EventBus.getDefault().post(ipInfoEvent);
    }

    public static void postGetStreamUrlEvent(int state, StreamUrlItem data) {
        GetStreamUrlEvent streamUrlEvent = new GetStreamUrlEvent(state, data);
        EventBus.getDefault().post(streamUrlEvent);
    }

    public static void postGetStreamLprDataEvent(int state, LprDataItem data) {
        GetStreamLprDataEvent lprDataEvent = new GetStreamLprDataEvent(state, data);
        EventBus.getDefault().post(lprDataEvent);
    }

    public static void postGetStreamDataEvent(int type, String data) {
        GetStreamDataEvent dataEvent = new GetStreamDataEvent(type, data);
        EventBus.getDefault().post(dataEvent);
    }

    public static void postDialogTypeEvent(int type) {
        DialogTypeEvent event = new DialogTypeEvent(type);
        EventBus.getDefault().post(event);
    }

    /**
     * Dialog-related posts carry a style or type code, plus the Account where one is given.
     */
    public static void postDialogUrlStreamEvent(int style, Account account) {
        UrlStreamEvent urlStreamEvent = new UrlStreamEvent(style, account);
        EventBus.getDefault().post(urlStreamEvent);
    }

    /**
     * The short form forwards with showDialog set to true.
     */
    public static void postDialogM3u8Event(int style, Account account) {
        postDialogM3u8Event(style, account, true);
    }

    public static void postDialogM3u8Event(int style, Account account, boolean showDialog) {
        M3u8Event m3u8Event = new M3u8Event(style, account);
        m3u8Event.setNeedShowDialog(showDialog);
        EventBus.getDefault().post(m3u8Event);
    }

    /**
     * Uses the same default as the M3u8 pair: needShowDialog is true unless the three-argument
     * form is called.
     */
    public static void postDialogXMLM3u8Event(int style, Account account) {
        postDialogXMLM3u8Event(style, account, true);
    }

    public static void postDialogXMLM3u8Event(int style, Account account, boolean needShowDialog) {
        XmlM3u8Event m3u8Event = new XmlM3u8Event(style, account);
        m3u8Event.setNeedShowDialog(needShowDialog);
        EventBus.getDefault().post(m3u8Event);
    }

    public static void postDialogSelectImportEvent(int style) {
        DialogSelectImportEvent event = new DialogSelectImportEvent(style);
        EventBus.getDefault().post(event);
    }

    /**
     * Only posts the style code; this class does no Retrofit work itself.
     */
    public static void postResetRetrofitEvent(int style) {
        ResetRetrofitEvent event = new ResetRetrofitEvent(style);
        EventBus.getDefault().post(event);
    }

    /**
     * The remaining methods post the caller's objects unchanged, like the pass-through posts
     * above.
     */
    public static void postVodRetryCmdEvent(VodCmdRetry data) {
        EventBus.getDefault().post(data);
    }

    public static void postSeriesInVodEvent(SeriesInVod data) {
        EventBus.getDefault().post(data);
    }

    public static void postLoginStatusEvent(LogStatusError e) {
        EventBus.getDefault().post(e);
    }

    public static void postLoadingExceptionStatusEvent(LoadingExceptionStatus data) {
        EventBus.getDefault().post(data);
    }

}
