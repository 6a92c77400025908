/*
 * Hosts a search screen with live, VOD and series tabs, each backed by a SearchFragment in one
 * container, and also receives search-suggestion intents. onCreate first tries openSearchResult,
 * which loads the named database row and jumps straight to a detail or live player screen; only
 * when that returns false is the tab screen built. Focus on a tab calls setTab, which hides every
 * fragment, creates the chosen one on first use under a "search_"+type tag, and shows it. The
 * fragments are kept in fields so that later tab switches reuse them.
 */
package com.vs.vsplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.entity.stalker.TSVodSeriesOrderList;
import com.vs.vsplayer.db.entity.xsteam.TXCategory;
import com.vs.vsplayer.db.entity.xsteam.TXSeriesStreamList;
import com.vs.vsplayer.db.entity.xsteam.TXVodStreamList;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.db.gen.TSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXCategoryDaoHelper;
import com.vs.vsplayer.fragment.SearchFragment;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.view.TabGroup;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Codes passed to enter and to SearchFragment.newInstance. Only livetv, vod and series have a
     * tab and a fragment here; collect and history select nothing in onCreate or setTab.
     */
    public interface SearchType {
        int livetv = 0;
        int vod = 1;
        int series = 2;
        int collect = 3;
        int history = 4;

    }

    /**
     * Key of the int extra that enter writes and onCreate reads; a missing extra reads as 0, the
     * live tab.
     */
    private static final String BUNDLE_KEY_TYPE = "type";
    /**
     * Fragment tags are this prefix plus the SearchType code, e.g. "search_1" for VOD, so onCreate
     * can find the fragments that the FragmentManager restored.
     */
    private static final String FRAGMENT_TAG_PREFIX = "search_";

    private EditText edit_search;
    private TabGroup tabGroup;

    /**
     * Each stays null until its tab is first shown or it is found by tag after recreation; setTab
     * hides whichever of them are non-null.
     */
    private SearchFragment liveFrag;
    private SearchFragment vodFrag;
    private SearchFragment seriesFrag;
    private int type;

    /**
     * Launches this screen with the tab code stored under BUNDLE_KEY_TYPE.
     */
    public static void enter(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(BUNDLE_KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A result of the TV's search opens its item, without this screen.
        if (openSearchResult(getIntent())) {
            finish();
            return;
        }
        // Read only when the intent was not a search result; it picks the first tab below.
        type = getIntent().getIntExtra(BUNDLE_KEY_TYPE, 0);
        setContentView(R.layout.activity_search);
        // After recreation the FragmentManager has already re-added the fragments, so they are
        // looked up by tag; otherwise setTab would add second copies to the container.
        if (savedInstanceState != null) {
            liveFrag = (SearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PREFIX + SearchType.livetv);
            vodFrag = (SearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PREFIX + SearchType.vod);
            seriesFrag = (SearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PREFIX + SearchType.series);
        }
        edit_search = (EditText) findViewById(R.id.edit_search);
        ImageView icon_search = (ImageView) findViewById(R.id.icon_search);
        edit_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                icon_search.setImageResource(hasFocus ? R.drawable.ic_search_icon_dark : R.drawable.ic_search_icon);
            }
        });
        tabGroup = findViewById(R.id.tab_group);
        // Every child of the tab group gets the same listener; gaining focus selects that tab, so
        // moving the remote across the tabs switches the visible fragment.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            tabGroup.getChildAt(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        boolean allLoseFocus = true;
                        for (int j = 0; j < tabGroup.getChildCount(); j++) {
                            if (tabGroup.getChildAt(j).isFocused()) {
                                allLoseFocus = false;
                                break;
                            }
                        }
                        // Dim only when focus moved to another tab; keep the selected tab bright otherwise
                        if (!allLoseFocus) {
                            v.setAlpha(0.3f);
                        }
                        return;
                    }
                    v.setAlpha(1f);
                    if (v.getId() == R.id.tab_live) {
                        setTab(SearchType.livetv);
                    } else if (v.getId() == R.id.tab_vod) {
                        setTab(SearchType.vod);
                    } else {
                        setTab(SearchType.series);
                    }
                }
            });
        }

        // Collect (3), history (4) or any other code matches no case, so no fragment is shown
        // until a tab takes focus.
        switch (type) {
            case SearchType.livetv:
                setTab(SearchType.livetv);
                break;
            case SearchType.vod:
                setTab(SearchType.vod);
                break;
            case SearchType.series:
                setTab(SearchType.series);
                break;
        }
    }

    /**
     * Opens the row that a suggestion of VsSearchProvider names (the action is its table, the data
     * its id) as the search list opens its items. False for any other intent, or a row that is gone.
     */
    private boolean openSearchResult(Intent intent) {
        // The action names a table and the data string holds a row id. Example: action
        // TXVODSTREAMLIST with data "42" loads VOD row 42. Data that is not a number makes
        // Long.parseLong throw NumberFormatException.
        String action = intent.getAction();
        String id = intent.getDataString();
        if (action == null || id == null) {
            return false;
        }
        TXSProgramList channel = null;
        switch (action) {
            case Constant.DataBaseAction.TXVODSTREAMLIST: {
                TXVodStreamList row = DBService.getTXVodStreamListDao().load(Long.parseLong(id));
                if (row == null) {
                    return false;
                }
                // The temporary category carries only the row's category id, which createMovie
                // needs to build the Movie it appends; the first list entry is that Movie.
                TXCategory category = new TXCategory();
                category.setCategoryId("" + row.getCategoryID());
                List<Movie> movies = new ArrayList<>();
                TXCategoryDaoHelper.createMovie(category, movies, row);
                VodDetailActivity.enter(this, movies.get(0));
                return true;
            }
            case Constant.DataBaseAction.TXSERIESSTREAMLIST: {
                TXSeriesStreamList row = DBService.getTXSeriesStreamListDao().load(Long.parseLong(id));
                if (row == null) {
                    return false;
                }
                TXCategory category = new TXCategory();
                category.setCategoryId("" + row.getCategoryID());
                List<Series> series = new ArrayList<>();
                TXCategoryDaoHelper.createSeries(category, series, row);
                SeriesDetailActivity.enter(this, series.get(0));
                return true;
            }
            case Constant.DataBaseAction.TSVODSERIESORDERLIST: {
                TSVodSeriesOrderList row = DBService.getTSVodSeriesOrderListDao().load(Long.parseLong(id));
                if (row == null) {
                    return false;
                }
                // These rows hold both kinds: a category_type of "2" opens the series screen, and
                // any other value opens the movie screen.
                if ("2".equals(row.getCategory_type())) {
                    SeriesDetailActivity.enter(this, TSCategoryDaoHelper.createSeriesFromTSVodSeriesOrderList(row));
                } else {
                    VodDetailActivity.enter(this, TSCategoryDaoHelper.createMovieFromTSVodSeriesOrderList(row));
                }
                return true;
            }
            // The three live tables all yield a TXSProgramList and share the playback path below;
            // an action that matches no case leaves channel null, so the method returns false.
            case Constant.DataBaseAction.TXLIVESTREAMLIST:
                channel = DBService.getTXLiveStreamListDao().load(Long.parseLong(id));
                break;
            case Constant.DataBaseAction.TSLIVETVORDERLIST:
                channel = DBService.getTSLiveTvOrderListDao().load(Long.parseLong(id));
                break;
            case Constant.DataBaseAction.TPLIVESTREAMLIST:
                channel = DBService.getTPLiveStreamListDao().load(Long.parseLong(id));
                break;
        }
        if (channel == null) {
            return false;
        }
        // The chosen channel is saved before LivePlayActivity starts, as the search list does.
        CacheUtils.saveCurrentProgram(this, channel);
        startActivity(new Intent(this, LivePlayActivity.class));
        return true;
    }

    /**
     * Returns the shared search box; it stays null when onCreate ended early on a search result.
     */
    public EditText getSearchEdit() {
        return edit_search;
    }

    /**
     * Hides every existing fragment, then adds the chosen one on first use and shows it, all in
     * one transaction. Each call also runs updateSearchInit on the shown fragment, so focusing the
     * current tab again refreshes it too. A type outside 0 to 2 only hides all fragments.
     */
    public void setTab(int type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (liveFrag != null) {
            ft.hide(liveFrag);
        }
        if (vodFrag != null) {
            ft.hide(vodFrag);
        }
        if (seriesFrag != null) {
            ft.hide(seriesFrag);
        }
        switch (type) {
            case SearchType.livetv:
                if (liveFrag == null) {
                    liveFrag = SearchFragment.newInstance(type);
                    ft.add(R.id.frame_container, liveFrag, FRAGMENT_TAG_PREFIX + type);
                }
                ft.show(liveFrag);
                liveFrag.updateSearchInit();
                break;
            case SearchType.vod:
                if (vodFrag == null) {
                    vodFrag = SearchFragment.newInstance(type);
                    ft.add(R.id.frame_container, vodFrag, FRAGMENT_TAG_PREFIX + type);
                }
                ft.show(vodFrag);
                vodFrag.updateSearchInit();
                break;
            case SearchType.series:
                if (seriesFrag == null) {
                    seriesFrag = SearchFragment.newInstance(type);
                    ft.add(R.id.frame_container, seriesFrag, FRAGMENT_TAG_PREFIX + type);
                }
                ft.show(seriesFrag);
                seriesFrag.updateSearchInit();
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the state was saved, at the cost
        // that such a change may not be restored.
        ft.commitAllowingStateLoss();
    }
}
