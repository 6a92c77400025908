/*
 * Checks two ways of searching. One test empties SeriesDataList's memory after the series list has
 * loaded, so SearchActivity has to find "Harbour Town" through what remains stored. The other test
 * queries VsSearchProvider as the TV's search would and rebuilds each row's intent. It then
 * resolves that intent to the app screen that declares it and starts it. The checks are that a
 * movie opens VodDetailActivity with its description, a series opens SeriesDetailActivity, and a
 * channel plays its stream in LivePlayActivity.
 */
package com.vs.vsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.search.VsSearchProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.iptv.IptvStandIns;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The TV's search: the suggestions VsSearchProvider gives for a word, each as the intent the TV makes of the
     * row (its action, data and extra data, for this app's package), keyed by the row's title.
     */
    private static Map<String, Intent> suggestions(Activity app, String word) {
        Map<String, Intent> out = new HashMap<>();
        Uri uri = Uri.parse("content://" + VsSearchProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + word);
        // try-with-resources closes the cursor after every row has been read.
        try (Cursor c = app.getContentResolver().query(uri, null, " ?", new String[]{word}, null)) {
            while (c.moveToNext()) {
                Intent intent = new Intent(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_ACTION)))
                        .setData(Uri.parse(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA))))
                        .putExtra(SearchManager.EXTRA_DATA_KEY, c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)))
                        .putExtra(SearchManager.USER_QUERY, word)
                        .setPackage(app.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Rows are keyed by title, so when two rows share a title only the last row's
                // intent is kept.
                out.put(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)), intent);
            }
        }
        return out;
    }

    /** Starts a suggestion's intent as the system does: the app's screen that declares it. */
    private static void choose(Activity app, Intent suggestion) throws Exception {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, as an
        // implicit start requires. A null result fails with the intent in the message.
        ResolveInfo screen = app.getPackageManager().resolveActivity(suggestion, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no screen of the app takes " + suggestion, screen);
        suggestion.setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
        // Drains intents started earlier, so the started() and next() checks after this see only
        // what the suggestion opened.
        while (Host.nextStartedActivity() != null) {
            // what the app started before
        }
        Host.launch(suggestion);
        Host.pump(300);
    }

    @Test
    public void seriesSearchFindsTheStoredSeriesWhenNoneAreInMemoryYet() throws Exception {
        HomeActivity home = HomeActivityTest.signInXtream();
        home.findViewById(R.id.layout_series).performClick();
        HomeActivityTest.next(LoadingActivity.class);
        // Opening and then finishing the series list fills the stored series before the in-memory
        // list is cleared.
        HomeActivityTest.next(VodSeriesActivity.class).finish();
        // As when the app starts again: the series are in the database only.
        SeriesDataList.getInstance().setData(new ArrayList<>());

        SearchActivity.enter(home, SearchActivity.SearchType.series);
        SearchActivity search = (SearchActivity) HomeActivityTest.next(SearchActivity.class);
        search.getSearchEdit().setText("Harbour");
        assertTrue(Host.waitUntil(() -> Host.texts(search.getWindow().getDecorView()).contains("Harbour Town"), 5_000));
    }

    @Test
    public void aSuggestionOfTheTvsSearchOpensTheMovieTheSeriesOrTheChannelItNames() throws Exception {
        HomeActivity home = HomeActivityTest.signInXtream();
        // Each tile is visited once to load channels, movies and series. Live goes straight to
        // LivePlayActivity, while the other two go to the VodSeriesActivity list.
        for (int tile : new int[]{R.id.layout_live, R.id.layout_vod, R.id.layout_series}) {
            home.findViewById(tile).performClick();
            HomeActivityTest.next(LoadingActivity.class);
            HomeActivityTest.next(tile == R.id.layout_live ? LivePlayActivity.class : VodSeriesActivity.class).finish();
        }

        Map<String, Intent> harbour = suggestions(home, "Harbour");
        choose(home, harbour.get("Harbour Chase"));
        Intent detail = HomeActivityTest.started(VodDetailActivity.class);
        assertEquals("Harbour Chase", ((Movie) detail.getSerializableExtra("vod")).getTitle());
        // started() only returns the intent, so it is launched here to check the description the
        // detail screen shows.
        Activity shown = Host.launch(detail);
        assertTrue(Host.waitUntil(() -> Host.texts(shown.getWindow().getDecorView())
                .contains("A customs officer chases smugglers across the harbour."), 5_000));
        shown.finish();

        choose(home, harbour.get("Harbour Town"));
        Intent series = HomeActivityTest.started(SeriesDetailActivity.class);
        assertEquals("Harbour Town", ((Series) series.getSerializableExtra("series")).getTitle());

        // The "Standin Tennis" row opens LivePlayActivity. That screen must end up playing channel
        // 202's .ts URL, built from the xtream URL and the demo credentials.
        choose(home, suggestions(home, "Tennis").get("Standin Tennis"));
        LivePlayActivity live = (LivePlayActivity) HomeActivityTest.next(LivePlayActivity.class);
        String live202 = IptvStandIns.xtreamUrl() + "/live/demo/demo123/202.ts";
        assertTrue(Host.waitUntil(() -> live202.equals(GSYVideoManager.instance().getPlayer().getMediaPlayer()
                .getDataSource()), 10_000));
        live.finish();
    }
}
