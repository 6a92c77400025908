/*
 * Builds a Leanback browse screen that lists either movie or series categories, chosen by the
 * "is_vod" argument. onCreate shows a progress bar and builds rows on a shared worker pool from
 * the in-memory category lists, falling back to a database load when they are empty. It puts an
 * "all" and a "recommend" category in front of the rest, then posts one PageRow per category to
 * the main thread. Each header name is stored in a static map with its item list. When a row is
 * selected, a registered factory creates a VodSeriesGridFragment that looks up its list by that
 * header name. The grid fragment filters by title and sorts on the same pool, then posts results
 * back through the outer fragment's handler; it reaches the outer fragment through a static field
 * set in onCreate.
 */
package com.vs.vsplayer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.VerticalGridFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.facebook.stetho.common.LogUtil;
import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.SearchActivity;
import com.vs.vsplayer.SeriesDetailActivity;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.VodDetailActivity;
import com.vs.vsplayer.adapter.ContentPresenter;
import com.vs.vsplayer.base.VodSeriesBase;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.model.SeriesData;
import com.vs.vsplayer.model.VodData;
import com.vs.vsplayer.util.ToastUtil;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.VodSeriesPageUtils;
import com.vs.vsplayer.view.CustomTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
public class VodSeriesPageFragment extends BrowseFragment {
    /**
     * Argument key read in onCreate; when it is absent, the default false makes the page show
     * series.
     */
    public static final String BUNDLE_KEY_IS_VOD = "is_vod";

    /**
     * Static so the nested grid fragment can set the page background on resume; it is assigned in
     * onCreate.
     */
    private static BackgroundManager mBackgroundManager;
    /**
     * Most recently created page, set in onCreate. Grid fragments use it for the title, selected
     * position, row adapter, handler, progress bar and isVod, so it must be set before any grid
     * fragment is created.
     */
    private static VodSeriesPageFragment pageFragment;

    /**
     * Maps each header display name, such as "Action(12)", to that category's item list, in
     * insertion order. It is cleared and refilled on the main thread in updateRowsUI and read by
     * VodSeriesGridFragment.onCreate.
     */
    private static LinkedHashMap<String, List<? extends Object>> headerToListMap = new LinkedHashMap();
    private boolean isVod;
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Main-thread handler; worker tasks post every adapter change through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One cached pool shared by row building, search and sorting across all instances.
     */
    private static final ExecutorService sWorker = Executors.newCachedThreadPool();

    /**
     * Receives the header transitions forwarded by the browse listener. Each grid fragment sets it
     * in onViewCreated, replacing the previous grid's listener.
     */
    private OnBrowseTransitionListener listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays visible until updateRowsUI has added the rows and hides it.
        getProgressBarManager().show();

        pageFragment = this;
        isVod = getArguments().getBoolean(BUNDLE_KEY_IS_VOD, false);
        LogUtil.i("isVod= " + isVod);

        // Paired with startEntranceTransition in updateRowsUI, which runs only after the rows
        // exist.
        prepareEntranceTransition();

        setupUi();

        loadData();

        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mBackgroundManager.setColor(getResources().getColor(R.color.common_page_bg));

