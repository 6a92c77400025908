/*
 * Shows the viewing history of movies and series in a seven-column leanback grid, under a title
 * bar with three date tabs (today, recent, earlier) and a clear-all button. A HistoryManager loads
 * the history and splits it into three lists. Its filter callback stores them and shows the first,
 * and focusing a tab swaps the grid's contents to that tab's list. One overlay view, kept at child
 * index 1 of the fragment root, shows a loading indicator first and later the empty message when
 * the current list is empty. Long-pressing an item, or pressing the clear-all button, deletes
 * history after a confirmation dialog, and EventBus watched-history events update item progress in
 * place.
 */
package com.vs.vsplayer.history;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.VerticalGridFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.adapter.BaseAdapter;
import com.vs.vsplayer.adapter.BaseViewHolder;
import com.vs.vsplayer.adapter.HistoryAdapter;
import com.vs.vsplayer.adapter.HistoryVodAndSeriesPresenter;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.VodSeriesActions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters: onCreate builds the grid adapter and registers for events,
 * onViewCreated builds the title and overlay and starts loading, and onDestroy unregisters.
 */
public class HistoryVerticalFragment extends VerticalGridFragment {

    /**
     * Items per grid row; showTitle also uses twice this value (14) as the point past which the
     * title may be hidden.
     */
    private static final int COLUMNS = 7;

    /**
     * Backing list of the grid; it holds the items of whichever tab was shown last and is replaced
     * wholesale by setData.
     */
    private ArrayObjectAdapter mAdapter;

    /**
     * Row of date tabs inside the title; positions 0, 1 and 2 map to mTodayList, mRecentList and
     * mMonthList.
     */
    private HorizontalGridView mDateGridView;

    private HistoryManager historyManager;

    private TextView mCleanHistoryTv;

    private HistoryTitleView customTitleView;
    /**
     * Fragment root view, where the overlay is inserted and removed at child index 1.
     */
    private ViewGroup parent;

    private boolean firstEnter;
    /**
     * Overlay inflated once and reused; its loading, image and text children are toggled to switch
     * between the loading and empty states.
     */
    private View empty;
    private HistoryAdapter historyAdapter;

    /**
     * Per-tab lists delivered by the filter callback; volatile because afterFilter writes them and
     * posted runnables read them later. Null means not loaded yet or cleared, and null and empty
     * are treated alike everywhere.
     */
    private volatile List<Object> mTodayList;
    private volatile List<Object> mRecentList;
    private volatile List<Object> mMonthList;
    private View tv_empty;
    private View loading;
    private View empty_image;
    private List<Movie> movieList;

    @Override
    public HistoryTitleView onInflateTitleView(LayoutInflater inflater, ViewGroup parent,
                                               Bundle savedInstanceState) {
        // Kept so onViewCreated can find the tab row and the clear button inside this custom
        // title.
        customTitleView = (HistoryTitleView) inflater.inflate(R.layout.history_title_view, parent,
                false);
        return customTitleView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the adapter is built right after, in the same
        // main-thread call, before any event can be handled.
        EventBus.getDefault().register(this);
        setupAdapter();
        firstEnter = true;
    }

    @Override
    public void showTitle(boolean show) {
        // The grid may hide the title only when it holds more than two full rows; for example, 14
        // items keep the title shown, while 15 defer to the requested state.
        if (mAdapter != null && mAdapter.size() > 2 * COLUMNS) {
            super.showTitle(show);
        } else {
            super.showTitle(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated with a null parent, so layout params are supplied when it is added to the root
        // below.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty2, null);
        empty = root;
        loading = root.findViewById(R.id.loading);
        empty_image = root.findViewById(R.id.iv_error_image);
        tv_empty = root.findViewById(R.id.tv_error_name);
        // Starts in the loading state: spinner visible, with the empty image and text hidden until
        // the first result arrives.
        loading.setVisibility(View.VISIBLE);
        empty_image.setVisibility(View.GONE);
        tv_empty.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) getView();
        this.parent = parent;
        // the empty/loading view is kept at child index 1 of the root
        parent.addView(empty, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(R.drawable.common_bg8);
        mCleanHistoryTv = customTitleView.findViewById(R.id.tv_clean_history);
        mDateGridView = customTitleView.findViewById(R.id.gridview_date);
        // Tab labels in the order the focus and key handlers rely on: 0 today, 1 recent, 2
        // earlier.
        ArrayList<String> dates = new ArrayList<>();
        dates.add(getString(R.string.today));
        dates.add(getString(R.string.recent));
        dates.add(getString(R.string.earlier));
        historyAdapter = new HistoryAdapter();
        historyAdapter.setData(dates);
        mDateGridView.setAdapter(historyAdapter);
        historyManager = new HistoryManager();
        initListener();//设置各种监听器
        // Called after initListener so the filter callback is already registered when the manager
        // delivers its lists.
        historyManager.setHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupAdapter() {
        // Uses a custom layout for the grid, but hands the ViewHolder the VerticalGridView with id
        // browse_grid found inside it.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_XSMALL, false) {
            @Override
            protected VerticalGridPresenter.ViewHolder createGridViewHolder(ViewGroup parent) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_grid,
                        parent, false);
                return new VerticalGridPresenter.ViewHolder((VerticalGridView) root.findViewById(R.id.browse_grid));
            }
        };
        gridPresenter.setShadowEnabled(false);
        gridPresenter.setNumberOfColumns(COLUMNS);
        setGridPresenter(gridPresenter);

        HistoryVodAndSeriesPresenter presenter = new HistoryVodAndSeriesPresenter();
        mAdapter = new ArrayObjectAdapter(presenter);
        // A long press looks up the item's current index and opens the delete dialog; that index
        // is only logged later.
        presenter.setmLongClickListener(new HistoryVodAndSeriesPresenter.OnLongListener() {
            @Override
            public void onLongClick(Object object, View view) {
                int i = mAdapter.indexOf(object);
                removeFromHistoryWithTime(view, object, i);
            }
        });
        setAdapter(mAdapter);
    }

