/*
 * Base screen for catch-up programme guides: a list of dates and a list of programme entries, both
 * backed by leanback adapters, plus a header with the current channel's icon and name. onCreate
 * wires views, adapters and listeners, reads the current channel, then calls the subclass's
 * initData, which fills the dates through addDateItemList. Selecting a date clears the entry list
 * and hands that date to the subclass's loadEpgData, which fills it through addContentItemList and
 * showmLoading. Clicking an entry goes to gotoPlay, which opens CatchupPlaybackActivity for
 * archived Stalker entries or Xtream entries whose stop time has passed.
 */
package com.vs.vsplayer.epg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.adapter.EPGContentPresenter;
import com.vs.vsplayer.adapter.EPGTimePresenter;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.entity.M3u8ProgramEpg;
import com.vs.vsplayer.http.entity.stalker.live.StalkerEpg;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.model.EPGTime;
import com.vs.vsplayer.playback.CatchupPlaybackActivity;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.view.CusListView;

import java.util.Date;
import java.util.List;

public abstract class CatchupEpgActivity extends BaseActivity {

    private TextView mTVChannelName;
    private ImageView mIvChannelIcon;
    private CusListView mDateListView, mConntentListView;
    private ArrayObjectAdapter mDateListAdapter, mContentDataListAdapter;
    private View mLoading;
    private View mTVDataEmpty;
    protected TXSProgramList mChannel;
    protected String[] weekDays;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.v("enter: " + this);
        weekDays = getResources().getStringArray(R.array.weekDays);
        setContentView(R.layout.activity_catchup_epg);
        // initView must run first because list and listener setup use its views; initShortInfo
        // runs before initData because subclasses read mChannel while loading.
        initView();
        initListView();
        initListener();
        initShortInfo();
        initData();
    }

    private void initShortInfo() {
        // Read synchronously so mChannel is set before initData runs; only the view updates are
        // posted to the handler.
        mChannel = CacheUtils.getCurrentProgram(getApplicationContext());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mChannel.getProgramIcon())) {
                    ImgLoadUtils.loadImage(mIvChannelIcon, mChannel.getProgramIcon());
                } else {
                    mIvChannelIcon.setImageResource(R.drawable.ic_live_icon);
                }
                mTVChannelName.setText(mChannel.getProgramName());
            }
        });
    }

    private void initListView() {
        EPGTimePresenter datePresenter = new EPGTimePresenter();
        mDateListAdapter = new ArrayObjectAdapter(datePresenter);
        ItemBridgeAdapter timeAdapter = new ItemBridgeAdapter(mDateListAdapter);
        mDateListView.setAdapter(timeAdapter);
        //content
        EPGContentPresenter contentPresenter = new EPGContentPresenter() {
            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);
                // The listener is rebound on every bind, so a recycled row always plays the item
                // it currently shows.
                viewHolder.view.setOnClickListener(v -> {
                    gotoPlay(item);
                });
            }
        };
        mContentDataListAdapter = new ArrayObjectAdapter(contentPresenter);
        ItemBridgeAdapter contendAdapter = new ItemBridgeAdapter(mContentDataListAdapter);
        mConntentListView.setAdapter(contendAdapter);
    }

    private void gotoPlay(Object item) {
        LogUtils.i("click: " + item);
        // An Xtream entry qualifies only when its parsed stop timestamp is not after this value:
        // with now at 1200, stop 1000 passes and stop 1300 is ignored; an empty or unparsable stop
        // becomes 0 and always passes.
        long currentTimeSecond = DateUtils.getSecondTimestampTwo(new Date());
        if (item instanceof StalkerEpg) {
            StalkerEpg stalkerEpg = (StalkerEpg) item;
            // Stalker entries are played only when their archive mark is exactly 1.
            if (stalkerEpg.getMark_archive() == 1) {
                CatchupPlaybackActivity.enter(this, item);
            }
        } else if (item instanceof Epg) {
            Epg xteamEpg = (Epg) item;
            long stop = parsLong(xteamEpg.getStop_timestamp());
            if (stop <= currentTimeSecond) {
                CatchupPlaybackActivity.enter(this, item);
            }
        } else if (item instanceof M3u8ProgramEpg) {

        }
    }

    /**
     * Returns 0 for null, empty or non-numeric input instead of throwing; the exception is only
     * printed.
     */
    private long parsLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null or empty input is ignored and the old dates stay. Otherwise the date list is replaced
     * and the first entry whose date string equals today's, as formatted by DateUtils.longToDate,
     * is selected; if none matches, the selection is not moved.
     */
    protected void addDateItemList(List<EPGTime> timeList) {
        if (timeList == null || timeList.isEmpty()) {
            LogUtils.w("time list null.");
            return;
        }
        if (mDateListAdapter != null) {
            mDateListAdapter.clear();
            mDateListAdapter.addAll(0, timeList);
        }
        String currDate = DateUtils.longToDate(System.currentTimeMillis());
        LogUtils.i("currDate: " + currDate);
        for (int i = 0; i < timeList.size(); i++) {
            EPGTime epgTime = timeList.get(i);
            if (epgTime.getDate().equals(currDate)) {
                LogUtils.v("selected to: " + i);
                mDateListView.setSelectedPosition(i);
                break;
            }
        }
    }

    /**
     * Replaces the entry list wholesale; callers pass one day's entries at a time.
     */
    protected void addContentItemList(List<? extends Object> contentList) {
        if (mContentDataListAdapter != null) {
            mContentDataListAdapter.clear();
            mContentDataListAdapter.addAll(0, contentList);
        }
    }

    protected abstract void initData();

    private void initListener() {

        mDateListView.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpositon) {
                // Guards against selection events while the date adapter is empty, where
                // get(position) would fail.
                if (mDateListAdapter.size() <= 0) {
                    return;
                }
                // Cleared before loadEpgData so the previous day's rows do not remain if the new
                // day has none.
                mContentDataListAdapter.clear();
                EPGTime dateInfo = (EPGTime) mDateListAdapter.get(position);
                loadEpgData(dateInfo);
            }
        });
        //焦点搜索监听
        mDateListView.setOnFocusSearchListener((focused, direction) -> {
            // When no content is visible, a rightward search returns the focused view itself
            // rather than null.
            if (direction == View.FOCUS_RIGHT && !hasContent()) {
                return focused;
            }
            return null;
        });
        //焦点搜索监听
        mConntentListView.setOnFocusSearchListener((focused, direction) -> {
            if (direction == View.FOCUS_LEFT) {
                return null;
            } else {
                return null;
            }
        });
    }

    protected abstract void loadEpgData(EPGTime dateInfo);

    private void updateSelectedStyle(boolean checked) {
        int selectedPosition = mDateListView.getSelectedPosition();
        EPGTime epgTime = (EPGTime) mDateListAdapter.get(selectedPosition);
        epgTime.setChecked(checked);
        mDateListAdapter.replace(mDateListView.getSelectedPosition(), epgTime);
    }

    private void initView() {
        mLoading = findViewById(R.id.loading);
        mTVDataEmpty = findViewById(R.id.tv_no_data);
        mDateListView = findViewById(R.id.timer_gridview);
        mIvChannelIcon = findViewById(R.id.iv_channel_icon);
        mTVChannelName = findViewById(R.id.tv_channel_name);
        mConntentListView = findViewById(R.id.content_grid_view);
    }

    protected void showmLoading(boolean b, boolean hasLoadData) {
        // Loading hides both the list and the empty text; once done, hasLoadData picks the list or
        // the empty text. INVISIBLE rather than GONE keeps the list's layout space.
        if (b) {
            mLoading.setVisibility(View.VISIBLE);
            mTVDataEmpty.setVisibility(View.GONE);
            mConntentListView.setVisibility(View.INVISIBLE);
        } else {
            mLoading.setVisibility(View.GONE);
            if (hasLoadData) {
                mConntentListView.setVisibility(View.VISIBLE);
                mTVDataEmpty.setVisibility(View.GONE);
            } else {
                mConntentListView.setVisibility(View.INVISIBLE);
                mTVDataEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    protected boolean hasContent() {
        // isShown also requires every ancestor to be visible, so after showmLoading(false, false)
        // this is false even if rows remain in the adapter.
        return mConntentListView.isShown() && mContentDataListAdapter.size() > 0;
    }

}