        // Fetches the activity's manager again and hands it to the factory, which sets the grid
        // background each time a row fragment is created.
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        // Registers the factory for PageRow, so selecting a header creates its content fragment.
        getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory(mBackgroundManager));
    }





    private void setupUi() {
        setHeadersState(HEADERS_ENABLED);
        setTitle(getString(isVod ? R.string.vod : R.string.series));
        // Back from the content area returns focus to the header list.
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.color_tab_pannel_bg));
        setOnSearchClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // search type: 1 = vod, 2 = series
                SearchActivity.enter(getActivity(), isVod ? 1 : 2);
            }
        });

        setBrowseTransitionListener(new BrowseTransitionListener() {
            @Override
            public void onHeadersTransitionStart(boolean withHeaders) {
                super.onHeadersTransitionStart(withHeaders);
                if (listener != null) {
                    listener.onHeadersTransitionStart(withHeaders);
                }
            }

            @Override
            public void onHeadersTransitionStop(boolean withHeaders) {
                super.onHeadersTransitionStop(withHeaders);
                LogUtil.i("onHeadersTransitionStop= " + withHeaders);
                // The browse title is shown only while the header panel is visible; the grid
                // fragments manage their own title the rest of the time.
                showTitle(withHeaders);
                if (listener != null) {
                    listener.onHeadersTransitionStop(withHeaders);
                }
            }
        });

        // Item selection is only logged; opening an item is handled by the grid's click listener.
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                LogUtil.i("=========onItemSelected========");
            }
        });

    }

    public void setOnBrowseTransitionListener(OnBrowseTransitionListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on sWorker. It first uses the in-memory singleton lists; if the wrapped result is
     * empty, it stores the total count in preferences, runs the database load, and wraps the
     * singleton list again. If that list is still empty, updateRowsUI shows a toast and finishes
     * the activity.
     */
    private void createRows() {
        sWorker.submit(new Runnable() {
            @Override
            public void run() {
                List<? extends VodSeriesBase> dataList;
                if (isVod) {
                    dataList = createVodDataWrapper(MoveDataList.getInstance().getData());
                } else {
                    dataList = createSeriesDataWrapper(SeriesDataList.getInstance().getData());
                }
                Logger.d((isVod ? "vod" : "series") + " data......" + (dataList == null ? 0 : dataList.size()));
                long startTime = System.currentTimeMillis();
                if (dataList == null || dataList.isEmpty()) {
                    if (isVod) {
                        // The count is narrowed from the query result to int before it is stored.
                        CacheUtils.setPresfsKeyVodData((int) VodSeriesPageUtils.queryCountForAll(true));
                        DataBaseUtils.getVodData();
                        long endTime = System.currentTimeMillis();
                        LogUtil.i("vod db spend -> " + (endTime - startTime) + "ms");
                        dataList = createVodDataWrapper(MoveDataList.getInstance().getData());
                        updateRowsUI(dataList);

                    } else {
                        CacheUtils.setPresfsKeySeriesData((int) VodSeriesPageUtils.queryCountForAll(false));
                        DataBaseUtils.seriesLoadData();
                        long endTime = System.currentTimeMillis();
                        LogUtil.i("series db spend -> " + (endTime - startTime) + "ms");
                        dataList = createSeriesDataWrapper(SeriesDataList.getInstance().getData());
                        updateRowsUI(dataList);
                    }
                    long endTime = System.currentTimeMillis();
                    LogUtil.i("spend1 -> " + (endTime - startTime) + "ms");
                } else {
                    updateRowsUI(dataList);
                }
                long endTime = System.currentTimeMillis();
                LogUtil.i("spend2 -> " + (endTime - startTime) + "ms");
            }
        });

    }

    /**
     * Called from the worker thread. An empty list shows a toast and finishes the activity 300 ms
     * later. Otherwise the rows are built in a posted task, because the adapter and the map are
     * only touched on the main thread.
     */
    private void updateRowsUI(final List<? extends VodSeriesBase> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            ToastUtil.show(getString(R.string.data_empty));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 300);
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Emptied first so that grid fragments only find the keys built in this pass.
                headerToListMap.clear();

                LogUtil.i("page rows -> " + dataList.size());
                for (int i = 0; i < dataList.size(); ++i) {
                    // The header id is the row index, and the name appends the item count. For
                    // example, category "Drama" with 12 items gives "Drama(12)". With the
                    // wrappers, index 0 is the "all" row and index 1 is the "recommend" row.
                    HeaderItem header = new HeaderItem(i, dataList.get(i).getCategroy() + "(" + dataList.get(i).getData().size() + ")");
                    headerToListMap.put(header.getName(), dataList.get(i).getData());
                    PageRow row = new PageRow(header);
                    mRowsAdapter.add(row);
                }
                startEntranceTransition();
                getProgressBarManager().hide();
            }
        });
    }

    private void loadData() {
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(mRowsAdapter);

        createRows();
    }


    /**
     * Returns an empty list for null or empty input. Otherwise it changes the passed list in place
     * by inserting "all" at index 0 and "recommend" at index 1, and returns that same list. The
     * contains checks use VodData equality, so whether a repeat call skips the inserts depends on
     * how VodData.equals is defined.
     */
    private List<? extends VodSeriesBase> createVodDataWrapper(List<VodData> newData) {
        if (newData == null || newData.isEmpty()) {
            return Collections.emptyList();
        }

        List<Movie> all = new ArrayList<>();
        List<Movie> recommend = new ArrayList<>();
        // Each non-empty category adds all its movies to "all" and offers its best-rated movie to
        // "recommend". A candidate is kept only if its parsed rating is above 0. For example, best
        // ratings 7.5, N/A and 8.1 give the recommend list 8.1 then 7.5 after sorting.
        for (int i = 0; i < newData.size(); i++) {
            List<Movie> list = newData.get(i).getList();
            if (list != null && !list.isEmpty()) {
                all.addAll(list);
                Movie r = findRecommendVod(list);
                float rv = parseRating(r.getRating());
                if (rv > 0) {
                    recommend.add(r);
                }
            }
        }

        //sorted by rating
        Collections.sort(recommend, new Comparator<Movie>() {
            @Override
            public int compare(Movie lhs, Movie rhs) {
                // Sorts in descending order of rating; equal ratings compare as 0, so
                // Collections.sort, being stable, keeps their category order.
                float l = parseRating(lhs.getRating());
                float r = parseRating(rhs.getRating());
                if (l > r) {
                    return -1;
                } else if (l == r) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        //insert "all" at 0 and "recommend" at 1
        VodData rAll = new VodData();
        rAll.setCategory(getString(R.string.all));
        rAll.setList(all);
        if (!newData.contains(rAll)) {
            newData.add(0, rAll);
        }

        VodData rec = new VodData();
        rec.setCategory(getString(R.string.recommend));
        rec.setList(recommend);
        if (!newData.contains(rec)) {
            newData.add(1, rec);
        }

        return newData;
    }

    /**
     * Requires a non-empty list because it starts from index 0. The strict comparison keeps the
     * earliest item among ties. For example, ratings ["7", "N/A", "9", "9"] select the item at
     * index 2.
     */
    private Movie findRecommendVod(List<Movie> list) {
        Movie rec = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            String rating = list.get(i).getRating();
            if (parseRating(rec.getRating()) < parseRating(rating)) {
                rec = list.get(i);
            }
        }

        return rec;
    }

    /**
     * Series counterpart of findRecommendVod, with the same non-empty precondition and the same
     * earliest-wins rule for ties.
     */
    private Series findRecommendSeries(List<Series> list) {
        Series rec = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            String rating = list.get(i).getRating();
            if (parseRating(rec.getRating()) < parseRating(rating)) {
                rec = list.get(i);
            }
        }

        return rec;
    }

    /**
     * Empty input, "N/A" and "null" in any case give 0, and unparseable text also gives 0 after
     * the stack trace is printed. Callers therefore treat any value of 0 or below as having no
     * rating.
     */
    private float parseRating(String rating) {
        if (TextUtils.isEmpty(rating) || "N/A".equalsIgnoreCase(rating) || "null".equalsIgnoreCase(rating)) {
            return 0;
        } else {
            try {
                return Float.parseFloat(rating);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Mirrors createVodDataWrapper for series. It changes the passed list in place, putting "all"
     * at index 0 and "recommend" at index 1, and returns an empty list for null or empty input.
     */
    private List<? extends VodSeriesBase> createSeriesDataWrapper(List<SeriesData> newData) {
        if (newData == null || newData.isEmpty()) {
            return Collections.emptyList();
        }

        List<Series> all = new ArrayList<>();
        List<Series> recommend = new ArrayList<>();
        for (int i = 0; i < newData.size(); i++) {
            List<Series> list = newData.get(i).getList();
            if (list != null && !list.isEmpty()) {
                all.addAll(list);
                Series r = findRecommendSeries(list);
                float rv = parseRating(r.getRating());
                if (rv > 0) {
                    recommend.add(r);
                }
            }
        }

        //sorted by rating
        Collections.sort(recommend, new Comparator<Series>() {
            @Override
            public int compare(Series lhs, Series rhs) {
                float l = parseRating(lhs.getRating());
                float r = parseRating(rhs.getRating());
                if (l > r) {
                    return -1;
                } else if (l == r) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        //insert "all" at 0 and "recommend" at 1
        SeriesData rAll = new SeriesData();
        rAll.setCategory(getString(R.string.all));
        rAll.setList(all);
        if (!newData.contains(rAll)) {
            newData.add(0, rAll);
        }

        SeriesData rec = new SeriesData();
        rec.setCategory(getString(R.string.recommend));
        rec.setList(recommend);
        if (!newData.contains(rec)) {
            newData.add(1, rec);
        }

        return newData;
    }

    /**
     * BrowseFragment calls this for each PageRow it shows. It resets the background and creates a
     * grid fragment keyed by the row's header name, which must match a key in headerToListMap.
     */
    private static class PageRowFragmentFactory extends FragmentFactory {
        private final BackgroundManager mBackgroundManager;

        PageRowFragmentFactory(BackgroundManager backgroundManager) {
            this.mBackgroundManager = backgroundManager;
        }

        @Override
        public Fragment createFragment(Object row) {
            Row uiRow = (Row)row;
            this.mBackgroundManager.setDrawable(VSApplication.application.getDrawable(R.drawable.common_bg8));
            LogUtil.i("=====createFragment=====");
            return VodSeriesGridFragment.create(uiRow.getHeaderItem().getName());
        }
    }

    /**
     * Shows one category's items in a seven-column grid. Its title moves between the outer browse
     * title and its own CustomTitleView, depending on whether the header panel is open. Search and
     * sort results replace the adapter contents on the main thread.
     */
    public static class VodSeriesGridFragment extends VerticalGridFragment implements MainFragmentAdapterProvider, CustomTitleView.OnFilterListener {
        /**
         * Bundle key holding the header name, which serves as the lookup key into headerToListMap.
         */
        private static final String BUNDLE_CLASSIC = "data";

        /**
         * Passed to setNumberOfColumns.
         */
        private static final int COLUMNS = 7;
        private final int ZOOM_FACTOR = 1;
        private MainFragmentAdapter mMainFragmentAdapter;

        /**
         * The same list object that is stored in headerToListMap, so sorting it during a search
         * restore also reorders the map's list.
         */
        private List data;
        private String key;
        private ArrayObjectAdapter mAdapter;
        /**
         * Tracks whether the header panel is showing. It starts true and is updated when a
         * transition starts.
         */
        private boolean withHeader = true;
        /**
         * Last sort type chosen, applied again to search results and to the restored full list.
         */
        private int currentSorted = 0;
        private CustomTitleView customTitleView;

        public static VodSeriesGridFragment create(String headerName) {
            Bundle b = new Bundle();
            b.putString(BUNDLE_CLASSIC, headerName);
            VodSeriesGridFragment frag = new VodSeriesGridFragment();
            frag.setArguments(b);
            return frag;
        }

        @Override
        public View onInflateTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            // The inflated view is kept for updateTitle and onViewCreated, and it sends filter and
            // sort events to this fragment.
            customTitleView = (CustomTitleView)inflater.inflate(R.layout.titleview, parent, false);
            customTitleView.setOnFilterListener(this);
            return customTitleView;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LogUtil.i("onCreate");
            // Clears the outer title while the grid loads; updateTitle sets the right one on
            // resume.
            pageFragment.setTitle("");
            setupAdapter();

            key = getArguments().getString(BUNDLE_CLASSIC);
            LogUtil.i("key= " + key);
            // The key is expected to be present; a missing key leaves data null before addAll.
            data = headerToListMap.get(key);

            mAdapter.clear();
            mAdapter.addAll(0, data);

            // Tells the hosting BrowseFragment that this fragment's content is ready.
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        @Override
        public void onResume() {
            super.onResume();
            LogUtil.i("onResume");
            updateTitle();

            // mBackgroundManager here is the outer class's static field, because this nested class
            // declares none of its own.
            mBackgroundManager.setDrawable(VSApplication.application.getDrawable(R.drawable.common_bg8));
        }

        @Override
        public void onPause() {
            super.onPause();
            pageFragment.setTitle("");
        }

        /**
         * Clamps the selected row index into the range 0 to size minus 1. For example, with 5
         * rows, -1 becomes 0 and 7 becomes 4. With headers open, the outer title shows the row
         * name and the custom title is hidden; with headers closed, this grid shows the name and
         * the filter controls.
         */
        private void updateTitle() {
            int index = pageFragment.getSelectedPosition();
            if (index < 0) {
                index = 0;
            } else if (index >= pageFragment.mRowsAdapter.size() - 1) {
                index = pageFragment.mRowsAdapter.size() - 1;
            }

            String name = ((Row) pageFragment.mRowsAdapter.get(index)).getHeaderItem().getName();
            if (withHeader) {
                setTitle("");
                customTitleView.show(false);
                pageFragment.setTitle(name);
            } else {
                setTitle(name);
                customTitleView.show(true);
                pageFragment.setTitle("");
            }
        }

        private void setupAdapter() {
            // Uses a small focus zoom, and false turns off the focus dimmer.
            VerticalGridPresenter presenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_SMALL, false);
            presenter.setNumberOfColumns(COLUMNS);
            setGridPresenter(presenter);

            // A Movie whose isSeries value is "1", compared ignoring case, is converted to a
            // Series and opens the series detail screen. Any other Movie opens the movie detail
            // screen, and a Series opens series detail directly.
            mAdapter = new ArrayObjectAdapter(new ContentPresenter(ContentPresenter.TYPE_COMMON, new ContentPresenter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object o) {
                    if (o instanceof Movie) {
                        Movie movie = (Movie) o;
                        //如果点开了vod，需要判断该vod是不是一个series
                        if (movie.getIsSeries() != null && movie.getIsSeries().equalsIgnoreCase("1")) {
                            Series series = Movie.CreateSeriesFromMovie(movie);
                            SeriesDetailActivity.enter(getActivity(), series);
                        } else {
                            VodDetailActivity.enter(getActivity(), movie);
                        }
                    } else if (o instanceof Series) {
                        Series series = (Series) o;
                        SeriesDetailActivity.enter(getActivity(), series);
                    }
                }
            }));
            setAdapter(mAdapter);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            LogUtil.i("onViewCreated");
            // Replaces any earlier grid's listener on the shared page. An opening header panel
            // updates the title at transition start; a closing one updates it only after the
            // transition stops.
            pageFragment.setOnBrowseTransitionListener(new OnBrowseTransitionListener() {
                @Override
                public void onHeadersTransitionStart(boolean withHeaders) {
                    withHeader = withHeaders;
                    if (withHeader) {
                        updateTitle();
                    }
                }

                @Override
                public void onHeadersTransitionStop(boolean withHeaders) {
                    if (!withHeaders) {
                        updateTitle();
                    }
                }
            });

            // sort types: 0 = add time, 1 = title, 2 = rating
            if (key.startsWith(getString(R.string.recommend))) {
                customTitleView.setDeafaultSorted(CustomTitleView.SortedBy.RATING);
            } else {
                customTitleView.setDeafaultSorted(CustomTitleView.SortedBy.ADD_TIME);
            }
        }

        @Override
        public MainFragmentAdapter getMainFragmentAdapter() {
            // Created lazily once, so onCreate and the host share the same adapter instance.
            if (mMainFragmentAdapter == null) {
                mMainFragmentAdapter = new MainFragmentAdapter(this);
            }
            return mMainFragmentAdapter;
        }

        /**
         * An empty keyword restores the whole category, sorted in place by currentSorted on the
         * worker thread. Any other keyword runs a title search.
         */
        @Override
        public void onSearch(String key, boolean byKeyboard) {
            if (TextUtils.isEmpty(key)) {
                //show origin list
                sWorker.submit(new Runnable() {
                    @Override
                    public void run() {
                        //sorted list
                        sorted(VodSeriesGridFragment.this.data, currentSorted);
                        pageFragment.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.clear();
                                mAdapter.addAll(0, data);
                            }
                        });
                    }
                });
            } else {
                doSearch(key, byKeyboard);
            }
        }

        /**
         * Matches titles as substrings ignoring case, so "star" matches "Lone STAR"; items that
         * are neither Movie nor Series are dropped. Results are sorted by currentSorted and posted
         * to the main thread. The progress bar is then hidden, and keyboard searches pass whether
         * anything matched to hideSoftInput.
         */
        private void doSearch(final String keyword, final boolean byKeyboard) {
            LogUtil.i("keyword -----> " + keyword);
            pageFragment.getProgressBarManager().show();
            sWorker.submit(new Runnable() {
                @Override
                public void run() {
                    final List<Object> result = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        Object m = data.get(i);
                        if (m instanceof Movie) {
                            // Titles are lowercased with Locale.ENGLISH before matching; the
                            // keyword is lowercased the same way.
                            if (((Movie) m).getTitle().toLowerCase(Locale.ENGLISH).contains(keyword.toLowerCase(Locale.ENGLISH))) {
                                result.add(m);
                            }
                        } else if (m instanceof Series) {
                            if (((Series) m).getTitle().toLowerCase(Locale.ENGLISH).contains(keyword.toLowerCase(Locale.ENGLISH))) {
                                result.add(m);
                            }
                        }
                    }
                    //sorted list
                    sorted(result, currentSorted);
                    //show filtered list
                    pageFragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.clear();
                            mAdapter.addAll(0, result);
                            pageFragment.getProgressBarManager().hide();
                            if (byKeyboard) {
                                customTitleView.hideSoftInput(!result.isEmpty());
                            }
                        }
                    });
                }
            });
        }

        /**
         * Stores the sort type even when the grid is empty, so a later search or restore uses it.
         * It copies the current adapter contents, so only the filtered view is reordered, sorts
         * the copy on the worker thread, and posts it back.
         */
        @Override
        public void onSorted(final int sortType) {
            currentSorted = sortType;
            if (mAdapter != null && mAdapter.size() > 0) {
                pageFragment.getProgressBarManager().show();
                sWorker.submit(new Runnable() {
                    @Override
                    public void run() {
                        final List<Object> data = new ArrayList<>();
                        for (int i = 0; i < mAdapter.size(); i++) {
                            data.add(mAdapter.get(i));
                        }
                        sorted(data, sortType);
                        pageFragment.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.clear();
                                mAdapter.addAll(0, data);
                                pageFragment.getProgressBarManager().hide();
                            }
                        });
                    }
                });

            }
        }

        /**
         * Sorts in place and does nothing for a null or empty list. On the series page with an
         * xstream source, add-time ordering leaves the list unchanged. Pairs of different types,
         * or an unknown sort type, compare as 0 and keep their relative order.
         */
        private void sorted(List<Object> list, final int sortType) {
            //sorted list
            if (list != null && !list.isEmpty()) {
                if (sortType == CustomTitleView.SortedBy.ADD_TIME && CommUtils.isXstreamSoruce() && !pageFragment.isVod) {
                    // keep the source order for xstream series sorted by add time
                } else {
                    Collections.sort(list, new Comparator<Object>() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            if (sortType == CustomTitleView.SortedBy.ADD_TIME) {
                                //sorted by add time
                                if (lhs instanceof Movie && rhs instanceof Movie) {
                                    // Negating compareTo puts the larger add-time value first.
                                    return -((Movie) lhs).getAddtime().compareTo(((Movie) rhs).getAddtime());
                                } else if (lhs instanceof Series && rhs instanceof Series) {
                                    return -((Series) lhs).getAddtime().compareTo(((Series) rhs).getAddtime());
                                }
                            } else if (sortType == CustomTitleView.SortedBy.TITLE) {
                                //sorted by title
                                if (lhs instanceof Movie && rhs instanceof Movie) {
                                    // Plain String.compareTo is case-sensitive, so "Zoo" sorts
                                    // before "apple".
                                    return ((Movie) lhs).getTitle().compareTo(((Movie) rhs).getTitle());
                                } else if (lhs instanceof Series && rhs instanceof Series) {
                                    return ((Series) lhs).getTitle().compareTo(((Series) rhs).getTitle());
                                }
                            } else if (sortType == CustomTitleView.SortedBy.RATING) {
                                //sorted by rating
                                if (lhs instanceof Movie && rhs instanceof Movie) {
                                    return compareRating(((Movie) lhs).getRating(), ((Movie) rhs).getRating());
                                } else if (lhs instanceof Series && rhs instanceof Series) {
                                    return compareRating(((Series) lhs).getRating(), ((Series) rhs).getRating());
                                }
                            }
                            return 0;
                        }
                    });
                }
            }
        }

        /**
         * Identical strings return 0 without parsing; otherwise higher values sort first. For
         * example, "8.5" against "7" returns -1. Invalid ratings parse as 0 and so fall after any
         * positive rating.
         */
        private int compareRating(String l, String r) {
            if (TextUtils.equals(l, r)) {
                return 0;
            }
            float lv = parsetRating(l);
            float rv = parsetRating(r);
            if (lv < rv) {
                return 1;
            } else if (lv == rv) {
                return 0;
            } else {
                return -1;
            }
        }

        /**
         * Empty input and "N/A" return 0 directly. Other unparseable text, including "null", fails
         * parsing and also returns 0, and each such case is logged.
         */
        private float parsetRating(String rating) {
            if (TextUtils.isEmpty(rating) || "N/A".equalsIgnoreCase(rating)) {
                LogUtil.i("===========rating value invalidate==========");
                LogUtil.i("rating= " + rating);
                return 0;
            }
            try {
                return Float.valueOf(rating);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            LogUtil.i("===========rating value invalidate==========");
            LogUtil.i("rating= " + rating);
            return 0;
        }
    }

    /**
     * Lets the active grid fragment follow header panel transitions forwarded from the page's
     * BrowseTransitionListener, with withHeader true when the headers are showing.
     */
    public interface OnBrowseTransitionListener {
        void onHeadersTransitionStart(boolean withHeader);

        void onHeadersTransitionStop(boolean withHeader);
    }
}
