/*
 * Walks the account form for the Stalker, 1-Stream, customize-XML and network-URL kinds, then
 * checks what AccountDaoHelper stores and which screen the app starts next. Each test opens the
 * form with openForm, fills it with typeStalker or type, and presses save. It then waits on Host's
 * queue of started intents through HomeActivityTest.next and started, or through startedNext.
 * setUp gives each test a fresh install with an empty intent queue, and tearDown clears the
 * activity stack. Together these keep one test's accounts, intents and screens out of the next
 * test.
 */
package com.vs.vsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.common.view.vod.PlaybackActivity;
import com.vs.vsplayer.common.widget.ChooseMacDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TXSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.playback.VideoPlaybackActivity;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.view.LoopVerticalGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;

import standin.iptv.IptvStandIns;

/**
 * An account of each other kind typed in as a user does: SelectTypeActivity, the form, save, then the screens the
 * app opens next, against the matching stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountKindsTest {

    @Before
    public void setUp() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
        // The drain matters because startedNext returns true for any matching intent still queued.
        // A HomeActivity intent left over from an earlier test would make the refusal test fail.
        while (Host.nextStartedActivity() != null) {
            // what an earlier test started
        }
    }

    /**
     * Clears the app's activity stack so that screens built in this test don't receive a later
     * test's events.
     */
    @After
    public void tearDown() {
        ActivityUtils.getActivityManager().removeAllActivity();
    }

    @Test
    public void stalkerAccountTypedInOpensHomeAndItsVodTileListsMoviesAndSeries() throws Exception {
        AccountListTypeDetailActivity form = openForm("Stalker Portal", AccountListTypeDetailActivity.TYPE_STALKER);
        typeStalker(form, "00:1A:79:00:00:01");

        // HomeActivityTest.next waits up to 15 s for the app to ask for HomeActivity after the
        // save. It then launches that screen and pumps 300 ms before returning it.
        HomeActivity home = (HomeActivity) HomeActivityTest.next(HomeActivity.class);
        Account saved = AccountDaoHelper.getIsActivieAccount();
        assertEquals("S", saved.getAccountType());
        assertEquals("Portal", saved.getServerName());
        assertEquals("00:1A:79:00:00:01", saved.getMacAAddr());
        // Exactly one row: saving the active account must not leave a second copy of it.
        assertEquals(1, AccountDaoHelper.getAllAccount().size());
        // The portal's modules have no series club: one tile for movies and series.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_vod_series).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_series).getVisibility());

        home.findViewById(R.id.layout_vod_series).performClick();
        Activity vod = HomeActivityTest.next(VodSeriesActivity.class);
        String[] titles = {"Harbour Chase", "Desert Convoy", "Night Train Heist", "The Wrong Wedding",
                "Office Plants", "Deep Blue Reefs", "Lighthouse Keepers", "City Files", "Harbour Town"};
        // The portal gives 3 items a page: the user moves down to the last card until all have come.
        View decor = vod.getWindow().getDecorView();
        // A LinkedHashSet keeps the titles in the order they first appeared, so a failure message
        // lists them as they came.
        Set<String> shown = new LinkedHashSet<>();
        // At most 8 rounds. With 3 items a page, the 9 titles need 3 pages, so 8 rounds leave room
        // for slow pages. The loop ends early once every title has been seen.
        for (int i = 0; i < 8 && !shown.containsAll(Arrays.asList(titles)); i++) {
            // Each round gives the app 1000 ms to fetch and bind the page asked for by the
            // previous selection.
            Host.pump(1000);
            shown.addAll(Host.texts(decor));
            // find returns the first shown LoopVerticalGridView in a depth-first walk of the
            // decor, so hidden grids are passed over.
            LoopVerticalGridView grid = find(decor, LoopVerticalGridView.class);
            assertNotNull(grid);
            // Selecting the adapter's last item does what pressing down onto the last card does.
            // That is what makes the screen load the following page.
            grid.setSelectedPosition(grid.getAdapter().getItemCount() - 1);
        }
        for (String title : titles) {
            // The message carries the whole shown set, so a failure tells which titles did arrive.
            assertTrue(title + " in " + shown, shown.contains(title));
        }
    }

    @Test
    public void aMacThePortalDoesNotKnowIsRefusedOnTheFormAndNothingIsStored() throws Exception {
        AccountListTypeDetailActivity form = openForm("Stalker Portal", AccountListTypeDetailActivity.TYPE_STALKER);
        typeStalker(form, "00:1A:79:00:00:99");

        String refusal = form.getString(R.string.verify_fail);
        // Host.waitUntil polls the condition and returns false once 25_000 ms pass without it
        // holding, and the assertion then fails with "no refusal shown".
        assertTrue("no refusal shown", Host.waitUntil(() -> Host.dialogShows(refusal), 25_000));
        assertTrue(AccountDaoHelper.getAllAccount().isEmpty());
        // startedNext consumes the whole queue, so a HomeActivity intent queued behind other
        // intents is still found.
        assertFalse(startedNext(HomeActivity.class));
    }

    /** Home's tile, the loading screen's download, the live screen; then the stored categories' names. */
    private static List<String> groupsLoadedBy(HomeActivity home, int tile) throws Exception {
        home.findViewById(tile).performClick();
        // next both waits for and launches LoadingActivity, whose download fills the tables.
        // started only waits for LivePlayActivity, so by the time it returns the loading screen
        // has moved on.
        HomeActivityTest.next(LoadingActivity.class);
        HomeActivityTest.started(LivePlayActivity.class);
        List<String> groups = new ArrayList<>();
        // The DAO helper is built for the active account's type from CommUtils.getAccountType(),
        // so the same method serves both the 1-Stream and the customize tests.
        for (Object c : new TXSCategoryDaoHelper<>(CommUtils.getAccountType()).queryAll()) {
            groups.add(((TXSCategory) c).getName());
        }
        // The names keep queryAll's order, and callers compare them as a string against a fixed
        // list, so that order is part of what they check.
        return groups;
    }

    @Test
    public void oneStreamAccountTypedInOpensHomeAndItsLiveTileLoadsCategoriesAndChannels() throws Exception {
        AccountListTypeDetailActivity form = openForm("1-Stream Portal", AccountListTypeDetailActivity.TYPE_ONESTREAM);
        type(form, R.id.et_detail_alias, "One");
        type(form, R.id.et_detail_url, IptvStandIns.oneStreamUrl());
        type(form, R.id.et_detail_user, "demo");
        type(form, R.id.et_detail_password, "demo123");
        form.findViewById(R.id.btn_detail_save).performClick();

        HomeActivity home = (HomeActivity) HomeActivityTest.next(HomeActivity.class);
        Account saved = AccountDaoHelper.getIsActivieAccount();
        assertEquals("O", saved.getAccountType());
        assertEquals("demo", saved.getUserName());

        assertEquals("[News, Sports, Kids, Music]", groupsLoadedBy(home, R.id.layout_live).toString());
        // queryAllAndCanceable(null) returns every stored channel for the active type; the server
        // behind oneStreamUrl lists 6.
        assertEquals(6, new TXSProgramListDaoHelper<>(CommUtils.getAccountType()).queryAllAndCanceable(null).size());
    }

    @Test
    public void customizePortalTypedInLoadsThePlaylistItsXmlNames() throws Exception {
        AccountListTypeDetailActivity form = openForm("Customize Portal", AccountListTypeDetailActivity.TYPE_CUSTOMIZE);
        type(form, R.id.et_detail_alias, "Custom");
        type(form, R.id.et_detail_url, IptvStandIns.filesUrl() + "/portal.xml");
        form.findViewById(R.id.btn_detail_save).performClick();

        HomeActivity home = (HomeActivity) HomeActivityTest.next(HomeActivity.class);
        Account saved = AccountDaoHelper.getIsActivieAccount();
        assertEquals("N", saved.getAccountType());
        // The XML file's own URL is what gets stored as the server URL.
        assertEquals(IptvStandIns.filesUrl() + "/portal.xml", saved.getServerUrl());

        // Home's playlist tile finds no channels yet: the XML is fetched, then the playlist it names.
        assertEquals("[Kids, Music, News, Sports]", groupsLoadedBy(home, R.id.layout_live_m3u8_rl).toString());
        List<String> channels = new ArrayList<>();
        for (Object p : new TXSProgramListDaoHelper<>(CommUtils.getAccountType()).queryAllAndCanceable(null)) {
            channels.add(((TXSProgramList) p).getProgramName());
        }
        // The list is the failure message, so a wrong count shows which channels were stored.
        assertEquals(channels.toString(), 6, channels.size());
        // One known name shows the channels came from the playlist the XML names, which a count
        // alone would not prove.
        assertTrue(channels.toString(), channels.contains("Standin News"));
    }

    @Test
    public void networkUrlTypedInIsStoredAndItsStreamPlays() throws Exception {
        String stream = IptvStandIns.filesUrl() + "/live/101.ts";
        AccountListTypeDetailActivity form = openForm("Network URL", AccountListTypeDetailActivity.TYPE_NETWORK_URL);
        type(form, R.id.et_detail_alias, "News stream");
        type(form, R.id.et_detail_url, stream);
        form.findViewById(R.id.btn_detail_save).performClick();

        // No Home screen here: after save the app starts PlaybackActivity directly, with the typed
        // URL under URL_STREAM_KEY.
        Intent play = HomeActivityTest.started(PlaybackActivity.class);
        assertEquals(stream, play.getStringExtra(PlaybackActivity.URL_STREAM_KEY));
        List<Account> all = AccountDaoHelper.getAllAccount();
        assertEquals(1, all.size());
        assertEquals("U", all.get(0).getAccountType());
        assertEquals("News stream", all.get(0).getServerName());
        assertEquals(stream, all.get(0).getServerUrl());

        // PlaybackActivity hands the URL to the stream player, which plays it.
        Host.launch(play);
        VideoPlaybackActivity player = (VideoPlaybackActivity) Host.launch(
                HomeActivityTest.started(VideoPlaybackActivity.class));
        assertTrue(VodSeriesActivityTest.reachesPlaying(player.emptyControlVideo));
        // Reading the data source back from GSYVideoManager's media player proves the exact typed
        // URL reached the player, not just that something played.
        assertEquals(stream, GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource());
    }

    /** Picks the kind on SelectTypeActivity ("More" first when it is not among the first three); returns the form. */
    static AccountListTypeDetailActivity openForm(String kind, int formType) throws Exception {
        // setup() runs create, start and resume, so the grid is filled before it is searched.
        SelectTypeActivity select = Robolectric.buildActivity(SelectTypeActivity.class).setup().get();
        ViewGroup grid = select.findViewById(R.id.grid_account_list);
        View row = row(grid, kind);
        // A null row means the kind sits behind More. After More is clicked and 200 ms of pumping,
        // the grid is searched again.
        if (row == null) {
            row(grid, select.getString(R.string.more)).performClick();
            Host.pump(200);
            row = row(grid, kind);
        }
        assertNotNull("no " + kind + " row: " + Host.texts(grid), row);
        row.performClick();
        Intent started = Host.nextStartedActivity();
        // The default of -1 makes a missing ACCOUNT_TYPE extra fail against any real form type.
        assertEquals(formType, started.getIntExtra(AccountListTypeDetailActivity.ACCOUNT_TYPE, -1));
        // Host.launch starts the activity from the app's own intent, so the form sees the extras
        // SelectTypeActivity put in.
        return (AccountListTypeDetailActivity) Host.launch(started);
    }

    /**
     * Returns the first child, in grid order, whose texts include the given text, or null when
     * none does; openForm reads null as "hidden behind More".
     */
    private static View row(ViewGroup grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Host.texts(grid.getChildAt(i)).contains(text)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The portal URL, then the MAC through the MAC dialog (the field itself takes no typing), then save. */
    static void typeStalker(AccountListTypeDetailActivity form, String mac) {
        type(form, R.id.et_detail_alias, "Portal");
        type(form, R.id.et_detail_url, IptvStandIns.stalkerUrl());
        EditText macField = form.findViewById(R.id.et_detail_mac);
        // Both the form's MAC field and the dialog's field start with the 00:1A:79: prefix. The
        // full MAC typed into the dialog replaces that prefix.
        assertEquals("00:1A:79:", macField.getText().toString());
        macField.performClick();
        Host.pump(200);
        // The dialog is looked up by ChooseMacDialog.TAG through the activity's
        // getFragmentManager, and its Dialog gives access to the views inside it.
        ChooseMacDialog dialog = (ChooseMacDialog) form.getFragmentManager().findFragmentByTag(ChooseMacDialog.TAG);
        Dialog shown = dialog.getDialog();
        EditText magMac = shown.findViewById(R.id.et_choose_mac_mag);
        assertEquals("00:1A:79:", magMac.getText().toString());
        magMac.setText(mac);
        shown.findViewById(R.id.btn_choose_mac_confirm).performClick();
        Host.pump(200);
        // After confirm and 200 ms of pumping, the dialog's value must already be in the form's
        // field, because save reads it from there.
        assertEquals(mac, macField.getText().toString());
        form.findViewById(R.id.btn_detail_save).performClick();
    }

    /**
     * Depth-first, parent before children. A view of the class that is not shown is passed over,
     * but its children are still searched. Returns null if there is no match.
     */
    static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root) && root.isShown()) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes intents off Host's queue until one names the class or the queue is empty. Intents
     * without a component are skipped. Everything before the match is dropped.
     */
    private static boolean startedNext(Class<?> cls) {
        Intent next;
        while ((next = Host.nextStartedActivity()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
