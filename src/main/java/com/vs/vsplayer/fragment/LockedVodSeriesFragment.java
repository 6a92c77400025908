/*
 * Shows a grid of locked-state entries, either VOD (type 1) or series (any other type), and lets
 * the user toggle each entry's lock. The lock list is loaded on a background queue and then read
 * from a singleton list. The result is posted to the main thread, where every group's items are
 * flattened into one list that backs the grid adapter. A click flips the item's lock in the
 * database, on the object and in the cache, then redraws that cell. A selection listener shows a
 * top indicator once focus leaves the first rows.
 */
package com.vs.vsplayer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.adapter.BottomChannelPresenter;
import com.vs.vsplayer.adapter.LockedPresenter;
import com.vs.vsplayer.base.VodSeriesBase;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.model.SeriesData;
import com.vs.vsplayer.model.VodData;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class LockedVodSeriesFragment extends Fragment {
    private static final String KEY_TYPE = "type";
    private int type;
    /**
     * Bound to the main looper so results from the background queue can be applied to views on the
     * UI thread.
     */
    private Handler handler;
    /**
     * Flat list mirroring the adapter's contents in the same order; it stays null until a
     * non-empty load, and the click handler relies on its indices matching adapter positions.
     */
    private List<Object> data;
    private View layout_loading;
    private View layout_no_data;
    private VerticalGridView result_gridview;
    private ArrayObjectAdapter vodSeriesArrayAdapter;

    public LockedVodSeriesFragment() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Stores the type in the arguments bundle, which onCreate reads back, so the choice survives
     * fragment recreation.
     */
    public static LockedVodSeriesFragment createInstance(int type){
        LockedVodSeriesFragment fragment = new LockedVodSeriesFragment();
        Bundle data = new Bundle();
        data.putInt(KEY_TYPE, type);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 1, the VOD mode, when the key is absent.
        type = getArguments().getInt(KEY_TYPE, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vod_series_locked, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because initData calls setStateView, which touches the views
        // found there.
        initView(view);
        initData();
    }

    private void initData() {
        setStateView(true, false);
        if(type == 1)
            loadLockedVod();
        else
            loadLockedSeries();
    }

    private void loadLockedSeries() {
        // Within one queued task the singleton is read only after loadSeriesLockList returns, so
        // the list is complete before it is handed to the UI.
        TaskUtils.runOnQueue(() ->  {
            DataBaseUtils.loadSeriesLockList();
            final List<SeriesData> lockData = SeriesDataList.getInstance().getLockData();
            // Views may only be changed on the UI thread, hence the post through the main-looper
            // handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateUI(lockData);
                }
            });
        });
    }

    private void loadLockedVod() {
        TaskUtils.runOnQueue(() ->  {
            DataBaseUtils.loadVodLockList();
            final List<VodData> lockData = MoveDataList.getInstance().getLockData();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateUI(lockData);
                }
            });
        });
    }

    /**
     * Null or empty input shows the no-data view. Otherwise each group's getData items are
     * concatenated. For example, groups of 3 and 5 items give a list of 8, with positions 0 to 2
     * from the first group.
     */
    final void updateUI(List<? extends VodSeriesBase> lockData) {
        if(lockData == null || lockData.isEmpty()) {
            setStateView(false, false);
        }else{
            setStateView(false, true);
            data = new ArrayList<>();
            for (VodSeriesBase vod : lockData) {
                data.addAll(vod.getData());
            }
            // Clearing first keeps a reload from duplicating entries and keeps adapter positions
            // equal to indices in data.
            vodSeriesArrayAdapter.clear();
            vodSeriesArrayAdapter.addAll(0, data);
        }
    }

    /**
     * Loading takes priority over hasData, and in every branch exactly one of loading, grid or
     * no-data is visible.
     */
    private void setStateView(boolean loading, boolean hasData) {
        if(loading){
            layout_loading.setVisibility(View.VISIBLE);
            result_gridview.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.GONE);
        }else {
            layout_loading.setVisibility(View.GONE);
            if (hasData) {
                result_gridview.setVisibility(View.VISIBLE);
                layout_no_data.setVisibility(View.GONE);
            } else {
                result_gridview.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView(View mainView) {
        layout_loading = mainView.findViewById(R.id.layout_loading);
        ((ProgressBar) mainView.findViewById(R.id.progressbar)).setIndeterminate(true);
        TextView tv_progress_text = mainView.findViewById(R.id.tv_progress_text);
        tv_progress_text.setVisibility(View.VISIBLE);
        tv_progress_text.setText(R.string.initing);

        layout_no_data = mainView.findViewById(R.id.layout_no_data);
        ((TextView) mainView.findViewById(R.id.tv_error_name)).setText(R.string.data_empty);
        // The change-account button is hidden here because it has no role in this screen.
        mainView.findViewById(R.id.btn_change_account).setVisibility(View.GONE);

        result_gridview = mainView.findViewById(R.id.result_gridview);

        initGridView(mainView);

    }

    private void initGridView(View view) {
        // The indicator starts hidden; only the selection listeners below make it visible.
        final View top_oval = view.findViewById(R.id.oval_top);
        top_oval.setVisibility(View.GONE);
        // VOD uses 4 columns and series 6, which matches the position thresholds in the selection
        // listeners.
        int columnSize = type == 1 ? 4 : 6;
        result_gridview.setNumColumns(columnSize);
        result_gridview.setHorizontalSpacing(DrawableUtils.dip2px(getActivity(), 18));
        result_gridview.setVerticalSpacing(DrawableUtils.dip2px(getActivity(), 18));
        // The override only delegates to the base binding.
        LockedPresenter presenter = new LockedPresenter(){
            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);
            }
        };
        vodSeriesArrayAdapter = new ArrayObjectAdapter(presenter);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(vodSeriesArrayAdapter);
        result_gridview.setAdapter(bridgeAdapter);

        // Toggle the lock state of the clicked item and refresh its cell
        presenter.setOnItemClickListener(new BottomChannelPresenter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                // indexOf matches with equals, so if equal items appear more than once, the first
                // position is the one updated and redrawn.
                int index = data.indexOf(item);
                if(item instanceof Series){
                    // The toggled lock value is copied onto the adapter element at the same
                    // position before that cell is rebound.
                    Series series = changeSeriesLockState((Series)item);
                    ((Series) vodSeriesArrayAdapter.get(index)).setLock(series.getLock());
                }else if(item instanceof Movie){
                    Movie m = changeVodLockState((Movie) item);
                    ((Movie) vodSeriesArrayAdapter.get(index)).setLock(m.getLock());
                }
                // Only the clicked cell is rebound, so it redraws with its new state without
                // refreshing the whole grid.
                bridgeAdapter.notifyItemChanged(index);
            }
        });

        // Show the top indicator once the selection moves past the first two rows
        if(type == 1) {
            result_gridview.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    if (data == null || data.isEmpty())
                        return;
                    // With 4 columns, positions 0 to 7 fill two rows, so the indicator appears
                    // from position 8, the start of the third row. With 8 or fewer items it is
                    // never toggled and stays hidden.
                    if (data.size() > 8) {
                        top_oval.setVisibility(position >= 8 ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }else{
            result_gridview.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    if (data == null || data.isEmpty())
                        return;
                    // With 6 columns, position 6 starts the second row, so focusing item 6 shows
                    // the indicator and returning to 0 to 5 hides it again.
                    if (data.size() > 6) {
                        top_oval.setVisibility(position >= 6 ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Only the exact value "unlock" switches to "lock"; any other value, including null, switches
     * to "unlock". The database is keyed by getId but the cache by getVod_id, and the same movie
     * object is returned after being changed.
     */
    private Movie changeVodLockState(@NonNull Movie movie) {
        if("unlock".equals(movie.getLock())) {
            DataBaseUtils.setVodLock(movie.getId(), "lock");
            movie.setLock("lock");
            CacheUtils.saveVodLock(getContext(), movie.getVod_id(), movie.getTitle());
        }else{
            DataBaseUtils.setVodLock(movie.getId(), "unlock");
            movie.setLock("unlock");
            CacheUtils.deleteVodLock(getContext(), movie.getVod_id());
        }
        return movie;
    }

    /**
     * This follows the same toggle as the VOD version, with the database keyed by getId and the
     * cache by getSeries_id.
     */
    private Series changeSeriesLockState(@NonNull Series series) {
        if("unlock".equals(series.getLock())){
            DataBaseUtils.setSeriesLock(series.getId(), "lock");
            series.setLock("lock");
            CacheUtils.saveSeriesLock(getContext(), series.getSeries_id(), series.getTitle());
        }else{
            DataBaseUtils.setSeriesLock(series.getId(), "unlock");
            series.setLock("unlock");
            CacheUtils.deleteSeriesLock(getContext(), series.getSeries_id());
        }
        return series;
    }
}
