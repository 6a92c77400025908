/*
 * Android fragment that shows the user's watch history as two horizontal rows, one of movies and
 * one of series, plus a no-data panel when both rows are empty. Each row is loaded by reading
 * history from the database on a background queue, then posting the result to the main thread,
 * which flattens the grouped lists into cards. History events from EventBus reload the matching
 * row. Long-pressing a card opens a confirm dialog whose delete button zeroes that item's watch
 * progress, saves it, and removes the card. Every row update or deletion ends by recomputing which
 * of the content and no-data panels is shown.
 */
package com.vs.vsplayer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.SeriesDetailActivity;
import com.vs.vsplayer.VodDetailActivity;
import com.vs.vsplayer.adapter.BottomChannelPresenter;
import com.vs.vsplayer.adapter.HistoryPresenter;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.model.SeriesData;
import com.vs.vsplayer.model.VodData;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.utils.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFragment extends Fragment {

    /**
     * Bound to the main looper so background loads can hand their results back to the thread that
     * owns the views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private View       layout_no_data;
    private View layout_content;

    private View tv_title_vod;
    private View tv_title_series;

    private View layout_vod;
    private View layout_series;

    private HorizontalGridView vod_gridview;
    private HorizontalGridView series_gridview;

    private ItemBridgeAdapter vodItemBridgeAdapter;
    private ItemBridgeAdapter seriesItemBridgeAdapter;

    private ArrayObjectAdapter seriesDataArrayAdapter;
    private ArrayObjectAdapter vodDataArrayAdapter;

    /**
     * Maps each grid view's id to the overlay view that the selection listener toggles for that
     * row.
     */
    private Map<Integer, View> ovlay2Map;

    /**
     * Flattened copies of what each row's adapter holds; removeFromHistory removes from these and
     * from the adapter together, and checks them to hide an emptied row.
     */
    private List<Movie> movieList;
    private List<Series> seriesList;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so history events are
        // delivered for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread; the event id picks which row to reload, always with force, so
     * the database is reread rather than the in-memory list reused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavouriteHistoryEvent event) {
        Logger.i("event -> " + event);
        if ("series_watched_history".equals(event.getEventId())) initSeries(true);
        else if ("vod_watched_history".equals(event.getEventId())) initVod(true);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play_history, container, false);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        initView(view);
        // Both rows start hidden; each update method shows its row only when its data turns out
        // non-empty.
        setVodVisible(false);
        setSeriesVisible(false);
        initVod(true);
        initSeries(true);
        initListener();
    }

    // Shows a row's overlay once the selection has moved past its leading items
    private OnChildViewHolderSelectedListener selectedListener = new OnChildViewHolderSelectedListener() {
        // Series selections at positions 0 and 1 hide overlay2, while movie selections hide
        // overlay1 only at position 0. For example, selecting position 1 shows the movie overlay
        // but keeps the series overlay hidden.
        @Override
        public void onChildViewHolderSelected( RecyclerView parent,  RecyclerView.ViewHolder child, int position, int subposition) {
            if (parent.getId() == R.id.series_gridview) {
                ovlay2Map.get(parent.getId()).setVisibility(position < 2 ? View.GONE : View.VISIBLE);
            } else {
                ovlay2Map.get(parent.getId()).setVisibility(position < 1 ? View.GONE : View.VISIBLE);
            }
        }
    };

    private void initListener() {
        vod_gridview.setOnChildViewHolderSelectedListener(selectedListener);
        series_gridview.setOnChildViewHolderSelectedListener(selectedListener);
    }

    private void setVodVisible(boolean b) {
        tv_title_vod.setVisibility(b ? View.VISIBLE : View.GONE);
        layout_vod.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void setSeriesVisible(boolean b) {
        tv_title_series.setVisibility(b ? View.VISIBLE : View.GONE);
        layout_series.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * With force false and a non-empty cached list, the UI is filled straight from memory;
     * otherwise the history is reloaded from the database first.
     */
    private void initVod(boolean force) {
        List<VodData> list = MoveDataList.getInstance().getHistoryData();
        Logger.d("history vod data......................." + (list == null ? 0 : list.size()));
        if (!force && list != null && !list.isEmpty()) {
            updateVodUI(list);
        } else {
            // The database load runs on the task queue, off the main thread. The list is read
            // again after loading, and the UI update is posted back through the main-thread
            // handler.
            TaskUtils.runOnQueue(() -> {
                DataBaseUtils.loadVodHistoryList();
                List<VodData> historyData = MoveDataList.getInstance().getHistoryData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateVodUI(historyData);
                    }
                });
            });
        }
    }

    private void initSeries(boolean force) {
        List<SeriesData> list = SeriesDataList.getInstance().getHistoryData();
        Logger.d("history series data......................." + (list == null ? 0 : list.size()));
        if (!force && list != null && !list.isEmpty()) {
            updateSeriesUI(list);
        } else {
            TaskUtils.runOnQueue(() -> {
                DataBaseUtils.loadSeriesHistoryList();
                List<SeriesData> historyData = SeriesDataList.getInstance().getHistoryData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSeriesUI(historyData);
                    }
                });
            });
        }
    }

    /**
     * Package-visible entry point for both the cached and the freshly loaded path; a null or empty
     * list clears the row and hides it instead of drawing cards.
     */
    final void updateVodUI( List<VodData> list) {
        if (list == null || list.isEmpty()) {
            if (vodDataArrayAdapter != null && vodDataArrayAdapter.size() > 0) {
                vodDataArrayAdapter.clear();
            }
            setVodVisible(false);
        } else {
            setVodVisible(true);
            // A new list is built on every call so deletions made through the previous list do not
            // carry over. For example, groups of 3 and 2 movies give 5 cards in group order.
            movieList = new ArrayList<>();
            for (VodData vodData : list) {
                movieList.addAll(vodData.getList());
            }
            // The presenter, adapters, and click handling are built once, on the first non-empty
            // load; later calls reuse them and only replace the contents.
            if (vodDataArrayAdapter == null) {
                HistoryPresenter presenter = new HistoryPresenter() {
                    @Override
                    public void onBindViewHolder( Presenter.ViewHolder viewHolder, Object item) {
                        super.onBindViewHolder(viewHolder, item);
                        // The listener is set on every bind, so a recycled card view always acts
                        // on the item it currently shows.
                        viewHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick( View v) {
                                removeFromHistory(viewHolder.view, ((Movie) item).getTitle(), item);
                                return true;
                            }
                        });
                    }
                };
                vodDataArrayAdapter = new ArrayObjectAdapter(presenter);
                vodItemBridgeAdapter = new ItemBridgeAdapter(vodDataArrayAdapter);
                vod_gridview.setAdapter(vodItemBridgeAdapter);
                presenter.setOnItemClickListener(new BottomChannelPresenter.OnItemClickListener() {
                    @Override
                    public void onItemClick( View view,  Object item) {
                        VodDetailActivity.enter(getActivity(), (Movie) item);
                    }
                });
            }
            // Reattaches the bridge adapter if the grid was left holding a different one.
            if (vod_gridview.getAdapter() != vodItemBridgeAdapter) {
                vod_gridview.setAdapter(vodItemBridgeAdapter);
            }
            Logger.i("vod history size -> " + movieList.size());
            // Clearing before adding makes each update replace the row wholesale rather than
            // append to it.
            vodDataArrayAdapter.clear();
            vodDataArrayAdapter.addAll(0, movieList);
        }
        checkIsAllDataEmpty();
    }

    /**
     * Shared by both rows. The item's runtime type decides which history record is reset and which
     * list and adapter lose the card.
     */
    private void removeFromHistory(View view, String name,  Object item) {
        PromptDialog promptDialog = PromptDialog.newInstance(String.format(view.getContext().getString(R.string.delete_history_xx), name), view.getContext().getString(android.R.string.cancel), view.getContext().getString(R.string.delete));
        promptDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is changed.
                promptDialog.dismiss();
            }
        });
        promptDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                // Watch position, duration, and watched time are set to zero before saving; the
                // saved record is what a later history reload reads.
                if (item instanceof Movie) {
                    Movie movie = (Movie) item;
                    movie.setWatchedPosition(0L);
                    movie.setDuration(0L);
                    movie.setWatchedTime(0L);
                    DataBaseUtils.setVodWatchedHistory(movie);
                    // The list and the adapter are updated separately, so both stay consistent
                    // with each other without a reload.
                    movieList.remove(movie);
                    vodDataArrayAdapter.remove(movie);
                    if (movieList.isEmpty()) {
                        setVodVisible(false);
                    }
                } else if (item instanceof Series) {
                    Series series = (Series) item;
                    series.setWatchedPosition(0L);
                    series.setDuration(0L);
                    series.setWatchedTime(0L);
                    // Series also carry episode and season progress, which are zeroed too.
                    series.setWatchedEspNum(0);
                    series.setWatchedSeasonNum(0);
                    DataBaseUtils.setSeriesWatchedHistory(series);
                    seriesList.remove(series);
                    seriesDataArrayAdapter.remove(series);
                    if (seriesList.isEmpty()) {
                        setSeriesVisible(false);
                    }
                }
                // Runs after either branch so the no-data panel appears once the last card in both
                // rows is gone.
                checkIsAllDataEmpty();
            }
        });
        promptDialog.show(getActivity().getFragmentManager());
    }

    /**
     * Mirrors updateVodUI for series, using the series grid, the series list, and
     * SeriesDetailActivity for clicks.
     */
    final void updateSeriesUI( List<SeriesData> list) {
        if (list == null || list.isEmpty()) {
            if (seriesDataArrayAdapter != null && seriesDataArrayAdapter.size() > 0) {
                seriesDataArrayAdapter.clear();
            }
            setSeriesVisible(false);
        } else {
            setSeriesVisible(true);
            // Rebuilt from scratch each call, flattening every SeriesData group in order.
            seriesList = new ArrayList<>();
            for (SeriesData seriesData : list) {
                seriesList.addAll(seriesData.getList());
            }
            if (seriesDataArrayAdapter == null) {
                HistoryPresenter presenter = new HistoryPresenter() {
                    @Override
                    public void onBindViewHolder( Presenter.ViewHolder viewHolder, Object item) {
                        super.onBindViewHolder(viewHolder, item);
                        viewHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick( View v) {
                                removeFromHistory(viewHolder.view, ((Series) item).getTitle(), item);
                                return true;
                            }
                        });
                    }
                };
                seriesDataArrayAdapter = new ArrayObjectAdapter(presenter);
                seriesItemBridgeAdapter = new ItemBridgeAdapter(seriesDataArrayAdapter);
                series_gridview.setAdapter(seriesItemBridgeAdapter);
                presenter.setOnItemClickListener(new BottomChannelPresenter.OnItemClickListener() {
                    @Override
                    public void onItemClick( View view,  Object item) {
                        SeriesDetailActivity.enter(getActivity(), (Series) item);
                    }
                });
            }
            if (series_gridview.getAdapter() != seriesItemBridgeAdapter) {
                series_gridview.setAdapter(seriesItemBridgeAdapter);
            }
            Logger.i("series history size -> " + seriesList.size());
            seriesDataArrayAdapter.clear();
            seriesDataArrayAdapter.addAll(0, seriesList);
        }
        checkIsAllDataEmpty();
    }

    private void checkIsAllDataEmpty() {
        // Because && binds tighter than ||, content is shown when either adapter exists and holds
        // at least one card. An adapter that was never created counts as empty.
        if (vodDataArrayAdapter != null && vodDataArrayAdapter.size() > 0 || seriesDataArrayAdapter != null && seriesDataArrayAdapter.size() > 0) {
            layout_content.setVisibility(View.VISIBLE);
            layout_no_data.setVisibility(View.GONE);
        } else {
            layout_content.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View view) {
        layout_no_data = view.findViewById(R.id.layout_no_data);
        layout_content = view.findViewById(R.id.layout_content);
        // The shared empty-state layout has an account button that does not apply here, so it is
        // hidden and the message is replaced with the no-history text.
        View button = view.findViewById(R.id.btn_change_account);
        button.setVisibility(View.GONE);
        TextView tv_error_name = view.findViewById(R.id.tv_error_name);
        tv_error_name.setText(R.string.no_play_history_data);

        tv_title_series = view.findViewById(R.id.tv_title_series);
        tv_title_vod = view.findViewById(R.id.tv_title_vod);

        layout_series = view.findViewById(R.id.layout_series);
        layout_vod = view.findViewById(R.id.layout_vod);

        vod_gridview = view.findViewById(R.id.vod_gridview);
        series_gridview = view.findViewById(R.id.series_gridview);
        // Both rows get the same 12 dp gap between cards, converted to pixels for the current
        // display.
        vod_gridview.setHorizontalSpacing(DrawableUtils.dip2px(getActivity(), 12.0F));
        series_gridview.setHorizontalSpacing(DrawableUtils.dip2px(getActivity(), 12.0F));

        // Keyed by the grids' view ids, which is what the selection listener reads from its parent
        // argument.
        ovlay2Map = new HashMap<>();
        ovlay2Map.put(vod_gridview.getId(), view.findViewById(R.id.ovlay1));
        ovlay2Map.put(series_gridview.getId(), view.findViewById(R.id.ovlay2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no further events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
