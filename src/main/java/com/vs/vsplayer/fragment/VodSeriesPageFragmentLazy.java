/*
 * Builds a leanback browse screen for either the VOD or the series catalogue, chosen by the is_vod
 * argument. Categories come back from VodSeriesPageUtils.getAllCategory as PageRows for the header
 * list. Selecting a row makes PageRowFragmentFactory build a VodSeriesGridFragment for that
 * category id. Each grid pages items in through VodSeriesPageUtils listener callbacks, and fetched
 * pages are kept per category as PageData. The nested grid reaches its host only through the
 * static pageFragment, so the host's onCreate must set it before any grid exists. EventBus
 * favourite and history events rewrite header counts and ask the selected grid to reload.
 */
package com.vs.vsplayer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.HeadersFragment;
import androidx.leanback.app.ProgressBarManager;
import androidx.leanback.app.VerticalGridFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.SeriesDetailActivity;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.VodDetailActivity;
import com.vs.vsplayer.VodSeriesActivity;
import com.vs.vsplayer.adapter.BrowseHeaderPresenter;
import com.vs.vsplayer.adapter.ContentPresenter;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.http.retrofit.HttpPaging;
import com.vs.vsplayer.manager.KeyCodeResumer;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.model.VodSeriesHeadItem;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.VodSeriesActions;
import com.vs.vsplayer.utils.VodSeriesPageUtils;
import com.vs.vsplayer.utils.VodSeriesQueryUtils;
import com.vs.vsplayer.view.BroswerTitleView;
import com.vs.vsplayer.view.CustomTitleView;
import com.vs.vsplayer.view.LoopVerticalGridView;
import com.vs.vsplayer.view.SupportKeyGridView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Host fragment. Its static fields (pageFragment, parent, empty, isLoading, mBackgroundManager)
 * are shared with whichever grid fragment was created last, so only one grid is expected to drive
 * the UI at a time.
 */
public class VodSeriesPageFragmentLazy extends BrowseFragment {
    private static final String TAG = "VodSeriesPageFragmentLazy";

    /**
     * Row presenter for the header adapter. What each PageRow shows on the right is the fragment
     * made by PageRowFragmentFactory, not anything this presenter draws.
     */
    private ListRowPresenter vsListRowPresenter;
    /**
     * Public so the nested grid can rewrite header titles. The code here expects the favourites
     * row at PAGE_ROW_INDEX_FAV and the history row at PAGE_ROW_INDEX_HISTORY once categories are
     * loaded.
     */
    public ArrayObjectAdapter mRowsAdapter;
    /**
     * Read from the arguments in onCreate. It picks the screen title and is passed to every count
     * and page query, including by the grid through pageFragment.isVod.
     */
    private boolean isVod;
    public static final String BUNDLE_KEY_IS_VOD = "is_vod";

    private View parentEmpty;
    /**
     * Holds the callback given to getAllCategory; it is built in createRows.
     */
    private VodSeriesPageUtils.OnCategoryLoadListener onCategoryLoadListener;

    private BroswerTitleView broswerTitleView;
    /**
     * Built and registered in loadData, and dropped in onDestroy after
     * VodSeriesPageUtils.removeListener runs.
     */
    private VodSeriesPageUtils.OnSubDataCountForCategoryLoadListener onSubDataCountForCategoryLoadListener;
    /**
     * Main-thread handler, used here only to delay the category-failure handling by 200 ms.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static so grid fragments can set the screen background in onResume. onDestroy releases it
     * and sets it to null, which is why grid code null-checks it.
     */
    private static BackgroundManager mBackgroundManager;

    /**
     * Small prompt shown at the top right when the user presses up three times deep inside a grid.
     */
    private PopupWindow popupWindow;

    /**
     * Adapter positions of the favourites and history rows. updateFavouriteData and
     * updateHistoryData overwrite the headers at these positions, and the grid hides its sort
     * control when one of them is selected.
     */
    private static final int PAGE_ROW_INDEX_FAV = 1;
    private static final int PAGE_ROW_INDEX_HISTORY = 2;
    /**
     * Only one listener is held; each new grid registers itself in its onCreate and replaces the
     * previous one.
     */
    private OnFavouriteHistoryStateChangedListener favouriteHistoryStateChangedListener;
    /**
     * Root view of the most recently created grid, set in the grid's onViewCreated. The
     * empty-state view is inserted into it at child index 2.
     */
    private static ViewGroup parent;

    /**
     * Empty-state view. Each grid inflates a fresh one in onViewCreated, replacing the shared
     * reference.
     */
    private static View empty;


    /**
     * Overwrites any earlier listener rather than adding to a list.
     */
    public void registeFavouriteHistoryStateChangedListener(OnFavouriteHistoryStateChangedListener lst) {
        favouriteHistoryStateChangedListener = lst;
    }

