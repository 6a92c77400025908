/*
 * Shows a searchable five-column grid of the VOD items for one category id passed in the launching
 * intent. onCreate reads the id, looks up the views, wires the search listeners and then starts an
 * asynchronous load that drives the loading, grid and empty panels through setStateView. The
 * loaded list is kept whole in movies, while vodArrrayAdadpter holds only what is on screen, so
 * each search filters movies into the adapter and clearing the text puts the full list back.
 * Picking an item opens the series or movie detail screen depending on its runtime type.
 */
package com.vs.vsplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.adapter.BottomChannelPresenter;
import com.vs.vsplayer.adapter.RelatedVodPresenter;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.VodSeriesPageUtils;

import java.util.ArrayList;
import java.util.List;

public class RelatedVodActivity extends BaseActivity {
    private static final String BUNDLE_CATEGORY_ID = "categroy_id";

    /**
     * The id must later parse with Long.parseLong in initData, so a null or non-numeric value
     * makes onCreate throw NumberFormatException.
     */
    public static void enter(Context context, String cateid) {
        Intent intent = new Intent(context, RelatedVodActivity.class);
        intent.putExtra(BUNDLE_CATEGORY_ID, cateid);
        context.startActivity(intent);
    }

    /**
     * Null when the intent carries no extra under BUNDLE_CATEGORY_ID.
     */
    private String cateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cateId = getIntent().getStringExtra(BUNDLE_CATEGORY_ID);
        setContentView(R.layout.activity_related_vod);
        // initView must run first because the listeners, setStateView and the load callback all
        // use the views and the adapter it creates.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        // Because afterTextChanged runs applySearch on every edit, the grid filters while the user
        // types, and deleting all text restores the full list.
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                applySearch(s.toString());
            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; any other action returns false so the
                // default handling still runs. An empty box still consumes the action but does
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(edit_search.getText())) {
                        String searchString = edit_search.getText().toString();
                        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        manager.showSoftInput(edit_search, InputMethodManager.SHOW_FORCED);
                        manager.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                        applySearch(searchString);
                        // Focus moves to the grid only when it has child views, so with no matches
                        // focus stays in the search box.
                        if(result_gridview.getChildCount()>0){
                            result_gridview.requestFocus();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * A non-empty string filters and shows the search_result title; an empty one restores every
     * loaded item in load order under related_vods. initData calls this with "" to fill the grid
     * the first time.
     */
    private void applySearch(String search) {
        if (!TextUtils.isEmpty(search)) {
            searchData(search);
            tv_title.setText(R.string.search_result);
        } else {
            tv_title.setText(R.string.related_vods);

            // The adapter is cleared first so results from an earlier search do not stay in front
            // of the restored list.
            if (vodArrrayAdadpter.size() > 0)
                vodArrrayAdadpter.clear();
            if (movies != null && !movies.isEmpty())
                vodArrrayAdadpter.addAll(0, movies);

        }
    }


    /**
     * Matching is a case-sensitive substring test on getTitle, so "Man" matches "Iron Man" but not
     * "iron man". Entries that are not a Movie, or that have a null title, never match. When
     * movies is null or empty the adapter is left as it was.
     */
    private void searchData(String str) {
        if (movies != null && !movies.isEmpty()) {
            List<Movie> temp = new ArrayList<>();
            for (int i = 0; i < movies.size(); i++) {
                String name = null;
                Object object = movies.get(i);
                if (object instanceof Movie) {
                    name = ((Movie) object).getTitle();
                }
                if (name != null && name.contains(str)) {
                    temp.add(movies.get(i));
                }
            }
            // With zero matches the grid becomes empty, but setStateView is not called here, so
            // the no-data panel does not appear.
            vodArrrayAdadpter.clear();
            vodArrrayAdadpter.addAll(0, temp);
        }
    }

    /**
     * Exactly one of the three panels is visible afterwards; while loading is true, hasData is
     * ignored.
     */
    private void setStateView(boolean loading, boolean hasData) {
        if (loading) {
            layout_loading.setVisibility(View.VISIBLE);
            result_gridview.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.GONE);
        } else {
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

    private View layout_loading;
    private View layout_no_data;

    private EditText edit_search;
    private VerticalGridView result_gridview;

    private TextView tv_title;

    /**
     * Reuses a shared loading and error layout: it sets an indeterminate progress bar with the
     * initing text and the no_related_vods message, and hides that layout's change-account button.
     */
    private void initView() {
        layout_loading = findViewById(R.id.layout_loading);

        ProgressBar progressBar = findViewById(R.id.progressbar);
        progressBar.setIndeterminate(true);
        TextView tv_progress_text = findViewById(R.id.tv_progress_text);
        tv_progress_text.setVisibility(View.VISIBLE);
        tv_progress_text.setText(R.string.initing);


        layout_no_data = findViewById(R.id.layout_no_data);
        TextView tv_error_name = findViewById(R.id.tv_error_name);
        tv_error_name.setText(R.string.no_related_vods);

        View btn_change_account = findViewById(R.id.btn_change_account);
        btn_change_account.setVisibility(View.GONE);


        edit_search = findViewById(R.id.edit_search);
        result_gridview = findViewById(R.id.result_gridview);
        edit_search.setHint(getString(R.string.search));


        tv_title = findViewById(R.id.tv_title);
        initGridView();
    }


    /**
     * Holds only the items currently shown; the full list lives in movies.
     */
    private ArrayObjectAdapter vodArrrayAdadpter;

    private void initGridView() {
        View oval_top = findViewById(R.id.oval_top);
        oval_top.setVisibility(View.GONE);
        // With five columns, adapter position 10 is the first item of the third row, which is the
        // threshold the selection listener below uses.
        result_gridview.setNumColumns(5);
        result_gridview.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.dp_10));
        RelatedVodPresenter cardPresenter = new RelatedVodPresenter();
        vodArrrayAdadpter = new ArrayObjectAdapter(cardPresenter);
        ItemBridgeAdapter adapter = new ItemBridgeAdapter(vodArrrayAdadpter);
        result_gridview.setAdapter(adapter);
        // Series is tested before Movie, so an item that is both opens the series screen; any
        // other type is ignored.
        cardPresenter.setOnItemClickListener(new BottomChannelPresenter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                if (data instanceof Series) {
                    SeriesDetailActivity.enter(RelatedVodActivity.this, (Series) data);
                } else if (data instanceof Movie) {
                    VodDetailActivity.enter(RelatedVodActivity.this, (Movie) data);
                }
            }
        });
        result_gridview.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                if (movies != null && !movies.isEmpty()) {
                    // Only lists longer than 10 items switch oval_top. Position 12 shows it and
                    // position 7 hides it, so the indicator shows while focus is on the third row
                    // or below.
                    if (movies.size() > 10) {
                        oval_top.setVisibility(position >= 10 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Null until the first successful load. It is a copy owned by this activity and is never
     * changed by searches.
     */
    private List<Movie> movies;


    private void initData() {
        setStateView(true, false);
        // The last argument is 0 when CommUtils.useDatabaseForVodSeries() is true and 1 otherwise.
        VodSeriesPageUtils.getSubDataByCategoryIdForPage(true, Long.parseLong(cateId), null, 0,
                CommUtils.useDatabaseForVodSeries() ? 0 : 1, new VodSeriesPageUtils.OnSubDataListener() {
                    @Override
                    public void onSuccess(List<? extends Object> data, long total) {
                        // The callback can arrive after the activity is destroyed, so the views
                        // are not touched then.
                        if (isDestroyed()) return;
                        // The cast is unchecked, so the elements are not checked as Movie here;
                        // searchData's instanceof test is what skips other types.
                        movies = new ArrayList<>((List<Movie>) data);
                        setStateView(false, !movies.isEmpty());
                        applySearch("");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (isDestroyed()) return;
                        // A failed load shows the no-data panel with the no_related_vods message;
                        // code and msg are not displayed.
                        setStateView(false, false);
                    }
                });
    }

}
