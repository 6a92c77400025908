package com.vs.vsplayer.utils;

import com.vs.vsplayer.http.entity.stalker.JsList;
import com.vs.vsplayer.http.entity.stalker.live.Genres;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;

import io.reactivex.schedulers.Schedulers;

/**
 * Asks a portal whose profile came back empty whether it serves data anyway: the live genres are
 * requested with the current session, and any genre counts as data.
 */
public class CheckStalkerDataUtils {

    public interface CheckDataStatus {
        /**
         * Called once, on a background thread.
         */
        void hasData(boolean status);
    }

    public void getLiveCategory(final CheckDataStatus checkDataStatus) {
        StalkerHttpUtils.getInstance().stalkerGetGenres()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<JsList<Genres>>() {
                    @Override
                    public void onSuccess(JsList<Genres> genresJsList) {
                        boolean has = genresJsList != null && genresJsList.getJs() != null
                                && !genresJsList.getJs().isEmpty();
                        LogUtils.i("getLiveCategory() has data: " + has);
                        checkDataStatus.hasData(has);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.w("getLiveCategory() failed, code=" + code + " " + msg);
                        checkDataStatus.hasData(false);
                    }
                });
    }
}
