/*
 * Turns VodStreamEvent messages, delivered on the main thread, into loading and no-data states on
 * top of VodSeriesFragment. A null event or state 2 shows the no-data view. States 0 and 1 show
 * progress, skipping repeats of the last value. Once progress reaches the max, the VOD singleton
 * is cleared and loadDataFromLocal(true) runs after UPDATE_UI_DELAY.
 */
package com.vs.vsplayer.fragment;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.event.VodStreamEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VodFragment extends VodSeriesFragment {
    private int lastProgress=0;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVodStreamEvent(VodStreamEvent event) {
        Logger.i("getVodStreamEvent -> " + event);
        if (event == null) {
            setStateView(false, false, getNodataContent());
            return;
        }
        if (event.getState() == 2) {
            setStateView(false, false, getNodataContent());
        } else if (event.getState() == 0
                || event.getState() == 1){
            setStateView(true, false, null);
            Logger.i("progress -> "+event.getProgress());
            Logger.i("max -> "+event.getMax());
            // Because lastProgress starts at 0, a first event with progress 0 is skipped as a
            // repeat.
            if(lastProgress==event.getProgress()){
                Logger.i("progress equlas");
                return;
            }
            updateProgress(event.getProgress(),event.getMax());
            if(event.getProgress() >= event.getMax()){
                // Unlike the series handler, no progress dialog is dismissed here; the VOD
                // singleton is simply emptied before the delayed reload.
                MoveDataList.getInstance().setData(null);
                tv_progress_text.setText(getString(R.string.initing));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadDataFromLocal(true);
                    }
                },UPDATE_UI_DELAY);
            }
            lastProgress=event.getProgress();
        }
    }
}
