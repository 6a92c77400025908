/*
 * Fetches the list of EPG dates for the current source and passes it to a listener. A request is
 * sent only for a Stalker source. The request runs on the io scheduler and its result is delivered
 * on the Android main thread. A failed request gives an empty list, while a null response gives no
 * callback at all.
 */
package com.vs.vsplayer.util;

import android.content.Context;

import com.vs.vsplayer.http.entity.stalker.EpgWeekDay;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.model.EPGTime;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EpgDateLoadUtils {
    public interface OnEpgDateListener{
        void onResponse(List<EPGTime> dateList);
    }

    public static void getEpgDataList(Context mContext, OnEpgDateListener listener){
        // A null listener fails fast with an exception, before any request is made.
        if(listener==null){
            throw new ArithmeticException("listener==null");
        }

        // For any other source nothing is requested and the listener is never called.
        if(CommUtils.isStalkerStreamSource()){
            getStalkerEpgDateList(listener);
        }
    }

    private static void createWeekDays(Context context, OnEpgDateListener listener) {

    }

    private static void getStalkerEpgDateList(OnEpgDateListener listener) {
        // The week-day request runs off the main thread, and its callbacks run on the main thread.
        StalkerHttpUtils.getInstance()
                .getStalkerEpgWeekDay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Js<List<EpgWeekDay>>>() {
                    @Override
                    public void onSuccess(Js<List<EpgWeekDay>> listJs) {
                        // A missing body or payload returns without calling the listener.
                        if(listJs==null||listJs.getJs()==null){
                            return;
                        }

                        List<EpgWeekDay> weekDayList=listJs.getJs();
                        List<EPGTime> dateList=new ArrayList<>();
                        // Collects f_mysql dates, each with the portal's f_human label, up to and
                        // including the first entry with today==1. For example, [a, b, today, d]
                        // gives [a, b, today]. With no such entry, every date is kept.
                        for(int i=0;i<weekDayList.size();i++){
                            EpgWeekDay epgWeekDay=weekDayList.get(i);
                            if (epgWeekDay.today==1){
                                dateList.add(new EPGTime(epgWeekDay.f_mysql, epgWeekDay.f_human));
                                break;
                            }
                            dateList.add(new EPGTime(epgWeekDay.f_mysql, epgWeekDay.f_human));
                        }
                        LogUtils.d("dateList=="+dateList.size());
                        // The listener is called on the main thread.
                        listener.onResponse(dateList);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // A failure hands over an empty list, so the caller sees the same result
                        // as having no dates.
                        listener.onResponse(new ArrayList<>());
                    }
                });
    }

}
