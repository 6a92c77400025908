/*
 * Shows a movie or series catalogue in three horizontal grids (top-rated picks, category titles
 * and the items of the chosen category), with loading and no-data screens around them. isVod()
 * picks the movie or series path for the whole fragment. onActivityCreated either starts a network
 * reload through checkAndLoadDataFromHttp or runs loadDataFromLocal, which builds wrapped category
 * lists on a pool thread and posts them to updateUI on the main thread. The wrappers add an "All"
 * category at the front and a "Recommend" category at the end. updateUI takes the last one off for
 * the recommend grid and feeds the rest to the title and program grids. Selecting a title refills
 * the program grid, and setStateView switches the visible layout and tells MainActivity where
 * focus should go next.
 */
package com.vs.vsplayer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.stetho.common.LogUtil;
import com.orhanobut.logger.Logger;
import com.vs.vsplayer.MainActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.SeriesDetailActivity;
import com.vs.vsplayer.VodDetailActivity;
import com.vs.vsplayer.adapter.ContentPresenter;
import com.vs.vsplayer.adapter.GroupTitlePresenter;
import com.vs.vsplayer.base.BaseFragment;
import com.vs.vsplayer.base.VodSeriesBase;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.http.retrofit.ApiUtils;
import com.vs.vsplayer.manager.ThreadPoolManager;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.model.SeriesData;
import com.vs.vsplayer.model.VodData;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class VodSeriesFragment extends BaseFragment implements ContentPresenter.OnItemClickListener{


    private ArrayObjectAdapter recommendArrayObjectAdapter;
    private ArrayObjectAdapter titleArrayObjectAdapter;
    private ArrayObjectAdapter subDataObjectAdapter;
    private HorizontalGridView recommend_gridview;//推荐
    private HorizontalGridView title_gridview;//节目名称
    private HorizontalGridView program_gridview;//节目内容
    private ImageView iv_error_image;//出错界面的图标
    private TextView tv_error_name;//出错提示的名字

    protected static final long UPDATE_UI_DELAY = 300L;


    private View layout_no_data;//没有找到匹配的电影或电视剧信息
    private View layout_loading;//加载界面
    private View layout_content;//剧集或者电影的信息角面
    private View btn_change_account;//切换账号按钮
    private View nextFocusView;
    protected TextView tv_progress_text;
    private ProgressBar progressbar;
    private ItemBridgeAdapter titleBridgeAdapter;
    protected Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Progress of zero or less is ignored, so the bar stays in the indeterminate mode set by the
     * loading screen until real progress arrives; after that the bar is determinate and the text
     * shows the percentage from getPercentStr.
     */
    protected void updateProgress(int progress, int max) {
        if (progress > 0) {
            progressbar.setIndeterminate(false);
            progressbar.setMax(max);
            progressbar.setProgress(progress);
            tv_progress_text.setVisibility(View.VISIBLE);
            String precent = getPercentStr(progress, max);
            tv_progress_text.setText(String.format(getString(R.string.downloading_source), precent));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy, so the fragment receives
        // EventBus events for its whole life, including before its views exist.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * 为了避免出现: the visibility of gridview's OverLayView 出现异常显示的问题,比如：焦点在recommend_gridview上面，
     * 但是 title_gridview or gridview对应的OverLayView显示出来了.
     */
    private Map<Integer, View> gridView2OvlayMap = new HashMap<>();

    /**
     * 当 title_gridview选中的时候,向 subDataObjectAdapter中加入数据，替换掉原有的数据.
     */
    private OnChildViewHolderSelectedListener selectedListener = new OnChildViewHolderSelectedListener() {
        // Two jobs share this listener: showing each grid's overlay only once the selection has
        // moved past the first items, and, for the title grid only, swapping the program grid to
        // the selected category's items.
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            Logger.i("position -> " + position + ", subposition -> " + subposition + ", offset -> " + parent.computeHorizontalScrollOffset());
            if (parent.getId() == R.id.recommend_gridview) {
                // The recommend overlay hides at position 0 and shows from position 1 on; the
                // title and program overlays below stay hidden for positions 0 to 2. The map
                // always has all three grid ids because initView fills it before listeners are
                // set.
                gridView2OvlayMap.get(parent.getId()).setVisibility(position < 1 ? View.GONE : View.VISIBLE);
            } else if (parent.getId() == R.id.title_gridview || parent.getId() == R.id.program_gridview) {
                gridView2OvlayMap.get(parent.getId()).setVisibility(position < 3 ? View.GONE : View.VISIBLE);
            }
            if(parent.getId()==R.id.title_gridview){
                // Positions in the title grid match titleArrayObjectAdapter indexes, so position 0
                // is the "All" category added by the wrapper methods.
                VodSeriesBase item= (VodSeriesBase) titleArrayObjectAdapter.get(position);
                initSubDataForGroup(item.getData());
            }
        }
    };

    /**
     * Subclass type decides the mode, so the same layout and logic serve both the movie and series
     * screens.
     */
    private boolean isVod() {
        return this instanceof VodFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i("onCreateView isVod->" + isVod());
        return inflater.inflate(R.layout.fragment_vod_series, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        initListener();
    }


    /**
     * Any network program load still running is cancelled so it cannot report back into a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CommUtils.getHttpUtils().cancelProgramLoad();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onViewCreated, so the progress bar and text used by both loading paths
        // already exist.
        super.onActivityCreated(savedInstanceState);
        if (!checkAndLoadDataFromHttp(isVod())) {
            Logger.i("load for local.");
            loadDataFromLocal(isVod());
        } else {
            Logger.i("load for http.");
        }
    }


    private void initListener() {
        recommend_gridview.setOnChildViewHolderSelectedListener(selectedListener);
        program_gridview.setOnChildViewHolderSelectedListener(selectedListener);
        title_gridview.setOnChildViewHolderSelectedListener(selectedListener);
        btn_change_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).gotoAccountActivity();
            }
        });
    }

    /**
     * Returns true when a network reload was started and the loading screen is showing; false
     * tells the caller to use local data instead. A reload happens when auto-update is on or the
     * cached item count for the mode is zero or less, and the old rows for that mode are cleared
     * first.
     */
    public boolean checkAndLoadDataFromHttp(boolean isVod) {
        boolean autoUpdateProgram= CacheUtils.getAutoUpdateProgram(getActivity());
        LogUtil.i("alwaylLoad --> " + autoUpdateProgram);
        LogUtil.i("series count -> " + CacheUtils.getPresfsKeySeriesData());
        LogUtil.i("vod count -> " + CacheUtils.getPresfsKeyVodData());
        // The movie branch tests the isVod argument, while the series branch below tests isVod()
        // on the fragment itself.
        if (isVod && (autoUpdateProgram||CacheUtils.getPresfsKeyVodData() <= 0)) {
            DataBaseUtils.clearVoddata();
            ApiUtils.getInstance().getHttpUtils().initVodData();//通过网络去加载数据
            setStateView(true, false, null);//显示加载界面
            progressbar.setIndeterminate(true);
            tv_progress_text.setText(R.string.connecting_server);
            return true;
        }
        if (!isVod() && (autoUpdateProgram||CacheUtils.getPresfsKeySeriesData() <= 0)) {
            DataBaseUtils.clearSeriesData();
            ApiUtils.getInstance().getHttpUtils().initSeriesData();//通过网络去加载数据
            setStateView(true, false, null);//显示加载界面
            progressbar.setIndeterminate(true);
            tv_progress_text.setText(R.string.connecting_server);
            return true;
        }
        return false;
    }

    /**
     * The loading screen is shown first on the calling thread; all list building happens on a pool
     * thread and only the final updateUI call is posted back to the main looper, because it
     * touches views.
     */
    protected void loadDataFromLocal(final boolean isVod) {
        setStateView(true, false, null);
        progressbar.setIndeterminate(true);
        tv_progress_text.setText(getString(R.string.initing));
        tv_progress_text.setVisibility(View.VISIBLE);

        //在子线程中加载数据
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The wrappers add the "All" and "Recommend" categories to the singleton lists
                // they are given.
                final List<? extends VodSeriesBase> vodSeriesDataList = isVod ? createVodDataWrapper(MoveDataList.getInstance().getData()) : createSeriesDataWrapper(SeriesDataList.getInstance().getData());
                Logger.d((isVod ? "vod" : "series") + " data......" + (vodSeriesDataList == null ? 0 : vodSeriesDataList.size()));
                //更新ui
                if (vodSeriesDataList != null && !vodSeriesDataList.isEmpty()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateUI(vodSeriesDataList);
                        }
                    });
                } else {
                    if (isVod) {
                        //简单的子线程的操作
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                CacheUtils.setPresfsKeyVodData(DataBaseUtils.vodLoadData().size());
                            }
                        });
                        DataBaseUtils.getVodData();
                        // An empty result here reaches updateUI, which then shows the no-data
                        // screen.
                        final List<? extends VodSeriesBase> list = createVodDataWrapper(MoveDataList.getInstance().getData());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateUI(list);
                            }
                        });
                    } else {
                        // Series fallback: as in the movie branch, the stored count is written on
                        // a separate pool task while this thread rebuilds the wrapped list and
                        // posts it.
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                CacheUtils.setPresfsKeySeriesData(DataBaseUtils.seriesLoadData().size());
                            }
                        });
                        DataBaseUtils.seriesLoadData();
                        final List<? extends VodSeriesBase> list = createSeriesDataWrapper(SeriesDataList.getInstance().getData());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateUI(list);
                            }
                        });
                    }
                }

            }
        });


    }

    /**
     * Supplies the message that updateUI passes to setStateView when no category is found.
     */
    protected String getNodataContent() {
        return isVod() ? getString(R.string.tip_not_found_the_movies_for_account) : getString(R.string.tip_not_found_the_series_for_account);
    }

    /**
     * 1.导入 "全部" 的那条数据 (Vod分类)
     * 2.导入 "推荐" 的的那条数据 (Vod分类)
     *
     * @param vodDataList
     * @return
     */

    private List<? extends VodSeriesBase> createVodDataWrapper(List<VodData> vodDataList) {

        // The returned empty list is immutable; updateUI checks for empty before removing
        // anything, so it is never changed.
        if (vodDataList == null || vodDataList.isEmpty())
            return Collections.emptyList();
        // Example: categories A (3 movies), B (none) and C (2 movies) give "All" with 5 movies and
        // "Recommend" with 2, one per non-empty category. The returned list is [All, A, B, C,
        // Recommend]: B stays as a category but adds no pick.
        List<Movie> allVodData = new ArrayList();//所有的电影
        List<Movie> recommendVodData = new ArrayList<>();//推荐电影的内容

        for (int i = 0; i < vodDataList.size(); i++) {
            List<Movie> movies = vodDataList.get(i).getList();
            if (movies == null || movies.isEmpty())
                continue;
            allVodData.addAll(movies);
            recommendVodData.add(findRecommendVod(movies));
        }


        //导入 "全部" 的那条数据 (Vod分类)
        VodData vodData = new VodData();
        vodData.setCategory(getString(R.string.all));
        vodData.setList(allVodData);
        // The given list is changed in place and returned, so the caller gets back the same list
        // object with the two added entries.
        vodDataList.add(0, vodData);
        VodData recommendVodData2 = new VodData();
        recommendVodData2.setCategory(getString(R.string.recommend));
        recommendVodData2.setList(recommendVodData);
        //导入 "推荐" 的的那条数据 (Vod分类)
        vodDataList.add(recommendVodData2);

        return vodDataList;
    }

    /**
     * 找出评分最高的电影
     *
     * @param movies
     * @return
     */
    private Movie findRecommendVod(List<Movie> movies) {
        // The list must not be empty; both wrapper methods skip empty categories before calling.
        // Because the comparison is strict, the first of several equal ratings is kept: for
        // ratings 7.1, N/A, 8.0, 8.0 the movie at index 2 is picked.
        Movie moveDataToCompare = movies.get(0);

        for (int i = 0; i < movies.size(); i++) {
            String rating = movies.get(i).getRating();
            if (parseRating(moveDataToCompare.getRating()) < parseRating(rating)) {
                moveDataToCompare = movies.get(i);
            }
        }

        return moveDataToCompare;
    }

    /**
     * Works the same way as findRecommendVod for series: the highest parsed rating wins, and ties
     * keep the earliest entry.
     */
    private Series findRecommendSeries(List<Series> series) {
        Series moveSerToCompare = series.get(0);

        for (int i = 0; i < series.size(); i++) {
            String rating = series.get(i).getRating();
            if (parseRating(moveSerToCompare.getRating()) < parseRating(rating)) {
                moveSerToCompare = series.get(i);
            }
        }

        return moveSerToCompare;
    }

    /**
     * Converts a rating to a number for comparison only. Empty text, "N/A" or "null" (any case)
     * give 0, and so does text that fails to parse after its stack trace is printed, so unrated
     * items lose to any rated one. Example: "7.5" gives 7.5f and "abc" gives 0.
     */
    private float parseRating(String rating) {
        if (TextUtils.isEmpty(rating) || "N/A".equalsIgnoreCase(rating) || "null".equalsIgnoreCase(rating))
            return 0.0f;
        try {
            return Float.parseFloat(rating);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Series form of createVodDataWrapper, with the same result order [All, categories...,
     * Recommend] and the same in-place change of the given list.
     */
    private List<? extends VodSeriesBase> createSeriesDataWrapper(List<SeriesData> seriesDataList) {


        if (seriesDataList == null || seriesDataList.isEmpty())
            return Collections.emptyList();
        List<Series> allSeriesData = new ArrayList<>();//所有的剧集
        List<Series> recommendSeriesList = new ArrayList<>();//所有的推荐集合
        for (int i = 0; i < seriesDataList.size(); i++) {
            List<Series> seriesList = seriesDataList.get(i).getList();
            if (seriesList == null || seriesList.isEmpty())
                continue;
            allSeriesData.addAll(seriesList);
            recommendSeriesList.add(findRecommendSeries(seriesList));
        }
        //导入 "全部" 的那条数据
        SeriesData seriesData = new SeriesData();
        seriesData.setCategory(getString(R.string.all));
        seriesData.setList(allSeriesData);
        seriesDataList.add(0, seriesData);
        //导入 "推荐" 那条数据
        SeriesData recommendSeriesData2 = new SeriesData();
        recommendSeriesData2.setCategory(getString(R.string.recommend));
        recommendSeriesData2.setList(recommendSeriesList);
        seriesDataList.add(recommendSeriesData2);
        return seriesDataList;
    }

    /**
     * Must run on the main thread, as the loading paths ensure by posting through handler.
     */
    private void updateUI(List<? extends VodSeriesBase> list) {
        if (list == null || list.isEmpty()) {
            Logger.i((isVod() ? "vod" : "series") + "is empty");
            setStateView(false, false, getNodataContent());
            return;
        }
        setStateView(false, true, null);


        // This relies on the wrappers having put "Recommend" last. The list is changed in place,
        // so after this the title grid gets only "All" and the real categories.
        VodSeriesBase recommend = list.remove(list.size() - 1);//移除最后一个元素,进数据进行推荐
        initRecommend(recommend.getData());
        initTitleGroup(list);
        // Index 0 is "All", so the program grid starts out showing every item.
        initSubDataForGroup(list.get(0).getData());

    }

    /**
     * Adapter and presenter are made once, on the first call; the presenter keeps the list it was
     * built with, and later calls only clear the adapter and add the new items.
     */
    private void initTitleGroup(List<? extends VodSeriesBase> list) {
        if (titleArrayObjectAdapter == null) {
             GroupTitlePresenter groupTitlePresenter=new GroupTitlePresenter(list);
            titleArrayObjectAdapter = new ArrayObjectAdapter(groupTitlePresenter);
            titleBridgeAdapter = new ItemBridgeAdapter(titleArrayObjectAdapter);
            title_gridview.setAdapter(titleBridgeAdapter);
        }
        if (titleArrayObjectAdapter.size() > 0) {
            titleArrayObjectAdapter.clear();
        }
        titleArrayObjectAdapter.addAll(0, list);
    }

    /**
     * Called on every title selection as well as from updateUI; the program adapter is reused, so
     * each call replaces the grid's contents instead of adding to them.
     */
    private void initSubDataForGroup(List<Object> list) {
        if (subDataObjectAdapter == null) {
            subDataObjectAdapter = new ArrayObjectAdapter(new ContentPresenter(ContentPresenter.TYPE_COMMON, this));
            ItemBridgeAdapter programBridgeAdapter = new ItemBridgeAdapter(subDataObjectAdapter);
            program_gridview.setAdapter(programBridgeAdapter);
        }
        if (subDataObjectAdapter.size() > 0) {
            subDataObjectAdapter.clear();
        }
        subDataObjectAdapter.addAll(0, list);
    }

    /**
     * Fills the top grid with the "Recommend" category's items using the recommend presenter type;
     * like the other grids, the adapter is built once and then cleared and refilled.
     */
    private void initRecommend(List<Object> list) {
        if (recommendArrayObjectAdapter == null) {
            recommendArrayObjectAdapter = new ArrayObjectAdapter(new ContentPresenter(ContentPresenter.TYPE_RECOMMEND, this));
            ItemBridgeAdapter recommendBridgeAdapter = new ItemBridgeAdapter(recommendArrayObjectAdapter);
            recommend_gridview.setAdapter(recommendBridgeAdapter);
        }
        if (recommendArrayObjectAdapter.size() > 0) {
            recommendArrayObjectAdapter.clear();
        }
        recommendArrayObjectAdapter.addAll(0, list);
    }


    private void initView(View view) {

        View ovly1 = view.findViewById(R.id.ovlay1);//推荐ovlay
        View ovly2 = view.findViewById(R.id.ovlay2);//title栏ovlay
        View ovly3 = view.findViewById(R.id.ovlay3);//节目单ovlay
        recommend_gridview = (HorizontalGridView) view.findViewById(R.id.recommend_gridview);
        title_gridview = (HorizontalGridView) view.findViewById(R.id.title_gridview);
        program_gridview = (HorizontalGridView) view.findViewById(R.id.program_gridview);


        /*
            将对应的gridview他的ovlay对应起来
         */
        gridView2OvlayMap.put(recommend_gridview.getId(), ovly1);
        // Keys are the grid view ids, which the selection listener reads back through
        // parent.getId().
        gridView2OvlayMap.put(title_gridview.getId(), ovly2);
        gridView2OvlayMap.put(program_gridview.getId(), ovly3);

        // Values are given in dp and converted to pixels: 12 dp for the recommend and program
        // grids and 18 dp for the title grid.
        int horizontalSpacing = DrawableUtils.dip2px(getActivity(), 12);
        recommend_gridview.setHorizontalSpacing(horizontalSpacing);
        program_gridview.setHorizontalSpacing(horizontalSpacing);
        title_gridview.setHorizontalSpacing(DrawableUtils.dip2px(getActivity(), 18));

        //初始化控件
        iv_error_image = (ImageView) view.findViewById(R.id.iv_error_image);
        tv_error_name = (TextView) view.findViewById(R.id.tv_error_name);
        btn_change_account = view.findViewById(R.id.btn_change_account);
        btn_change_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The button is dimmed to 60% opacity unless focused, so the focused state is
                // visible on a remote-driven screen.
                v.setAlpha(hasFocus ? 1.0f : 0.6f);
            }
        });
        btn_change_account.setNextFocusUpId(R.id.btn_settings);//设置下一个该聚焦的节点
        //左边的节点
        btn_change_account.setNextFocusLeftId(isVod() ? R.id.tab_vod : R.id.tab_series);


        layout_no_data = view.findViewById(R.id.layout_no_data);
        layout_loading = view.findViewById(R.id.layout_loading);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressbar.setProgress(0);
        tv_progress_text = (TextView) view.findViewById(R.id.tv_progress_text);
        tv_progress_text.setVisibility(View.VISIBLE);
        layout_content = view.findViewById(R.id.layout_content);

    }

    /**
     * Does nothing once the fragment is detached. Otherwise it hands nextFocusView to MainActivity
     * as the target for moving right from this mode's tab and for moving down; a null value is
     * passed on the loading and content screens.
     */
    public void setNextFocusView() {
        if (getActivity() == null)
            return;
        ((MainActivity) getActivity()).setRightNextFocusView(isVod() ? R.id.tab_vod : R.id.tab_series, nextFocusView);
        ((MainActivity) getActivity()).setDownNextFocusView(nextFocusView);
    }

    /**
     * @param loading    是否显示正在加载的界面
     * @param foundData  是否找到数据
     * @param errorMsg   没有找到数据的错误，提示
     */
    public void setStateView(boolean loading, boolean foundData, String errorMsg) {
        // Three states: loading (true, any, any) shows only the loading layout; content (false,
        // true, any) shows only the content; no data (false, false, message) shows the error
        // layout and sends focus to the change-account button.
        Logger.i("loading= " + loading + ", foundData= " + foundData + ", errorMsg= " + errorMsg);
        if (loading) {//加载界面，不显示数据，
            layout_loading.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.GONE);
            nextFocusView = null;//不要下一个聚焦的目录，其他的看具体要求
        } else {
            layout_loading.setVisibility(View.GONE);

            if (foundData) {
                layout_content.setVisibility(View.VISIBLE);
                layout_no_data.setVisibility(View.GONE);
                nextFocusView = null;
            } else {
                layout_no_data.setVisibility(View.VISIBLE);
                layout_content.setVisibility(View.GONE);
                // An empty or null message keeps the text the error label already had.
                if (!TextUtils.isEmpty(errorMsg)) {
                    tv_error_name.setText(errorMsg);
                }
                nextFocusView = btn_change_account;
            }
        }
        // Called on every state change so MainActivity's focus targets always match the layout
        // that is showing.
        setNextFocusView();
    }

    @Override
    public void onItemClick(View view, Object item) {
        // Movies open the movie detail screen and series open the series detail screen; clicks on
        // any other item type do nothing.
        if (item instanceof Movie) {
            Movie movie = (Movie) item;
            VodDetailActivity.enter(getActivity(), movie);
        } else if (item instanceof Series) {
            Series series = (Series) item;
            SeriesDetailActivity.enter(getActivity(), series);
        }
    }
}
