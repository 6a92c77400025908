package com.vs.vsplayer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.tv.TvContract;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;
import com.vs.vsplayer.vs_player.application.Settings;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import standin.iptv.IptvStandIns;
import standin.tv.TvProvider;
import standin.vendor.OemConfigProvider;
import standin.vendor.VendorStandIns;

/**
 * The Android host's part, for the start and the tests: the stand-in servers on this machine (with a copy of
 * their data), the OEM configuration provider that names them, the main looper turning while background work
 * runs, and what a screen or dialog shows.
 */
public final class Host {
    private Host() {
    }

    /**
     * Starts the stand-ins once per JVM on a copy of stubs/data, and registers the system's TV provider and the OEM
     * provider. The TV provider is registered without the app, so that where the app is created lazily (the start)
     * it is there before VSApplication writes its preview channel; registering the OEM provider creates the app.
     */
    public static synchronized void startStandIns() throws IOException {
        if (System.getProperty("standin.data") == null) {
            Path copy = Files.createTempDirectory("standin-data");
            Path from = new File("stubs/data").toPath();
            try (Stream<Path> files = Files.walk(from)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = copy.resolve(from.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            System.setProperty("standin.data", copy.toString());
        }
        ProviderInfo tv = new ProviderInfo();
        tv.authority = TvContract.AUTHORITY;
        TvProvider tvProvider = new TvProvider();
        tvProvider.attachInfo(null, tv);
        ShadowContentResolver.registerProviderInternal(TvContract.AUTHORITY, tvProvider);
        VendorStandIns.start();
        IptvStandIns.start();
        Robolectric.setupContentProvider(OemConfigProvider.class, "com.oem.share.provider");
        // The IP-location domain is a setting of RetrofitUrlManager: point it at this machine.
        RetrofitUrlManager.getInstance().putDomain("ipaddress", VendorStandIns.vendor().baseUrl());
    }

    /**
     * What a freshly installed app starts with, which the JVM that Robolectric shares between tests does not give
     * each test: this test's database, empty settings (the player settings read anew), no active account
     * remembered, no screens on the app's stack and a new default EventBus (the one of the test before may wait
     * for a looper message the host dropped).
     */
    public static void freshInstall() throws ReflectiveOperationException {
        DBService.init(RuntimeEnvironment.getApplication());
        MMKV.mmkvWithID(SharePrefsUtils.FILE_NAME, Context.MODE_PRIVATE).clear();
        MMKV.defaultMMKV().clear();
        Field remembered = AccountDaoHelper.class.getDeclaredField("activeAccount");
        remembered.setAccessible(true);
        ((AtomicReference<?>) remembered.get(null)).set(null);
        ActivityUtils.getActivityManager().removeAllActivity();
        Field player = Settings.class.getDeclaredField("g_Settings");
        player.setAccessible(true);
        player.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Lets background threads work and the main looper run for about the given time. */
    public static void pump(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Pumps until the condition holds; false when the time ran out. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            pump(100);
        }
        return condition.getAsBoolean();
    }

    /** Whether a dialog showing now has the given text. */
    public static boolean dialogShows(String text) {
        for (Dialog d : showingDialogs()) {
            if (texts(d.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The dialogs showing now, oldest first. */
    public static List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                showing.add(d);
            }
        }
        return showing;
    }

    /** The texts a view tree shows, in order, buttons in brackets. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.toString().trim().length() > 0) {
                String s = text.toString().trim().replace('\n', ' ');
                out.add(v.isClickable() || v instanceof android.widget.Button ? "[" + s + "]" : s);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Starts the activity an intent that the app started names, as the host would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app asked the host to start, or null. */
    public static Intent nextStartedActivity() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Object lastAnswered;

    /**
     * Answers an activity's new permission request as a user who allows it: grants and reports the result.
     * Returns the permissions granted, or null when no new request is waiting.
     */
    public static String[] grantRequestedPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == lastAnswered) {
            return null;
        }
        lastAnswered = request;
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }
}
