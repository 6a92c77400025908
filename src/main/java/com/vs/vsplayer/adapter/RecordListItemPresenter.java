/*
 * Presents recordings grouped under one date: each bound item is an ArrayList of LiveRecorded
 * whose first entry's timestamp gives the yyyy-MM-dd heading. The holder sizes a two-column
 * LoopVerticalGridView to at most three rows and fills it through a fresh RecordFilePresenter
 * wired to the shared ActionClickListener. Each child adapter is stored in mChildMap under the
 * identity hash of its list, where callers reach it through getmChildMap.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.record.LiveRecorded;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.view.LoopVerticalGridView;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class RecordListItemPresenter extends Presenter {

    private RecordFilePresenter.ActionClickListener actionListener;
    /**
     * Keyed by System.identityHashCode of the bound list as a string; an entry is added on every
     * non-empty bind and none is removed in this class, while rebinding the same list replaces its
     * adapter.
     */
    private volatile ConcurrentHashMap<String, ArrayObjectAdapter> mChildMap = new ConcurrentHashMap<String, ArrayObjectAdapter>();

    /**
     * Returns the map instance itself, so callers see later binds.
     */
    public ConcurrentHashMap<String, ArrayObjectAdapter> getmChildMap() {
        return mChildMap;
    }

    public void setActionListener(RecordFilePresenter.ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_record_list, parent, false);
        return new RecordListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        RecordListItemPresenter.RecordListViewHolder vh = (RecordListViewHolder) viewHolder;
        vh.bind(item);
    }

    /**
     * Nothing is released on unbind; the child adapter stays in mChildMap.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * An inner class, so it reads actionListener and mChildMap from the enclosing presenter.
     */
    public class RecordListViewHolder extends Presenter.ViewHolder {

        private final TextView timeTv;

        private final LoopVerticalGridView filesGv;//用GridView来实现。

        public RecordListViewHolder(View view) {
            super(view);
            timeTv = view.findViewById(R.id.tv_time);
            filesGv = view.findViewById(R.id.gv_item_files);
            // Column count and spacing are set once per holder, not on each bind.
            filesGv.setNumColumns(2);
            filesGv.setHorizontalSpacing(VSApplication.application.getResources().getDimensionPixelSize(R.dimen.dp_5));
            filesGv.setVerticalSpacing(VSApplication.application.getResources().getDimensionPixelSize(R.dimen.dp_20));
        }

        public void bind(Object item) {
            // Unchecked cast: the bound item must be an ArrayList of LiveRecorded; a null or empty
            // list leaves the holder showing its previous group.
            ArrayList<LiveRecorded> playItems = (ArrayList<LiveRecorded>) item;
            if (playItems != null && playItems.size() > 0) {
                final LiveRecorded liveRecorded = playItems.get(0);
                String recordDateTime = liveRecorded.getRecordDateTime();
                LogUtils.d("recordDateTime==" + recordDateTime);
                // A non-numeric timestamp throws NumberFormatException here, out of bind.
                long recordDateTimeLong = Long.parseLong(recordDateTime);
                LogUtils.d("recordDateTimelong==" + recordDateTimeLong);
                String format = "yyyy-MM-dd";
                String timeStr = DateUtils.stampToDate(format, recordDateTimeLong);
                timeTv.setText(timeStr);
                //1.设置GridView的高度

                ViewGroup.LayoutParams params = filesGv.getLayoutParams();
                // Rows are size divided by 2, rounded up and capped at 3; e.g. 5 items give 2+1=3
                // rows, 2 items give 1 row, and the height is rows times dp_140.
                int rowNums = playItems.size() / 2;
                rowNums += playItems.size() % 2;
                if (rowNums >= 3) {
                    rowNums = 3;
                }
                params.height = rowNums * VSApplication.application.getResources().getDimensionPixelSize(R.dimen.dp_140);
                filesGv.setLayoutParams(params);

                //2.设置adapter数据
                RecordFilePresenter listRecordFilePresenter = new RecordFilePresenter();
                ArrayObjectAdapter listAdapter = new ArrayObjectAdapter(listRecordFilePresenter);
                ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(listAdapter);
                listRecordFilePresenter.setActionListener(actionListener);
                filesGv.setAdapter(bridgeAdapter);
                LogUtils.e(" xxm --> test files" + playItems.size());
                listAdapter.addAll(0, playItems);

                //3.设置缓存
                mChildMap.put(String.valueOf(System.identityHashCode(playItems)), listAdapter);
            }
        }
    }
}