    public void setData(List<Object> datas) {
        // Replaces rather than appends, so switching tabs never mixes lists.
        mAdapter.clear();
        mAdapter.addAll(0, datas);
    }

    private void initListener() {
        // The clear button starts unfocusable so D-pad focus stays on the tabs; the key handler
        // enables it only on Right from the last tab.
        mCleanHistoryTv.setFocusable(false);
        historyAdapter.setFocusListener(
                new BaseAdapter.OnItemFocusListener() {
                    @Override
                    public void onItemFocus(View view, Object object, int position, BaseViewHolder holder) {
                        LogUtils.e("xxm test history adapter focus ");
                        // A tab is marked selected when focus leaves it for the grid or the clear
                        // button. When focus comes back, the mark is cleared and the grid is left
                        // as is instead of being reloaded.
                        if (view.isSelected()) {
                            view.setSelected(false);
                        } else {
                            switch (position) {
                                case 0:
                                    // Empty tab: clear the grid and show the overlay, skipping the
                                    // add when something already occupies index 1.
                                    if (mTodayList == null || mTodayList.size() == 0) {
                                        mAdapter.clear();
                                        if (parent.getChildAt(1) != null) {
                                            return;
                                        }
                                        parent.addView(empty, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT));
                                        Log.e("xxm ", "  parent child count is" + parent.getChildCount());
                                        return;
                                    } else {
                                        // Non-empty tab: drop whatever sits at index 1 before
                                        // showing the list.
                                        if (parent.getChildAt(1) != null) {
                                            LogUtils.e(" parent remove view   ");
                                            parent.removeViewAt(1);
                                        }
                                        setData(mTodayList);
                                    }
                                    break;
                                case 1:
                                    if (mRecentList == null || mRecentList.size() == 0) {
                                        mAdapter.clear();
                                        if (parent.getChildAt(1) != null) {
                                            return;
                                        }
                                        parent.addView(empty, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT));
                                        Log.e("xxm ", "  parent child count is" + parent.getChildCount());
                                        return;
                                    } else {
                                        if (parent.getChildAt(1) != null) {
                                            LogUtils.e(" parent remove view   ");
                                            parent.removeViewAt(1);
                                        }
                                        setData(mRecentList);
                                    }
                                    break;
                                case 2:
                                    if (mMonthList == null || mMonthList.size() == 0) {
                                        mAdapter.clear();
                                        if (parent.getChildAt(1) != null) {
                                            return;
                                        }
                                        parent.addView(empty, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT));
                                        Log.e("xxm ", "  parent child count is" + parent.getChildCount());
                                        return;
                                    } else {
                                        if (parent.getChildAt(1) != null) {
                                            LogUtils.e(" parent remove view   ");
                                            parent.removeViewAt(1);
                                        }
                                        setData(mMonthList);
                                    }
                                    break;
                            }
                        }
                        // The focused tab grows to 110%, posted so it runs after the current focus
                        // handling; onItemMissFocus shrinks it back to 100%.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.animate().scaleX(1.1f).scaleY(1.1f).start();
                            }
                        });
                    }

                    @Override
                    public void onItemMissFocus(View view, Object object, int position, BaseViewHolder holder) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.animate().scaleX(1.0f).scaleY(1.0f).start();
                            }
                        });
                    }
                });

        historyAdapter.setKeyListener(new BaseAdapter.OnItemKeyListener() {
            @Override
            public boolean onKey(View itemView, int keyCode, KeyEvent event, int adapterPosition) {
                LogUtils.e("xxm test history adapter key " + adapterPosition);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Right on the last tab hands focus to the clear button; the tab is marked
                    // selected so returning to it does not reload the grid.
                    if (adapterPosition == 2 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        LogUtils.e("xxm test history adapter key step 1 " + mCleanHistoryTv);
                        itemView.setSelected(true);
                        mCleanHistoryTv.setFocusable(true);
                        mCleanHistoryTv.requestFocus();
                        return true;
                    } else if (adapterPosition == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        LogUtils.e("xxm test history adapter key step 2 ");
                        return true;
                    }
                    // Down is consumed when the grid is empty, which keeps focus on the tabs.
                    // Otherwise Down passes through to the grid, with the tab marked selected and
                    // the clear button made unfocusable again.
                    if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        int itemCount = mAdapter.size();
                        if (itemCount <= 0) {
                            return true;
                        } else {
                            itemView.setSelected(true);
                            mCleanHistoryTv.setFocusable(false);
                        }
                    }
                    LogUtils.e("xxm test history adapter key step 3 ");
                    // Up is consumed, so no view above the tab row can take focus.
                    if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        LogUtils.e("xxm test history adapter key step 4 ");
                        return true;
                    }
                }
                LogUtils.e("xxm test history adapter key step 5 ");
                return false;
            }
        });


        historyManager.setmFilterCallback(new HistoryManager.FilterCallback() {
            @Override
            public void afterFilter(List<Object> todayList, List<Object> recentList, List<Object> monthList) {
                // Stored before posting, so the tab focus handler and the posted runnables both
                // read the new lists.
                mTodayList = todayList;
                mRecentList = recentList;
                mMonthList = monthList;
                TaskUtils.handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTodayList != null) {
                            // The today list is shown first, matching tab 0, which is selected
                            // below.
                            setData(mTodayList);
                        }
                        loading.setVisibility(View.GONE);
                        // Runs 50 ms later and focuses and selects the first tab. The overlay is
                        // removed only if today's list has items; otherwise it stays, now showing
                        // the empty image and text with the spinner hidden.
                        TaskUtils.handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDateGridView.requestFocus();
                                mDateGridView.setSelectedPosition(0);
                                if ((mTodayList != null && mTodayList.size() > 0) && parent.getChildAt(1) != null) {
                                    LogUtils.e(" parent remove view   ");
                                    parent.removeViewAt(1);
                                }
                                empty_image.setVisibility(View.VISIBLE);
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        }, 50);
                        LogUtils.e(" xxm hsitory start request ");
                        // Hides the clear button when all three lists are empty.
                        changeCleanHistory();
                    }
                });

            }
        });

        mCleanHistoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation dialog; its left button confirms deleting all history.
                PromptDialog dialog = PromptDialog.newInstance(view.getContext().getString(R.string.history_delte_all_check),
                        getString(R.string.action_exit_play_yes), getString(R.string.action_exit_play_no));
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Clears the stored history, then drops the in-memory lists so later tab
                        // switches show the empty overlay.
                        historyManager.cleanAllHistory();
                        mMonthList = null;
                        mTodayList = null;
                        mRecentList = null;
                        mAdapter.clear();
                        // If index 1 is already occupied, the handler returns here, before
                        // changeCleanHistory and the focus request.
                        if (parent.getChildAt(1) != null) {
                            return;
                        }
                        parent.addView(empty, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        changeCleanHistory();
                        // Focus goes back to the tabs because the clear button has just been
                        // hidden.
                        mDateGridView.requestFocus();
                    }
                });
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show(getFragmentManager());
            }
        });

        mCleanHistoryTv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down, Right and Up are consumed on the clear button, so only Left can move
                    // focus away, back toward the tabs.
                    if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
                            || KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void changeCleanHistory() {
        // The button is left as is when any list has items. Once all three lists are null or empty
        // it is set invisible, and nothing in this class makes it visible again.
        if ((mTodayList != null && mTodayList.size() > 0) || (mMonthList != null && mMonthList.size() > 0)
                || (mRecentList != null && mRecentList.size() > 0)) {
        } else {
            LogUtils.w(" history tv hidden  ");
            mCleanHistoryTv.setVisibility(View.INVISIBLE);
        }
    }


    private void removeFromHistoryWithTime(View view, Object data, int position) {
        // The title stays an empty string for items that are neither Movie nor Series.
        String title = "";
        if (data instanceof Movie) {
            title = ((Movie) data).getTitle();
        } else if (data instanceof Series) {
            title = ((Series) data).getTitle();
        }
        // Delete confirmation with the item title inserted into the delete_history_xx format
        // string; the left button deletes and the right one cancels.
        PromptDialog dialog = PromptDialog.newInstance(String.format(view.getContext().getString(R.string.delete_history_xx),
                title), view.getContext().getString(R.string.delete),
                view.getContext().getString(android.R.string.cancel));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAction(dialog, data, position);
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager());
    }

    private void removeAction(final PromptDialog dialog, final Object object, final int position) {
        // The dialog shows its loading state while the deletion runs through ThreadManager.
        dialog.showNextLoading();
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                // Removes the item from the manager's lists, then zeroes its progress fields and
                // saves that reset through VodSeriesActions before removing it from the cached
                // watched history.
                historyManager.deleteDataInAllList(object);
                Log.e("xx", "onClick:xxm xx position " + position);
                LogUtils.e("setMoviePlayHistory  xxm is step 0 ");
                if (object instanceof Movie) {
                    Movie movie = (Movie) object;
                    movie.setWatchedPosition(0);
                    movie.setDuration(0);
                    movie.setWatchedTime(0);
                    VodSeriesActions.getInstance().setMoviePlayHistory(movie);
                    CacheUtils.removeVodFromWatchedHistory(VSApplication.application, movie);
                } else if (object instanceof Series) {
                    Series series = (Series) object;
                    series.setWatchedPosition(0);
                    series.setDuration(0);
                    series.setWatchedTime(0);
                    // Series also reset the watched episode and season numbers, which movies lack.
                    series.setWatchedEspNum(0);
                    series.setWatchedSeasonNum(0);
                    VodSeriesActions.getInstance().setSeriesPlayHistory(series);
                    CacheUtils.removeSeriesFromWatchedHistory(VSApplication.application, series);
                }
                LogUtils.e("setMoviePlayHistory  xxm is step end ");
            }

            @Override
            protected void updateUI() {
                // Removes the item from the visible grid. When that leaves the grid empty, the
                // overlay is added and focus goes back to the tabs; but if index 1 is already
                // occupied, the method returns before changeCleanHistory.
                super.updateUI();
                dialog.dismiss();
                mAdapter.remove(object);
                if (mAdapter.size() == 0) {
                    if (parent.getChildAt(1) != null) {
                        return;
                    }
                    parent.addView(empty, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    mDateGridView.requestFocus();
                }
                changeCleanHistory();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryEvent(FavouriteHistoryEvent event) {
        LogUtils.i("onHistoryEvent --> " + event);
        if (event == null) {
            return;
        }
        // Only watched-history events update items; the runtime type of the event data picks
        // between Movie and Series comparisons.
        if ("vod_watched_history".equals(event.getEventId()) || "series_watched_history".equals(event.getEventId())) {
            boolean isVod = (event.getData()) instanceof Movie;
            // One index walks all three lists, bounded by the month list's size. Today and recent
            // items at the same index are compared too, and the loop stops at the first month
            // match. For example, with 3 month items and 5 today items, only today items 0 to 2
            // are compared, and with a null month list nothing is compared.
            for (int i = 0; mMonthList != null && i < mMonthList.size(); i++) {
                if (mTodayList != null && i < mTodayList.size()) {
                    changeItemStatus(isVod, event.getData(), mTodayList.get(i));
                }
                if (mRecentList != null && i < mRecentList.size()) {
                    changeItemStatus(isVod, event.getData(), mRecentList.get(i));
                }
                if (isVod) {
                    if (((Movie) event.getData()).equals(mMonthList.get(i))) {
                        changeItemStatus(isVod, event.getData(), mMonthList.get(i));
                        break;
                    }
                } else {
                    if (((Series) event.getData()).equals(mMonthList.get(i))) {
                        changeItemStatus(isVod, event.getData(), mMonthList.get(i));
                        break;
                    }
                }
            }
        }
        // Redraws every grid item for any non-null event, whether or not anything changed.
        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
    }

    /**
     * Copies watched position, duration and watched time from the event item onto a list item only
     * when the two are equal, so the instance held by the grid is updated in place.
     */
    private void changeItemStatus(boolean isVod, Object eventData, Object source) {
        if (isVod) {
            Movie movie1 = (Movie) eventData;
            if (!movie1.equals(source)) {
                return;
            }
            ((Movie) source).setWatchedPosition(movie1.getWatchedPosition());
            ((Movie) source).setDuration(movie1.getDuration());
            ((Movie) source).setWatchedTime(movie1.getWatchedTime());
        } else {
            Series series1 = (Series) eventData;
            if (!series1.equals(source)) {
                return;
            }
            ((Series) source).setWatchedPosition(series1.getWatchedPosition());
            ((Series) source).setDuration(series1.getDuration());
            ((Series) source).setWatchedTime(series1.getWatchedTime());
        }
    }

    @Override
    public void onDestroy() {
        // Drops every pending runnable on the TaskUtils handler, including the 50 ms focus step,
        // so none of them touches this fragment's views after destruction.
        TaskUtils.handler().removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
