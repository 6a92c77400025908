/*
 * Turns SeriesStreamEvent messages, delivered on the main thread, into loading and no-data states
 * on top of VodSeriesFragment. A null event or state 2 shows the no-data view. States 0 and 1 show
 * progress, skipping repeats. When progress reaches the max, the dialog closes, the series
 * singleton is cleared and loadDataFromLocal(false) runs after UPDATE_UI_DELAY.
 */
package com.vs.vsplayer.fragment;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.event.SeriesStreamEvent;
import com.vs.vsplayer.utils.ProgressDialogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeriesFragment extends VodSeriesFragment {
    private int lastProgress=0;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSeriesStreamEvent(SeriesStreamEvent event) {
        Logger.i("getSeriesStreamEvent -> " + event);
        if (event == null) {
            setStateView(false, false, getNodataContent());
            return;
        }
        if (event.getState() == 2) {
            setStateView(false, false, getNodataContent());
        } else if (event.getState() == 0
                || event.getState() == 1) {
            setStateView(true, false, null);
            // Because lastProgress starts at 0, a first event with progress 0 is also skipped.
            if(lastProgress==event.getProgress()){
                Logger.i("progress equlas");
                return;
            }
            updateProgress(event.getProgress(),event.getMax());
            if(event.getProgress()>=event.getMax()){
                //Dismiss the progress dialog when the progress is complete
                ProgressDialogUtils.dismissProgressDialog();
                // The cached series list is emptied so the delayed reload starts from an empty
                // singleton.
                SeriesDataList.getInstance().setData(null);
                tv_progress_text.setText(getString(R.string.initing));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadDataFromLocal(false);
                    }
                },UPDATE_UI_DELAY);
            }
            lastProgress=event.getProgress();
        }
    }
}
