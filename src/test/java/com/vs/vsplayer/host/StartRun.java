package com.vs.vsplayer.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.common.view.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import standin.iptv.IptvStandIns;
import standin.vendor.VendorStandIns;

/**
 * The app's start as the Android host runs it: the preview channel and cards the app wrote to the TV provider, the
 * launcher intent to SplashActivity, the main looper turning, each screen, dialog and toast printed as the app moves
 * on. The user's part on the way is played as a user who
 * agrees to the policy notices and allows the permissions; the run ends where the app waits for the user at the
 * device check (or when the time is up). Returns the texts of the last dialog shown.
 */
public final class StartRun {
    private StartRun() {
    }

    public static List<String> run(Consumer<String> out, long maxMillis) throws Exception {
        Host.startStandIns();
        Host.freshInstall();
        out.accept("[host] stand-ins: vendor " + VendorStandIns.vendor().baseUrl() + ", QR pairing "
                + VendorStandIns.qrPairing().baseUrl() + ", Xtream " + IptvStandIns.xtreamUrl()
                + ", Stalker " + IptvStandIns.stalkerUrl());
        printTv(out, TvContract.Channels.CONTENT_URI, TvContract.Channels._ID, TvContract.Channels.COLUMN_DISPLAY_NAME,
                TvContract.Channels.COLUMN_TYPE, TvContract.Channels.COLUMN_APP_LINK_INTENT_URI);
        printTv(out, TvContract.PreviewPrograms.CONTENT_URI, TvContract.PreviewPrograms.COLUMN_CHANNEL_ID,
                TvContract.PreviewPrograms.COLUMN_TITLE, TvContract.PreviewPrograms.COLUMN_INTENT_URI);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setClassName("com.vs.vsplayer", SplashActivity.class.getName());
        out.accept("[host] launcher starts " + SplashActivity.class.getSimpleName());
        Activity current = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        out.accept("[screen " + current.getClass().getSimpleName() + "] " + Host.texts(current.getWindow().getDecorView()));
        String mismatch = current.getString(R.string.device_mismatch);
        Set<Dialog> seen = new HashSet<>();
        List<String> last = null;
        int toasts = 0;
        for (long t = 0; t < maxMillis; t += 200) {
            Host.pump(200);
            Intent next = Host.nextStartedActivity();
            if (next != null && next.getComponent() == null) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    out.accept("[app] asks the host for " + next);
                }
            } else if (next != null) {
                out.accept("[app] starts " + next.getComponent().getShortClassName());
                current = Host.launch(next);
                out.accept("[screen " + current.getClass().getSimpleName() + "] " + Host.texts(current.getWindow().getDecorView()));
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                out.accept("[toast] " + ShadowToast.getTextOfLatestToast());
            }
            for (Dialog d : Host.showingDialogs()) {
                if (!seen.add(d)) {
                    continue;
                }
                View root = d.getWindow().getDecorView();
                last = Host.texts(root);
                out.accept("[dialog] " + last);
                if (last.contains(mismatch)) {
                    out.accept("[app] the device check refused; the app waits for the user");
                    return last;
                }
                for (int id : new int[]{R.id.btn_agree, R.id.btn_common_confirm}) {
                    View button = root.findViewById(id);
                    if (button != null && button.isShown()) {
                        out.accept("[user] presses " + ((TextView) button).getText());
                        button.performClick();
                    }
                }
            }
            String[] granted = Host.grantRequestedPermissions(current);
            if (granted != null) {
                out.accept("[user] allows " + Arrays.toString(granted));
            }
        }
        out.accept("[host] time is up");
        return last;
    }

    /** Prints the rows of a table of the TV provider stand-in, as VSApplication wrote them at its creation. */
    private static void printTv(Consumer<String> out, Uri table, String... columns) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, columns, null, null, null)) {
            while (c != null && c.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < columns.length; i++) {
                    row.add(c.getString(i));
                }
                out.accept("[tv provider] " + table.getLastPathSegment() + " " + row);
            }
        }
    }
}