    /**
     * Order matters. The event bus is registered and the static pageFragment is set before
     * loadData starts the category request. The fragment registry entry for PageRow must exist
     * before BrowseFragment builds the first page fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Resets the per-category page cache, so this screen never starts from pages cached by an
        // earlier instance.
        VodSeriesPageUtils.clearPageDataMap();
        VodSeriesPageUtils.setmContext(VSApplication.applicationBaseContext);
        pageFragment = this;
        // getArguments() must be non-null. A missing key defaults to false, which means series.
        isVod = getArguments().getBoolean(BUNDLE_KEY_IS_VOD, false);
        LogUtils.i("isVod= " + isVod);
        setupUi();
        loadData();
        initPopwindow();
        // Attaches the background to the activity window and starts it transparent. Grids later
        // switch it to common_bg8.
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mBackgroundManager.setColor(getResources().getColor(R.color.color_transparent));
        // Each selected PageRow is turned into a fragment by this factory; it gets the same
        // BackgroundManager so it can set the drawable on each creation.
        getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory(mBackgroundManager));
    }


    /**
     * The prompt's content is inflated without a parent, and its size is fixed from dimension
     * resources. Until showPromptWindow runs, it is never shown.
     */
    private void initPopwindow() {
        popupWindow = new PopupWindow();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_scroll_to_top_prompt, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.dp_233));
        popupWindow.setHeight(getResources().getDimensionPixelSize(R.dimen.dp_36));
    }

    /**
     * Anchored to the given view with TOP|RIGHT gravity and offset by the dp_47 and dp_27
     * dimensions. A second call while it is showing does nothing.
     */
    private void showPromptWindow(View parent) {
        if (popupWindow != null && !popupWindow.isShowing())
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, getResources().getDimensionPixelSize(R.dimen.dp_47), getResources().getDimensionPixelSize(R.dimen.dp_27));
    }

    /**
     * Safe to call repeatedly; it dismisses only when the popup is actually showing.
     */
    private void dismissPromptWindow() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * The progress bar is shown straight away and stays up until the category callback hides it,
     * on success or after the failure delay.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentEmpty = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty2, null);
        parentEmpty.findViewById(R.id.iv_error_image).setAlpha(0.4f);
        // Adds the spinner view to this fragment's root. The marginTop argument is passed but is
        // not applied by initProgressBar.
        initProgressBar(getProgressBarManager(), (ViewGroup) view, getResources().getDimensionPixelOffset(R.dimen.dp_140));
        LogUtils.e(" xxm loading view Created");
        getProgressBarManager().show();

        // A new BrowseHeaderPresenter is returned for every item, so every header row uses the
        // same presenter type.
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                return new BrowseHeaderPresenter();
            }
        });
    }

    /**
     * Swaps in a headers fragment that turns off child layout animation on its list.
     */
    @Override
    public HeadersFragment onCreateHeadersFragment() {
        return new MyHeaderFragment();
    }

    /**
     * Shared by the host and by each grid, and each caller passes its own root view. The spinner
     * is a dp_65 square centred in the parent. With an initial delay of 0, show() makes it visible
     * at once.
     */
    private void initProgressBar(ProgressBarManager progressBarManager, ViewGroup parent, int marginTop) {
        progressBarManager.setRootView(parent);
        int size = getResources().getDimensionPixelSize(R.dimen.dp_65);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        View view = getActivity().getLayoutInflater().inflate(R.layout.progressview, null);
        parent.addView(view, layoutParams);
        progressBarManager.setProgressBarView(view);
        progressBarManager.setInitialDelay(0);
    }


    /**
     * One flag for all grids, because it is static. It is set when a page request starts and
     * cleared in callbacks and in onPause, and load-more checks it so two page requests are not
     * started at once.
     */
    public static boolean isLoading = false;

    /**
     * Clears the activity's key consumer, which the grid installed, so page and menu keys stop
     * going to a grid whose host view is gone. The cast requires the host activity to be a
     * VodSeriesActivity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: VodSeriesPagefragmentlazy");
        if (getProgressBarManager() != null)
            getProgressBarManager().hide();
        ((VodSeriesActivity) getActivity()).setKeyConsuemer(null);
    }

    /**
     * Pending HTTP paging and page-utility work are cancelled before super.onDestroy. The static
     * references are cleared afterwards, so late callbacks see pageFragment == null and return
     * early.
     */
    @Override
    public void onDestroy() {
        HttpPaging.getInstance().cancelDisposable();
        VodSeriesPageUtils.cancelDisposable();
        VodSeriesPageUtils.removeListener();
        super.onDestroy();
        if (mBackgroundManager != null) {
            mBackgroundManager.release();
            mBackgroundManager = null;
        }
        EventBus.getDefault().unregister(this);
        pageFragment = null;
        if (onSubDataCountForCategoryLoadListener != null) {
            onSubDataCountForCategoryLoadListener = null;
        }
    }

    /**
     * Runs on an EventBus background thread. Header counts are always refreshed, but the grid
     * reload listener is only called when the selected row matches. For example, a
     * collect_state_changed event while the history row (id -3) is selected updates the favourite
     * header text but does not reload the grid.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFavouriteHistoryEvent(FavouriteHistoryEvent event) {
        Logger.i("onFavouriteHistoryEvent, event -> " + event);
        Row selectedRow = getSelectedRow();
        if (selectedRow == null || selectedRow.getHeaderItem() == null) {
            LogUtils.i("onFavouriteHistoryEvent, selected row is null");
            return;
        }
        long id = selectedRow.getHeaderItem().getId();
        if ("series_watched_history".equals(event.getEventId()) || "vod_watched_history".equals(event.getEventId())) {
            updateHistoryData(id);
        } else if ("collect_state_changed".equals(event.getEventId())) {
            updateFavouriteData(id);
        }
    }

    /**
     * Called from the background subscriber, so the count query stays off the UI thread and only
     * the header swap is posted to it.
     */
    private void updateHistoryData(long id) {
        ThreadManager.checkRunOnWrokThread("updateHistoryData");
        String cnt = "";
        // When the build property turns counts off, the header is just the play_histories string;
        // otherwise the total is appended, e.g. a count of 5 gives "<play_histories>(5)".
        boolean showCategoryCount = BuildPropUtils.CheckShowCategoryCount();
        Log.d(TAG, "updateHistoryData() CategoryCountShowStrValue=" + showCategoryCount);
        if (!showCategoryCount) {
            cnt = getString(R.string.play_histories);
        } else {
            // The flags (isVod, false, true) ask for the history total; updateFavouriteData passes
            // (isVod, true, false) for favourites.
            cnt = getString(R.string.play_histories) + "(" + VodSeriesPageUtils.queryCountForAll(this.isVod, false, true) + ")";
        }
        String finalCnt = cnt;
        // Replaces the header at position 2 with id -3 and notifies one changed item so the header
        // list redraws. The grid reload happens only if the selected row was the history row.
        TaskUtils.runOnUiThread(() -> {
            ((Row) mRowsAdapter.get(PAGE_ROW_INDEX_HISTORY)).setHeaderItem(new HeaderItem(-3L, finalCnt));
            mRowsAdapter.notifyArrayItemRangeChanged(PAGE_ROW_INDEX_HISTORY,1);
            LogUtils.i("onFavouriteHistoryEvent, notify history count");
            if (id == -3L) {
                LogUtils.i("onFavouriteHistoryEvent, notify history ui");
                if (favouriteHistoryStateChangedListener != null)
                    favouriteHistoryStateChangedListener.onHistoryChange();
            }
        });
    }

    /**
     * Mirror of updateHistoryData for the favourites row at position 1 with header id -2.
     */
    private void updateFavouriteData(long id) {
        ThreadManager.checkRunOnWrokThread("updateFavouriteData");
        String cnt = "";
        boolean showCategoryCount = BuildPropUtils.CheckShowCategoryCount();
        Log.d(TAG, "updateFavouriteData() CategoryCountShowStrValue=" + showCategoryCount);
        if (!showCategoryCount) {
            cnt = getString(R.string.favourite2);
        } else {
            cnt = getString(R.string.favourite2) + "(" + VodSeriesPageUtils.queryCountForAll(this.isVod, true, false) + ")";
        }

        String finalCnt = cnt;
        TaskUtils.runOnUiThread(() -> {
            ((Row) mRowsAdapter.get(PAGE_ROW_INDEX_FAV)).setHeaderItem(new HeaderItem(-2L, finalCnt));
            mRowsAdapter.notifyArrayItemRangeChanged(PAGE_ROW_INDEX_FAV,1);
            LogUtils.i("onFavouriteHistoryEvent, notify fav count");
            if (id == -2L) {
                LogUtils.i("onFavouriteHistoryEvent, notify fav ui");
                if (favouriteHistoryStateChangedListener != null)
                    favouriteHistoryStateChangedListener.onFavouriteChange();
            }
        });
    }

    /**
     * Keeps the custom title view so header transitions can toggle its logo and the grid can hide
     * its title text.
     */
    @Override
    public View onInflateTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        broswerTitleView = (BroswerTitleView) inflater.inflate(R.layout.broswertitleview, parent, false);
        return broswerTitleView;
    }

    /**
     * Creates and installs the row adapter first, so createRows' success callback and the count
     * listener always have an adapter to write into.
     */
    private void loadData() {
        vsListRowPresenter = new ListRowPresenter();
        mRowsAdapter = new ArrayObjectAdapter(vsListRowPresenter);
        setAdapter(mRowsAdapter);
        createRows();
        // Each count callback looks for the row whose header id equals categoryId and fills its
        // "(-)" placeholder. For example, a header "Drama(-)" with count 12 becomes "Drama(12)". A
        // title without the placeholder is left as it was, only rebuilt. Only the first matching
        // row changes.
        onSubDataCountForCategoryLoadListener = new VodSeriesPageUtils.OnSubDataCountForCategoryLoadListener() {
            @Override
            public void onCount(long categoryId, int count) {
                Log.d(TAG, "onCount: count===" + count);
                // Counts that arrive before any rows are loaded are dropped.
                if (mRowsAdapter.size() <= 0) {
                    return;
                }
                //feature: CategoryCountShow ---withou count number------
                boolean showCategoryCount = BuildPropUtils.CheckShowCategoryCount();
                Log.d(TAG, "onCount() CategoryCountShowStrValue=" + showCategoryCount);
                if (!showCategoryCount) {
                    return;
                }
                for (int i = 0; i < mRowsAdapter.size(); i++) {
                    // Every row in the adapter is cast to PageRow, so the adapter must hold only
                    // PageRows.
                    PageRow row = (PageRow) mRowsAdapter.get(i);
                    String originalTitle = row.getHeaderItem().getName();

                    if (categoryId == row.getHeaderItem().getId()) {
                        LogUtils.i("update HeaderItem -> " + originalTitle + "(" + count + ")");
                        HeaderItem hi = new VodSeriesHeadItem(categoryId, originalTitle.replace("(-)", "(" + count + ")"));
                        row.setHeaderItem(hi);
                        // Notifying just this one position is enough for the header list to rebind
                        // the new title.
                        mRowsAdapter.notifyItemRangeChanged(i, 1);
                        break;
                    }
                }

            }
        };
        // Registered after the category request is started; counts reported for a category are
        // applied only once its row is in the adapter.
        VodSeriesPageUtils.registOnSubDataCountForCategoryLoadListener(onSubDataCountForCategoryLoadListener);

    }

    /**
     * On success the rows go in at position 0 and the spinner is hidden. On failure the activity
     * is closed 200 ms later with the server message shown. Either way the HTTP category listener
     * is removed so it fires only once.
     */
    private void createRows() {
        LogUtils.e(" xxm create rows ");
        onCategoryLoadListener = new VodSeriesPageUtils.OnCategoryLoadListener() {
            @Override
            public void onSuccess(List<PageRow> rows) {
                LogUtils.e(" xxm create rows succeed ");
                LogUtils.i("createRows, onSuccess work on main thread -> " + (Looper.myLooper() == Looper.getMainLooper()));
                Log.e(TAG, "createRows, onSuccess work xxm on main thread -> " + (Looper.myLooper() == Looper.getMainLooper()));
                 // The adapter was created empty in loadData, so inserting at 0 makes these rows
                 // the full header list.
                 mRowsAdapter.addAll(0, rows);
                getProgressBarManager().hide();
                VodSeriesPageUtils.removeMyHttpCategoryListener();
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtils.e(" xxm create rows failed ");
                // The delayed runnable checks getActivity() because the fragment may be detached
                // by the time it runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "onFailed:xxm failed ");
                        getProgressBarManager().hide();
                        ToastUtils.showToast(message);
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }
                }, 200);

                VodSeriesPageUtils.removeMyHttpCategoryListener();
                // The failure is also reported as a business error with the server message.
                BizErrorManager.sendBizException("VOD SERIES Category None", message);
            }
        };
        VodSeriesPageUtils.getAllCategory(isVod, onCategoryLoadListener);
    }

    /**
     * Headers start enabled and Back can bring them back. The title is the VOD or series string,
     * and grid fragments clear or replace it later.
     */
    private void setupUi() {
        setHeadersState(HEADERS_ENABLED);
        setTitle(getString(isVod ? R.string.vod : R.string.series));
        setHeadersTransitionOnBackEnabled(true);


        setBrandColor(getResources().getColor(R.color.color_tab_pannel_bg));
        // Forwards both transition events to the grid's listener after local work: the title logo
        // follows the header state, and the title is hidden when the transition ends.
        setBrowseTransitionListener(new BrowseTransitionListener() {
            @Override
            public void onHeadersTransitionStart(boolean withHeaders) {
                super.onHeadersTransitionStart(withHeaders);
                if (broswerTitleView != null) {
                    broswerTitleView.showImageLogo(withHeaders);
                }
                if (listener != null) {
                    listener.onHeadersTransitionStart(withHeaders);
                }
            }

            @Override
            public void onHeadersTransitionStop(boolean withHeaders) {
                super.onHeadersTransitionStop(withHeaders);
                LogUtils.i("onHeadersTransitionStop= " + withHeaders);
                showTitle(false);
                if (listener != null) {
                    listener.onHeadersTransitionStop(withHeaders);
                }
                // Child layout animation is turned off again on the headers list after each
                // transition, as MyHeaderFragment does at creation.
                if (getHeadersFragment() != null && getHeadersFragment().getVerticalGridView() != null) {
                    getHeadersFragment().getVerticalGridView().setAnimateChildLayout(false);
                }

            }
        });

        // Selection events are only logged here; load-more is driven by the grid's own listener.
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                LogUtils.i("=========onItemSelected========");
            }
        });
    }

    /**
     * Set by the current grid in its initListener; a newer grid replaces it.
     */
    private OnBrowseTransitionListener listener;

    /**
     * Headers fragment whose list is created with child layout animation off.
     */
    public static class MyHeaderFragment extends HeadersFragment {
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            VerticalGridView vertical = getVerticalGridView();
            LogUtils.i("verticalGridView: " + vertical);
            if (vertical != null) {
                vertical.setAnimateChildLayout(false);
            }
        }
    }


    /**
     * One listener at a time; the last caller wins.
     */
    public void setOnBrowseTransitionListener(OnBrowseTransitionListener lss) {
        listener = lss;
    }

    public static interface OnBrowseTransitionListener {
        public void onHeadersTransitionStart(boolean withHeaders);

        public void onHeadersTransitionStop(boolean withHeaders);
    }


    /**
     * Page fragment for one category. It shows a 7-column grid, supports search and sort through
     * CustomTitleView, and reloads when told of favourite or history changes. Every host access
     * goes through the static pageFragment.
     */
    public static class VodSeriesGridFragment extends VerticalGridFragment implements BrowseFragment.MainFragmentAdapterProvider, CustomTitleView.OnFilterListener, OnFavouriteHistoryStateChangedListener {
        private static final int COLUMNS = 7;
        /**
         * Bundle key under which create() stores the category id.
         */
        private static final String BUNDLE_CLASSIC = "data";

        /**
         * Set to null in onDestroyView, so async callbacks check it before adding items.
         */
        private ArrayObjectAdapter mAdapter;
        private MainFragmentAdapter mMainFragmentAdapter;
        /**
         * Key into the page cache and header list; -2 is the favourites row and -3 the history
         * row.
         */
        private long categoryId;
        /**
         * Cached page data found at creation. If present, the grid is filled from it without a
         * request, and the title view takes its sort and keyword.
         */
        private PageData initPageData;
        private CustomTitleView customTitleView;

        /**
         * Mirrors whether the header list is shown, from onHeadersTransitionStart. It decides
         * whether the category name goes in the host or in this grid's title, and whether the
         * empty view gets right padding.
         */
        private boolean withHeader = true;

        private VodSeriesPageUtils.OnSubDataListener onSubDataListener;
        /**
         * First page index recorded at creation, search and sort; onSorted passes it to
         * loadDataByPage.
         */
        private int tmpPageIndex = 0;
        /**
         * Latest selected grid position, reset to -1 on pause.
         */
        private int lastSelectedPosition = -1;

        /**
         * Cleared when a load starts and set by either callback. The delayed refresh spinner
         * checks it, so the spinner is skipped when results come back within 150 ms.
         */
        private boolean mIsFrefreshFinished = false;
        /**
         * Runs the delayed spinner and empty-view tasks. onDestroyView clears all of them.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        private ContentPresenter contentPresenter;

        /**
         * Only the category id is stored; the title and data are looked up again in onCreate.
         */
        public static VodSeriesGridFragment create(long categoryId) {
            VodSeriesGridFragment fragment = new VodSeriesGridFragment();
            Bundle bundle = new Bundle();
            bundle.putLong(BUNDLE_CLASSIC, categoryId);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * The title view is inflated after onCreate, so initPageData is already known and its sort
         * and keyword can be restored straight away.
         */
        @Override
        public View onInflateTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            customTitleView = (CustomTitleView) inflater.inflate(R.layout.titleview, parent, false);
            customTitleView.setOnFilterListener(this);
            initTitleViewData(customTitleView);
            return customTitleView;
        }

        /**
         * Returns 0 while the title view does not exist yet, for example during onCreate.
         */
        public int getOrderBy() {
            if (customTitleView == null) return 0;
            return customTitleView.getOrderBy();
        }

        /**
         * Returns null before the title view exists.
         */
        public String getKeyword() {
            if (customTitleView == null) return null;
            return customTitleView.getKeyWord();
        }

        /**
         * The sort order is always restored; the keyword only if it is non-empty, so an empty
         * cached keyword leaves the search box untouched.
         */
        private void initTitleViewData(CustomTitleView customTitleView) {
            if (initPageData == null) {
                LogUtils.w("prepare to set titleview data, but initPageData null.");
                return;
            }
            customTitleView.setDeafaultSorted(initPageData.getSorted());
            if (!TextUtils.isEmpty(initPageData.getKeyword())) {
                LogUtils.i("set keyword to -> " + initPageData.getKeyword());
                customTitleView.setKeyword(initPageData.getKeyword());
            }
        }

        /**
         * Page numbers start at 0 in database mode and for favourites (-2) and history (-3), and
         * at 1 for other categories. With no selected row it returns 0. For example, category 17
         * in network mode starts at page 1.
         */
        private int getFirstPageIndex() {
            if (CommUtils.useDatabaseForVodSeries()) {
                return 0;
            }

            Row row = pageFragment.getSelectedRow();
            if (row == null) return 0;
            long id = row.getHeaderItem().getId();
            // favourite (-2) and history (-3) start at page 0
            if (id == -2L || id == -3L) {
                return 0;
            }
            return 1;
        }

        /**
         * Makes this grid the host's current grid and its favourite/history listener, then fills
         * it from cache or starts a first-page refresh. Finally it tells BrowseFragment the main
         * fragment has data.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LogUtils.i("onCreate");
            // Without a host the fragment stops here and never calls notifyDataReady.
            if (pageFragment == null) return;
            pageFragment.mVodSeriesGridFragment = this;
            pageFragment.setTitle("");
            pageFragment.registeFavouriteHistoryStateChangedListener(this);
            getProgressBarManager().setInitialDelay(0);
            tmpPageIndex = getFirstPageIndex();
            setupAdapter();
            // The category id is read after setupAdapter, so mAdapter exists before any data
            // arrives.
            categoryId = getArguments().getLong(BUNDLE_CLASSIC);
            LogUtils.i(" VodSeriesGridFragment categoryId= " + categoryId);
            initPageData = pageFragment.getPageData(categoryId);
            if (initPageData == null) {
                LogUtils.e(" xxm page  null ");
                // Runs before the title view exists, so getOrderBy() gives 0 and no keyword is
                // used.
                loadDataByPage(getFirstPageIndex(), null, getOrderBy(), true);
            } else {
                LogUtils.e(" xxm page not null ");
                mAdapter.clear();
                // Cached items are copied in, replacing anything in the adapter.
                mAdapter.addAll(0, initPageData.getData());
                getProgressBarManager().hide();
                if (mAdapter == null || mAdapter.size() <= 0) {
                    // Posted because showEmptyView uses the static parent, which this fragment
                    // sets only in onViewCreated, after onCreate.
                    handler.postDelayed(() -> {
                        showEmptyView(true);
                    }, 100);
                }
            }

            // Without this call BrowseFragment keeps waiting for this page fragment's data.
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        /**
         * If the base view cannot be built, the activity is closed and a null view is returned
         * instead of throwing.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = null;
            try {
                view = super.onCreateView(inflater, container, savedInstanceState);
            } catch (Exception e) {
                LogUtils.w("onCreateView error: " + e);
                finish();
            }
            return view;
        }

        /**
         * Closes the host activity, and does nothing when the fragment is detached.
         */
        private void finish() {
            if (getActivity() != null) {
                LogUtils.w("finished activity for occur exception.");
                getActivity().finish();
            }
        }

        /**
         * Like onCreateView, an exception in the base onStart closes the activity.
         */
        @Override
        public void onStart() {
            try {
                super.onStart();
            } catch (Exception e) {
                LogUtils.w("onStart error: " + e);
                finish();
            }
        }

        /**
         * Returns true when the host now points at a different grid, so callbacks from an older
         * grid skip touching the UI. Returns false when the host is gone.
         */
        private boolean isCurrentFragmentDiff() {
            if (pageFragment == null) return false;
            LogUtils.i("last fragment: " + pageFragment.mVodSeriesGridFragment);
            LogUtils.i("current fragment: " + this);
            return pageFragment.mVodSeriesGridFragment != this;
        }

        /**
         * A refresh drops this category's cached page data and shows the host spinner only after
         * 150 ms with no result. A load-more shows this grid's spinner at once. The shared
         * isLoading flag stays set until a callback runs.
         */
        private void loadDataByPage(int page, String keyword, int sorted, boolean refresh) {

            mIsFrefreshFinished = false;
            if (refresh) {
                LogUtils.e("==>refresh");
                if (pageFragment != null) {
                    // The cache is removed before the request, so after a refresh getPageData
                    // reflects only the new query.
                    pageFragment.removePageData(categoryId);
                }
                handler.postDelayed(() -> {
                    if (mIsFrefreshFinished || pageFragment == null) {
                        LogUtils.w("mIsFrefreshFinished=true, show loading igonre.");
                        return;
                    }
                    pageFragment.getProgressBarManager().show();
                }, 150);
            } else {
                LogUtils.e("===> loadmore");
                getProgressBarManager().show();
            }

            isLoading = true;
            onSubDataListener = new VodSeriesPageUtils.OnSubDataListener() {
                @Override
                public void onSuccess(List<?> data, long totalItem) {
                    //当fragment没有创建完毕就被回收
                    if (pageFragment == null) {
                        LogUtils.w("fragment maybe destroyed.");
                        return;
                    }
                    mIsFrefreshFinished = true;

                    LogUtils.i("onSubDataListener onSuccess: data==" + data);
                    isLoading = false;
                    Log.d(TAG, "onSuccess: refresh==" + refresh);
                    // Load-more appends items one by one and stops if onDestroyView set the
                    // adapter to null mid-loop.
                    if (!refresh) {
                        for (Object obj : data) {
                            if (mAdapter == null) break;
                            mAdapter.add(obj);
                        }
                        getProgressBarManager().hide();
                    } else {
                        // A refresh replaces the grid contents only if this is still the host's
                        // current grid.
                        pageFragment.getProgressBarManager().hide();
                        if (isCurrentFragmentDiff()) {
                            LogUtils.i("pageFragment == null or fragment diff");
                            return;
                        }
                        if (mAdapter == null) {
                            return;
                        }
                        mAdapter.clear();
                        mAdapter.addAll(0, data);
                        // Network mode takes the total from cached PageData; database mode uses
                        // the totalItem passed to this callback.
                        if (!CommUtils.useDatabaseForVodSeries())
                            updateTitle();
                        else updateLikeXstreamTitle(totalItem);
                    }
                    // The empty view is shown only when the adapter exists and holds no items. A
                    // null adapter hides it.
                    showEmptyView(mAdapter == null || mAdapter.size() > 0 ? false : true);
                    // The listener reference and the HTTP listener registration are released after
                    // one use.
                    onSubDataListener = null;
                    VodSeriesQueryUtils.removeMyHttpSubDataListener();
                }

                @Override
                public void onFailed(int code, String message) {
                    //当fragment没有创建完毕就被回收
                    if (pageFragment == null) {
                        LogUtils.w("fragment maybe destroyed.");
                        return;
                    }
                    mIsFrefreshFinished = true;
                    LogUtils.i("onSubDataListener onFailed: code==" + code + "message==" + message);

                    if (pageFragment != null)
                        pageFragment.getProgressBarManager().hide();
                    isLoading = false;
                    if (refresh) {
                        pageFragment.getProgressBarManager().hide();
                        if (isCurrentFragmentDiff()) {
                            LogUtils.w("onFailed, pageFragment == null or current diff.");
                            return;
                        }

                        // CODE_EMPTY is handled as an empty result. On a refresh it clears the grid
                        // and shows the empty view; on a load-more it marks the category as having
                        // no further pages.
                        if (code == Constant.CODE_EMPTY) {
                            LogUtils.e("onFailed:xxm coed empty ");
                            if (mAdapter != null && mAdapter.size() > 0) {
                                LogUtils.v("clear ui list view.");
                                mAdapter.clear();
                            }
                            showEmptyView(true);
                        } else {
                            // Refresh errors other than CODE_EMPTY only show the server message
                            // and leave the grid as it was.
                            ToastUtils.showToast(message);
                        }
                    } else {
                        // On a load-more failure only CODE_EMPTY is acted on; any other code just
                        // hides the spinner.
                        getProgressBarManager().hide();
                        PageData pageData = pageFragment.getPageData(categoryId);
                        if (code == Constant.CODE_EMPTY) {
                            if (pageData != null) {
                                pageData.setHasMore(false);
                            }
                            showNoMoreDataTip();
                        }
                    }

                    VodSeriesQueryUtils.removeMyHttpSubDataListener();
                }
            };
            // The refresh flag goes to the page utility too. The load-more path through
            // loadDataByKeyCode uses the overload without it.
            VodSeriesPageUtils.getSubDataByCategoryIdForPage(pageFragment.isVod, categoryId, keyword, sorted, page, onSubDataListener, refresh);
        }

        /**
         * The empty view lives at child index 2 of the shared parent; it is added only if that
         * slot is empty and removed only if filled. With headers shown it gets dp_250 right
         * padding, otherwise none.
         */
        private void showEmptyView(boolean isShow) {
            if (isShow) {
                LogUtils.e(" xxm show empty view  " + parent.getChildCount());
                if (parent.getChildAt(2) == null) {
                    LogUtils.e(" xxm show empty view 2 ");
                    parent.addView(empty, 2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (withHeader) {
                        empty.setPadding(0, 0, VSApplication.application.getResources().getDimensionPixelSize(R.dimen.dp_250), 0);
                    } else {
                        empty.setPadding(0, 0, 0, 0);
                    }

                }

            } else {
                LogUtils.e(" xxm hide empty view  " + parent.getChildCount());
                if (parent.getChildAt(2) != null) {
                    LogUtils.e(" xxm hide empty view 2 ");
                    parent.removeViewAt(2);
                }
            }
        }

        /**
         * Load-more used by the page-down key. It appends the next page, then moves the selection
         * forward, and shows the grid spinner at once instead of after a delay.
         */
        private void loadDataByKeyCode(int page, String keyword, int sorted, LoopVerticalGridView verticalGridView) {

            LogUtils.e(" xxm loading refresh");
            getProgressBarManager().show();

            isLoading = true;
            onSubDataListener = new VodSeriesPageUtils.OnSubDataListener() {
                @Override
                public void onSuccess(List<?> data, long totalItem) {
                    Log.d(TAG, "onSubDataListener onSuccess: data==" + data);
                    for (Object obj : data) {
                        if (mAdapter == null) break;
                        mAdapter.add(obj);
                    }
                    getProgressBarManager().hide();
                    // The empty view follows this page's result, not the grid total, so an empty
                    // next page shows it even when earlier items exist.
                    if (data != null && data.size() > 0) {
                        LogUtils.e(" xxm hide empty view  " + parent.getChildCount());
                        if (parent.getChildAt(2) != null) {
                            LogUtils.e(" xxm hide empty view 2 ");
                            parent.removeViewAt(2);
                        }
                    } else {
                        LogUtils.e(" xxm show empty view  " + parent.getChildCount());
                        if (parent.getChildAt(2) == null) {
                            LogUtils.e(" xxm show empty view 2 ");
                            parent.addView(empty, 2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            empty.setPadding(0, 0, VSApplication.application.getResources().getDimensionPixelSize(R.dimen.dp_250), 0);
                        }
                    }

                    if (verticalGridView == null) return;
                    // The selection jumps 14 positions, or to the last item when that would pass
                    // the end. For example, at position 20 with 35 items it lands on 34; at 25 it
                    // stops at the last index, 34.
                    int position = verticalGridView.getSelectedPosition();
                    if (mAdapter != null && position + 14 < mAdapter.size()) {
                        verticalGridView.setSelectedPositionSmooth(position + 14);
                    } else {
                        if (mAdapter == null) return;
                        verticalGridView.setSelectedPositionSmooth(mAdapter.size() - 1);
                    }

                    // Posted so the title is hidden after the selection move is handled, and only
                    // when the grid holds more than 14 items.
                    if (mAdapter != null && mAdapter.size() > 14) {
                        LogUtils.e(" xxm show title  ");
                        TaskUtils.handler().post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e(" xxm show title  2");
                                showTitle(false);
                            }
                        });
                    }
                    onSubDataListener = null;
                    isLoading = false;
                    VodSeriesQueryUtils.removeMyHttpSubDataListener();
                }

                @Override
                public void onFailed(int code, String message) {
                    Log.d(TAG, "onFailed: code==" + code + "message==" + message);
                    getProgressBarManager().hide();
                    if (pageFragment == null) {
                        return;
                    }
                    PageData pageData = pageFragment.getPageData(categoryId);
                    // Like the load-more path, an empty result marks the category as having no
                    // more pages and shows the tip.
                    if (code == Constant.CODE_EMPTY) {
                        pageData.setHasMore(false);
                        showNoMoreDataTip();
                    }
                    // The selection still moves on failure, so a page-down press always advances
                    // within what is loaded.
                    if (verticalGridView == null) return;
                    int position = verticalGridView.getSelectedPosition();
                    if (mAdapter != null && position + 14 < mAdapter.size()) {
                        verticalGridView.setSelectedPositionSmooth(position + 14);
                    } else {
                        if (mAdapter == null) return;
                        verticalGridView.setSelectedPositionSmooth(mAdapter.size() - 1);
                    }

                    if (mAdapter != null && mAdapter.size() > 14) {
                        LogUtils.e(" xxm show title  ");
                        TaskUtils.handler().post(new Runnable() {
                            @Override
                            public void run() {
                                showTitle(false);
                            }
                        });
                    }
                    isLoading = false;
                    VodSeriesQueryUtils.removeMyHttpSubDataListener();
                }
            };
            VodSeriesPageUtils.getSubDataByCategoryIdForPage(pageFragment.isVod, categoryId, keyword, sorted, page, onSubDataListener);
        }

        /**
         * Database-mode title update. The "(-)" placeholder in the selected header is filled with
         * the count from the callback. For example, "Drama(-)" with count 48 becomes "Drama(48)"
         * and that header row is notified.
         */
        private void updateLikeXstreamTitle(long count) {
            if (pageFragment.mRowsAdapter == null || pageFragment.mRowsAdapter.size() <= 0) {
                return;
            }
            Row row = pageFragment.getSelectedRow();
            PageData pageData = pageFragment.getPageData(categoryId);
            String originalTitle = row.getHeaderItem().getName();
            LogUtils.i("updateTitle: orignalTitle==" + originalTitle);
            if (originalTitle.endsWith("(-)")) {
                LogUtils.i("updateTitle, ========reupdate title=====");
                HeaderItem hi = new HeaderItem(categoryId, originalTitle.replace("(-)", "(" + count + ")"));
                row.setHeaderItem(hi);
                pageFragment.mRowsAdapter.notifyItemRangeChanged(pageFragment.getSelectedPosition(), 1);
            }
            String name = row.getHeaderItem().getName();

            // With headers shown, the host shows the category name and this grid's title view is
            // hidden. Otherwise the grid shows the name and shows its filter bar only when it has
            // items or a keyword.
            if (withHeader) {
                setTitle("");
                customTitleView.show(false);
                pageFragment.setTitle(name);
                if (empty != null)
                    empty.setPadding(0, 0, VSApplication.application.getResources().getDimensionPixelSize(R.dimen.dp_250), 0);
            } else {
                setTitle(name);
                pageFragment.setTitle("");
                String keyword = getKeyword();
                if (keyword == null || TextUtils.isEmpty(keyword)) {
                    customTitleView.show(mAdapter == null || mAdapter.size() <= 0 ? false : true);
                } else {
                    LogUtils.v("show titleview for has keyword");
                    customTitleView.show(true);
                }

            }
        }

        /**
         * With no title view, the filter counts as reset.
         */
        private boolean isFilterRested() {
            if (customTitleView == null) return true;
            return customTitleView.isSearchAndSortedReseted();
        }

        /**
         * Needs both fragments attached. With default filters the no_more_data toast appears only
         * when headers are hidden and the activity reports itself visible. With a search or sort
         * active, no_more_results is always shown.
         */
        private void showNoMoreDataTip() {
            if (pageFragment == null || !pageFragment.isAdded() || !isAdded()) return;
            if (isFilterRested()) {
                if (!withHeader && getActivity() != null &&
                        ((BaseActivity) getActivity()).isVisiableToUser()) {
                    ToastUtils.showToast(getString(R.string.no_more_data));
                }
            } else {
                ToastUtils.showToast(getString(R.string.no_more_results));
            }
        }

        /**
         * A missing view closes the activity. The title, empty-view padding and background are
         * then restored, and any exception also closes the activity.
         */
        @Override
        public void onResume() {
            super.onResume();
            LogUtils.i("onResume");
            if (getView() == null) {
                LogUtils.w("getView -> null");
                finish();
            }
            try {
                getProgressBarManager().hide();

                if (!withHeader) {
                    // Padding follows withHeader, so the empty view is not shifted while the
                    // header list is hidden.
                    empty.setPadding(0, 0, 0, 0);
                } else {
                    empty.setPadding(0, 0, VSApplication.application.getResources().getDimensionPixelSize(R.dimen.dp_250), 0);
                }
                updateTitle();
                if (mBackgroundManager != null)
                    mBackgroundManager.setDrawable(VSApplication.application.getResources().getDrawable(R.drawable.common_bg8));
            } catch (Exception e) {
                LogUtils.w("occur: " + e);
                finish();
            }
        }

        /**
         * Clears the shared isLoading flag, so a request left pending here does not block
         * load-more in another grid, and hides this grid's spinner.
         */
        @Override
        public void onPause() {
            super.onPause();
            LogUtils.i("===child onPause()===");
            if (pageFragment != null)
                pageFragment.setTitle("");
            isLoading = false;
            getProgressBarManager().hide();
            lastSelectedPosition = -1;
        }

        /**
         * Network-mode title update. The "(-)" placeholder is filled from cached PageData's total,
         * e.g. a total of 120 gives "Movies(120)". The name then goes to the host or the grid
         * depending on withHeader.
         */
        private void updateTitle() {
            if (pageFragment == null) return;
            if (pageFragment.mRowsAdapter == null || pageFragment.mRowsAdapter.size() <= 0) {
                return;
            }
            Row row = pageFragment.getSelectedRow();
            if (row == null) return;
            PageData pageData = pageFragment.getPageData(categoryId);
            String originalTitle = row.getHeaderItem().getName();
            Log.d(TAG, "updateTitle: orignalTitle==" + originalTitle);
            // Without cached page data the placeholder is left for later.
            if (originalTitle.endsWith("(-)") && pageData != null) {
                LogUtils.i("updateTitle, ========reupdate title=====");
                HeaderItem hi = new HeaderItem(categoryId, originalTitle.replace("(-)", "(" + pageData.getTotalItem() + ")"));
                row.setHeaderItem(hi);
                pageFragment.mRowsAdapter.notifyItemRangeChanged(pageFragment.getSelectedPosition(), 1);
            }
            String name = row.getHeaderItem().getName();

            if (withHeader) {
                setTitle("");
                customTitleView.show(false);
                pageFragment.setTitle(name);
                if (empty != null)
                    empty.setPadding(0, 0, VSApplication.application.getResources().getDimensionPixelSize(R.dimen.dp_250), 0);
            } else {
                setTitle(name);
                pageFragment.setTitle("");
                String keyword = getKeyword();
                int selectPosition = pageFragment == null ? 0 : pageFragment.getSelectedPosition();
                // The sort control is hidden when the selected header is at the favourites or
                // history position (1 or 2) and shown for every other row.
                if (selectPosition == PAGE_ROW_INDEX_HISTORY || selectPosition == PAGE_ROW_INDEX_FAV) {
                    customTitleView.showSort(false);
                } else {
                    customTitleView.showSort(true);
                }
                if (keyword == null || TextUtils.isEmpty(keyword)) {
                    customTitleView.show(mAdapter == null || mAdapter.size() <= 0 ? false : true);

                } else {
                    LogUtils.v("show titleview for has keyword");
                    customTitleView.show(true);
                    // With a keyword that matched nothing, focus moves to the search box so the
                    // keyword can be edited.
                    if (mAdapter != null && mAdapter.size() <= 0) {
                        customTitleView.searchFocus();
                    } else {
                        LogUtils.v("content size bigger than 0");
                    }
                }

            }
        }

        /**
         * Builds a 7-column grid from the vertical_grid layout. onViewCreated later casts its
         * browse_grid to SupportKeyGridView and LoopVerticalGridView, so the layout must use that
         * class. Shadows are off and the focused item zooms large.
         */
        private void setupAdapter() {
            final VerticalGridPresenter presenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_LARGE, false) {
                @Override
                protected VerticalGridPresenter.ViewHolder createGridViewHolder(ViewGroup parent) {
                    View grid = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_grid, parent, false);
                    VerticalGridView gridView = grid.findViewById(R.id.browse_grid);
                    return new VerticalGridPresenter.ViewHolder(gridView);
                }
            };
            presenter.setShadowEnabled(false);
            presenter.setNumberOfColumns(COLUMNS);
            setGridPresenter(presenter);

            // The long-click listener is set again on every bind, so a recycled view always acts
            // on the item it currently shows.
            contentPresenter = new ContentPresenter(ContentPresenter.TYPE_COMMON, onItemClickListener) {
                @Override
                public void onBindViewHolder(ViewHolder viewHolder, Object item) {
                    super.onBindViewHolder(viewHolder, item);
                    viewHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // only the history category allows removing items
                            if (categoryId == -3L) {
                                String name = "";
                                if (item instanceof Movie) {
                                    name = ((Movie) item).getTitle();
                                } else if (item instanceof Series) {
                                    name = ((Series) item).getTitle();
                                }
                                showRemoveFromHistoryDialog(v, name, item);
                                return true;
                            }
                            // Returning false outside history lets the view's normal long-press
                            // handling run.
                            return false;
                        }
                    });
                }
            };
            mAdapter = new ArrayObjectAdapter(contentPresenter);
            setAdapter(mAdapter);
        }

        /**
         * Confirmation dialog: the item title goes into the delete_history_xx text, or "item" when
         * empty. The left button cancels and the right one starts the removal.
         */
        private void showRemoveFromHistoryDialog(View v, String name, Object item) {

            PromptDialog dialog = PromptDialog.newInstance(
                    String.format(v.getContext().getString(R.string.delete_history_xx), TextUtils.isEmpty(name) ? "item" : name),
                    v.getContext().getString(android.R.string.cancel),
                    v.getContext().getString(R.string.delete));
            dialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFromHistory(dialog, item);
                }
            });
            dialog.show(getFragmentManager());

        }

        /**
         * On a worker thread the item's watch position, duration and watched time, plus episode
         * and season numbers for series, are set to 0 and saved through VodSeriesActions. The
         * history count is queried afterwards. updateUI then removes the item and updates the
         * history header.
         */
        private void removeFromHistory(PromptDialog dlg, Object item) {
            final boolean isVod = pageFragment.isVod;
            dlg.showNextLoading();
            ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                private String historyCount = "";

                @Override
                protected void running() throws InterruptedException {
                    if (item instanceof Movie) {
                        Movie temp = (Movie) item;
                        temp.setWatchedPosition(0);
                        temp.setDuration(0);
                        temp.setWatchedTime(0);
                        VodSeriesActions.getInstance().setMoviePlayHistory(temp);
                    } else if (item instanceof Series) {
                        Series temp = (Series) item;
                        temp.setWatchedPosition(0);
                        temp.setDuration(0);
                        temp.setWatchedTime(0);
                        temp.setWatchedEspNum(0);
                        temp.setWatchedSeasonNum(0);
                        VodSeriesActions.getInstance().setSeriesPlayHistory(temp);
                    }
                    // Queried on the worker thread, after the save, so the number reflects the
                    // removal.
                    if (BuildPropUtils.CheckShowCategoryCount()) {
                        historyCount = String.valueOf(VodSeriesPageUtils.queryCountForAll(isVod, false, true));
                    }
                }

                @Override
                protected void updateUI() {
                    super.updateUI();
                    dlg.dismiss();
                    // The item is removed from the grid before the headers change, so the size
                    // check below sees the new count.
                    mAdapter.remove(item);


                    // The history count is the total queried after the removal, e.g. 5 entries
                    // minus the removed one gives "(4)".
                    String orignalTitle = "";
                    //feature: CategoryCountShow ---withou count number------
                    boolean showCategoryCount = BuildPropUtils.CheckShowCategoryCount();
                    Log.d(TAG, "onCount() CategoryCountShowStrValue=" + showCategoryCount);
                    if (!showCategoryCount) {
                        orignalTitle = getString(R.string.play_histories);
                        Log.e("TAG", "onKeyDown: xxm language " + getString(R.string.play_histories));
                    } else {
                        orignalTitle = getString(R.string.play_histories) + "(" + historyCount + ")";
                    }
                    HeaderItem headerItem = new HeaderItem(-3L, orignalTitle);
                    // The selected row is expected to be the history row, since only history items
                    // offer removal.
                    Row row = pageFragment.getSelectedRow();
                    if (row != null)
                        row.setHeaderItem(headerItem);
                    customTitleView.setTitle(headerItem.getName());

                    // The history header is redrawn at its fixed position 2.
                    pageFragment.mRowsAdapter.notifyArrayItemRangeChanged(PAGE_ROW_INDEX_HISTORY, 1);

                    // When the last item is removed, the filter bar is hidden and the empty view
                    // is added with no padding.
                    if (mAdapter.size() <= 0) {
                        customTitleView.show(false);
                        if (parent.getChildAt(2) == null) {
                            LogUtils.e(" xxm show empty view 2 ");
                            parent.addView(empty, 2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            empty.setPadding(0, 0, 0, 0);
                        }
                    }
                }
            });
        }

        /**
         * A Movie whose isSeries equals "1", ignoring case, is converted to a Series and opens the
         * series detail screen. Other Movies open the VOD detail screen and Series open the series
         * screen. Other item types are ignored.
         */
        private ContentPresenter.OnItemClickListener onItemClickListener = new ContentPresenter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj) {
                if (obj instanceof Movie) {
                    Movie m = (Movie) obj;
                    if (!TextUtils.isEmpty(m.getIsSeries()) && m.getIsSeries().equalsIgnoreCase("1")) {
                        Series series = Movie.CreateSeriesFromMovie(m);
                        SeriesDetailActivity.enter(getActivity(), series);
                    } else {
                        VodDetailActivity.enter(getActivity(), m);
                        LogUtils.e(" xxm lazy is " + m);
                    }
                } else if (obj instanceof Series) {
                    Series s = (Series) obj;
                    SeriesDetailActivity.enter(getActivity(), s);
                }
            }
        };

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Every grid inflates its own empty view and claims the static parent, so the most
            // recently created grid owns both.
            empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty2, null);
            empty.setAlpha(0.4f);
            parent = (ViewGroup) getView();
            // The grid's spinner is placed in this grid's root with no top margin.
            pageFragment.initProgressBar(getProgressBarManager(), (ViewGroup) view, 0);
            LogUtils.i("onViewCreated");

            SupportKeyGridView verticalGridView = (SupportKeyGridView) view.findViewById(R.id.browse_grid);
            LogUtils.i("verticalGridView= " + verticalGridView);
            verticalGridView.setAnimateChildLayout(false);
            initListener(verticalGridView);
            initScrollToListener(verticalGridView);
        }

        /**
         * Scroll-to-top prompt handling. Selecting positions 0 to 6, which with 7 columns is the
         * top grid row, dismisses the prompt. A long up press jumps to position 0, and a triple up
         * press shows the prompt only below that row.
         */
        private void initScrollToListener(SupportKeyGridView verticalGridView) {
            verticalGridView.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    if (position <= 6)
                        pageFragment.dismissPromptWindow();
                }
            });
            // Any key other than up dismisses the prompt.
            verticalGridView.setOnKeyIntentListener(new SupportKeyGridView.OnKeyIntentListener() {
                @Override
                public void onUpDirectionLongPress() {
                    LogUtils.i("=====onUpDirectionLongPress========");
                    verticalGridView.scrollToPosition(0);
                }

                @Override
                public void onUpDirectionThreeClick() {
                    LogUtils.i("=====onUpDirectionThreeClick========");
                    if (verticalGridView.getSelectedPosition() <= 6) return;
                    pageFragment.showPromptWindow(verticalGridView);
                }

                @Override
                public void onNotUpDirectionPress() {
                    LogUtils.i("=====onNotUpDirectionPress========");
                    pageFragment.dismissPromptWindow();
                }
            });
        }

        @Override
        public void onStop() {
            super.onStop();
            LogUtils.i("======onStop=======");
        }

        /**
         * Wires three things: load-more when the last item is selected, header transitions from
         * the host, and the activity's remote key handling for this grid.
         */
        private void initListener(VerticalGridView verticalGridView) {
            ((LoopVerticalGridView) verticalGridView).setOnLoadMoreSelectOrKeyListener(new LoopVerticalGridView.OnLoadMoreSelectOrKeyListener() {

                @Override
                public void onSelectedOrKey(RecyclerView parent, RecyclerView.ViewHolder childViewHodler, int position, int subposition) {
                    lastSelectedPosition = position;
                    // Load-more triggers only on the last item, e.g. index 19 of 20. It asks for
                    // page + 1 with the cached keyword and sort when more pages exist and nothing
                    // is loading. With no cached page data nothing happens.
                    if (position == mAdapter.size() - 1) {
                        LogUtils.i("onScrollStateChanged, ==============bottom============");
                        PageData pageData = pageFragment.getPageData(categoryId);
                        LogUtils.i("onScrollStateChanged, pageData----> " + pageData);
                        if (pageData != null) {
                            LogUtils.i("onScrollStateChanged, hasMore --> " + pageData.isHasMore());
                            LogUtils.i("isLoading --> " + isLoading);
                            if (pageData.isHasMore()) {
                                if (!isLoading) {
                                    // Set before the call as well as inside it, so a fast second
                                    // selection sees the grid as loading.
                                    isLoading = true;
                                    loadDataByPage(pageData.getPage() + 1, pageData.getKeyword(), pageData.getSorted(), false);
                                } else {
                                    LogUtils.w("current state is loading.");
                                }
                            } else {
                                showNoMoreDataTip();
                            }
                        }
                    } else {
                        LogUtils.w("load more need selected postion is lastest");
                    }
                }


            });
            // Opening the headers updates the title at once and hides the host's title text.
            // Closing them clears the empty-view padding, and the title is updated when the
            // transition ends.
            pageFragment.setOnBrowseTransitionListener(new OnBrowseTransitionListener() {
                @Override
                public void onHeadersTransitionStart(boolean withHeaders) {
                    withHeader = withHeaders;
                    if (withHeaders) {
                        updateTitle();
                        if (pageFragment.broswerTitleView != null)
                            pageFragment.broswerTitleView.showTitleText(false);
                    } else {
                        if (empty != null)
                            empty.setPadding(0, 0, 0, 0);
                    }
                }

                @Override
                public void onHeadersTransitionStop(boolean withHeaders) {
                    if (!withHeaders) {
                        updateTitle();
                    }
                }
            });
            ((VodSeriesActivity) getActivity()).setKeyConsuemer(new KeyCodeResumer() {
                @Override
                public boolean nextEpisode() {
                    return false;
                }

                @Override
                public boolean preEpisode() {
                    return false;
                }

                @Override
                public boolean backWordAfter() {
                    return false;
                }

                @Override
                public boolean reWordAfter() {
                    return false;
                }

                // The menu key always opens the header list.
                @Override
                public boolean menu() {
                    if (pageFragment != null)
                        pageFragment.startHeadersTransition(true);
                    return true;
                }

                // With headers shown, page-down selects the next category row if one exists. In
                // the grid it moves 14 items ahead. At the end it loads the next page when more
                // exist, or shows the no-more tip and selects the last item. For example, with 28
                // items, position 10 goes to 24; position 20 either loads more or stays at 27.
                @Override
                public boolean nextPage() {
                    if (withHeader) {
                        LogUtils.e(" xxxxxxxxx step1");
                        int position = pageFragment.getSelectedPosition();
                        if (pageFragment != null && pageFragment.mRowsAdapter != null) {
                            if (position + 1 < pageFragment.mRowsAdapter.size()) {
                                pageFragment.setSelectedPosition(position + 1);
                            }
                        }
                    } else {
                        LogUtils.e(" xxxxxxxxx step2");
                        PageData pageData = pageFragment.getPageData(categoryId);
                        final int position = ((LoopVerticalGridView) verticalGridView).getSelectedPosition();
                        // Without cached page data the grid only scrolls and never loads.
                        if (pageData == null) {
                            if (mAdapter != null && position + 14 < mAdapter.size()) {
                                verticalGridView.setSelectedPositionSmooth(position + 14);
                            } else if (mAdapter != null) {
                                verticalGridView.setSelectedPositionSmooth(mAdapter.size() - 1);
                            }
                            if (mAdapter != null && mAdapter.size() > 14) {
                                LogUtils.e(" xxm show title  ");
                                TaskUtils.handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTitle(false);
                                    }
                                });
                            }
                            return true;
                        }
                        if (mAdapter != null && position + 14 < mAdapter.size()) {
                            verticalGridView.setSelectedPositionSmooth(position + 14);
                            TaskUtils.handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    showTitle(false);
                                }
                            });
                        } else if (pageData != null && pageData.isHasMore()) {
                            LogUtils.e(" xxm ----> has more data  ");
                            loadDataByKeyCode(pageData.getPage() + 1, pageData.getKeyword(), pageData.getSorted(), (LoopVerticalGridView) verticalGridView);
                        } else {
                            LogUtils.e(" xxm ----> no more data  ");
                            showNoMoreDataTip();
                            if (mAdapter != null)
                                verticalGridView.setSelectedPositionSmooth(mAdapter.size() - 1);
                        }
                    }
                    return true;
                }

                // With headers shown, page-up selects the previous row. In the grid a position
                // above 14 moves back 14 and lower positions go to 0. The title is hidden only
                // when the start was above 28: 30 goes to 16 and hides it, 20 goes to 6 and leaves
                // it.
                @Override
                public boolean prePage() {
                    if (withHeader) {
                        int position = pageFragment.getSelectedPosition();
                        if (pageFragment != null && pageFragment.mRowsAdapter != null) {
                            if (position - 1 >= 0) {
                                pageFragment.setSelectedPosition(position - 1);
                            }
                        }
                    } else {
                        final int position = verticalGridView.getSelectedPosition();
                        if (mAdapter != null && position > 14) {
                            verticalGridView.setSelectedPositionSmooth(position - 14);
                            TaskUtils.handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (position > 28) {
                                        showTitle(false);
                                    }
                                }
                            });
                        } else if (mAdapter != null) {
                            verticalGridView.setSelectedPositionSmooth(0);
                        }
                    }
                    return true;
                }

                @Override
                public boolean pause() {
                    return false;
                }

                @Override
                public boolean pausePlay() {
                    return false;
                }

                @Override
                public boolean subTitle() {
                    return false;
                }

                @Override
                public boolean favAfter() {
                    return false;
                }

                @Override
                public boolean audio() {
                    return false;
                }

                // Returns false while headers are shown. Otherwise it returns true while the
                // search box has focus or a page is loading.
                @Override
                public boolean keyForbidden() {
                    if (pageFragment != null && (withHeader || pageFragment.isShowingHeaders())) {
                        LogUtils.e(" xxxx with header ");
                        return false;
                    } else if (customTitleView != null) {
                        return customTitleView.checkSearchFocus() || isLoading;
                    }
                    return isLoading;
                }
            });
        }

        /**
         * Created once and reused, so BrowseFragment always gets the same adapter for this
         * fragment.
         */
        @Override
        public MainFragmentAdapter getMainFragmentAdapter() {
            if (mMainFragmentAdapter == null) {
                mMainFragmentAdapter = new BrowseFragment.MainFragmentAdapter(this);
            }
            return mMainFragmentAdapter;
        }


        /**
         * A new keyword always starts a refresh from the first page with the current sort order.
         */
        @Override
        public void onSearch(String keyword, boolean force) {
            LogUtils.i("onSearch, keyword -> " + keyword);
            tmpPageIndex = getFirstPageIndex();

            LogUtils.i("keyword -----> " + keyword);
            loadDataByPage(getFirstPageIndex(), keyword, getOrderBy(), true);
        }

        /**
         * Sorting an empty grid is ignored; otherwise the grid refreshes from the first page with
         * the current keyword.
         */
        @Override
        public void onSorted(int sorted) {
            if (mAdapter == null || mAdapter.size() <= 0) {
                return;
            }
            tmpPageIndex = getFirstPageIndex();
            LogUtils.e(" xxm loading page sort");
            loadDataByPage(tmpPageIndex, getKeyword(), sorted, true);
        }

        /**
         * Reloads from the first page, keeping the cached keyword and sort when page data exists
         * and using the defaults when it does not.
         */
        @Override
        public void onFavouriteChange() {
            LogUtils.i("=====onFavouriteChange=====");
            PageData pageData = pageFragment.getPageData(categoryId);
            if (pageData == null) {
                LogUtils.i("pageData == null onFavouriteChange()");
                loadDataByPage(getFirstPageIndex(), null, getOrderBy(), true);
            } else {
                LogUtils.i("get favourite data with history filter.");
                loadDataByPage(getFirstPageIndex(), pageData.getKeyword(), pageData.getSorted(), true);
            }
        }

        /**
         * Same reload rule as onFavouriteChange, called when the history header changes while
         * history is selected.
         */
        @Override
        public void onHistoryChange() {
            LogUtils.i("=====onHistoryChange=====");
            PageData pageData = pageFragment.getPageData(categoryId);
            if (pageData == null) {
                LogUtils.i("pageData == null onHistoryChange()");
                loadDataByPage(getFirstPageIndex(), null, getOrderBy(), true);
            } else {
                LogUtils.i("get history data with history filter.");
                loadDataByPage(getFirstPageIndex(), pageData.getKeyword(), pageData.getSorted(), true);
            }
        }

        /**
         * The adapter is set to null, so late callbacks skip adding items. Cached page data is
         * kept only for plain categories, so they refill from cache next time. It is dropped after
         * a search or sort, and for whatever VodSeriesPageUtils.forFavrouteOrHistory reports true
         * for. Pending delayed tasks are cancelled.
         */
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            Log.d(TAG, "onDestroyView: VodSeriesGridFragment");
            onSubDataListener = null;
            if (mAdapter != null) {
                mAdapter = null;
            }
            if (pageFragment != null) {
                PageData pageData = pageFragment.getPageData(categoryId);
                if ((pageData != null && (!TextUtils.isEmpty(pageData.getKeyword()) || pageData.getSorted() != 0)) ||
                        VodSeriesPageUtils.forFavrouteOrHistory(categoryId)) {
                    LogUtils.i("==> onDestroyView() removed pageData");
                    pageFragment.removePageData(categoryId);
                } else {
                    LogUtils.i("==> onDestroyView() no search, sort action, remove pagedata ignore.");
                }
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * Detaches the HTTP sub-data listener before the fragment goes away.
         */
        @Override
        public void onDestroy() {
            VodSeriesQueryUtils.removeMyHttpSubDataListener();
            super.onDestroy();
            Log.d(TAG, "onDestroy: VodSeriesGridFragment");
            if (onItemClickListener != null) {
                onItemClickListener = null;
            }

            if (contentPresenter != null) {
                contentPresenter = null;
            }
        }

    }


    /**
     * Page data is keyed by both the VOD/series flag and the category id, read through the static
     * pageFragment.
     */
    private PageData getPageData(long categoryId) {
        return VodSeriesPageUtils.getPageDataByCategoryId(pageFragment.isVod, categoryId);
    }

    private void removePageData(long categoryId) {
        VodSeriesPageUtils.removePageDataByCategoryId(pageFragment.isVod, categoryId);
    }

    /**
     * Clamps the selected position into the adapter range. For example, -1 becomes 0, and 7 with
     * five rows becomes 4. Returns null when no rows are loaded.
     */
    private Row getSelectedRow() {
        if (mRowsAdapter != null && mRowsAdapter.size() > 0) {
            int position = getSelectedPosition();
            if (position <= 0) {
                position = 0;
            } else if (position >= mRowsAdapter.size() - 1) {
                position = mRowsAdapter.size() - 1;
            }

            return (Row) mRowsAdapter.get(position);
        } else {
            LogUtils.w("mRowsAdapter is null or empty.");
            return null;
        }
    }

    /**
     * The most recent grid. isCurrentFragmentDiff compares against it so older grids ignore late
     * callbacks.
     */
    private VodSeriesGridFragment mVodSeriesGridFragment;

    /**
     * Set in onCreate and cleared in onDestroy; the static nested classes reach the host only
     * through it.
     */
    private static VodSeriesPageFragmentLazy pageFragment;

    /**
     * Sets the shared background on each creation and builds a grid for the row's header id.
     */
    private static class PageRowFragmentFactory extends BrowseFragment.FragmentFactory {
        private final BackgroundManager mBackgroundManager;

        PageRowFragmentFactory(BackgroundManager backgroundManager) {
            mBackgroundManager = backgroundManager;
        }

        @Override
        public Fragment createFragment(Object row) {
            Row item = (Row) row;
            mBackgroundManager.setDrawable(VSApplication.application.getResources().getDrawable(R.drawable.common_bg8));
            LogUtils.i("=====createFragment=====");
            return VodSeriesGridFragment.create(item.getHeaderItem().getId());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i("==> parent onStop()");
    }

    /**
     * Implemented by the grid; the host calls it when the favourites or history row is selected
     * and its count changed.
     */
    public static interface OnFavouriteHistoryStateChangedListener {
        public abstract void onFavouriteChange();

        public abstract void onHistoryChange();
    }


}
