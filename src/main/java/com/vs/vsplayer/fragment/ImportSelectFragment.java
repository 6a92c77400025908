/*
 * Import menu that lets the user bring accounts or playlists in from a USB drive. On creation it
 * registers a receiver on the host activity for media mount, unmount, removal and eject
 * broadcasts, and unregisters it in onDestroy. Every broadcast and the initial view setup call
 * setButtonStateByUsb, which queries StorageUtils for USB paths and shows either the import
 * buttons or the no-device panel. Clicking a button calls gotoImportPage, which re-queries the
 * first USB path and starts the matching import activity. Buttons brighten while focused and dim
 * otherwise.
 */
package com.vs.vsplayer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vs.vsplayer.AddAccountActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.common.view.XtreamStalkerImportActivity;
import com.vs.vsplayer.common.view.usbimport.M3uAndXspfImportActivity;
import com.vs.vsplayer.utils.StorageUtils;
import com.vs.vsplayer.utils.ToastUtils;

public class ImportSelectFragment extends Fragment {
    public Button urlStream, m3uPlayList, account;
    private View ll_usb;
    private MyDeviceReceiver receiver;
    private static boolean usbExist;
    private TextView tv_no_device_error;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four media actions cover a drive appearing and every way it can go away; each
        // triggers the same refresh in MyDeviceReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);//表示已经插上外部设备（外部设备：外置USB等存储设备）
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED); //表示已经拔除与外部设备的连接（usb拔出卡槽）
        filter.addAction(Intent.ACTION_MEDIA_EJECT);//表示指示用户取出外部存储卡
        filter.addDataScheme("file");// 必须要有此行，否则无法收到广播
        receiver = new MyDeviceReceiver();

        getActivity().registerReceiver(receiver, filter);// 注册监听函数

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver lives exactly as long as the
        // fragment.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_account_by_import, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        final LinearLayout action_box = view.findViewById(R.id.action_box);
        // Every child of action_box starts dimmed (alpha 0.8, background 200) and regains full
        // opacity while focused. Each child must have a background, or getBackground() returns
        // null and setAlpha throws.
        for (int i = 0; i < action_box.getChildCount(); i++) {
            action_box.getChildAt(i).setAlpha(0.8f);
            action_box.getChildAt(i).getBackground().setAlpha(200);

            final int finalI = i;
            action_box.getChildAt(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // finalI captures this child's index so the listener restyles the child it is
                    // attached to.
                    action_box.getChildAt(finalI).setAlpha(hasFocus ? 1.0f : 0.8f);
                    action_box.getChildAt(finalI).getBackground().setAlpha(hasFocus ? 255 : 200);
                }
            });
        }
    }

    public View getTopFocusView() {
        // The account button is offered as the top focus target only while a USB path exists;
        // otherwise null is returned.
        return StorageUtils.getUSBPaths(VSApplication.application).size() > 0 ? account : null;
    }

    private void initView(View view) {
        account = view.findViewById(R.id.account);
        ll_usb = view.findViewById(R.id.ll_usb_device);
        ((AddAccountActivity) getActivity()).setFirstFocusView(account);
        tv_no_device_error = view.findViewById(R.id.tv_no_device_error);
        tv_no_device_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(tv_no_device_error.getText().toString());
            }
        });
        urlStream = view.findViewById(R.id.urlstreamimport);
        m3uPlayList = view.findViewById(R.id.m3uPlaylistimport);
        // Types 0 and 3 are reachable through visible buttons; the URL stream button (type 2) is
        // wired but hidden on the next lines.
        account.setOnClickListener(v -> gotoImportPage(v, 0));
        urlStream.setOnClickListener(v -> gotoImportPage(v, 2));
        m3uPlayList.setOnClickListener(v -> gotoImportPage(v, 3));
        urlStream.setVisibility(View.GONE);
        updateButtonUSBState();
    }

    public void updateButtonUSBState() {
        setButtonStateByUsb(account, m3uPlayList);
    }

    /**
     * Shows the given buttons when a USB drive is present, otherwise the no-device hint.
     */
    private void setButtonStateByUsb(View... buttons) {
        // Recomputes USB presence from StorageUtils on each call rather than trusting the previous
        // value.
        usbExist = StorageUtils.getUSBPaths(VSApplication.application).size() > 0;
        // ll_usb is null until initView runs, so the panel toggle is skipped before then while the
        // button loop still runs.
        if (ll_usb != null) {
            ll_usb.setVisibility(usbExist ? View.GONE : View.VISIBLE);
        }
        for (View button : buttons) {
            if (button != null)
                button.setVisibility(usbExist ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the importer for the given type (0 accounts, 2 URL streams, 3 playlists)
     * using the first USB drive found.
     */
    private void gotoImportPage(View view, int type) {
        String path = null;
        // Takes the first USB path only; when none exist, path stays null and the toast below
        // stops the import.
        if (StorageUtils.getUSBPaths(getActivity()).size() != 0) {
            path = StorageUtils.getUSBPaths(getActivity()).get(0).toString();
        }
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(getString(R.string.tip_usb));
            return;
        }

        // Only type 0 forwards the drive path to its activity; types 2 and 3 pass just an
        // import_type of "U" or "P". Any other type does nothing.
        switch (type) {
            case 0:
                Intent intent2 = new Intent(getActivity(), XtreamStalkerImportActivity.class);
                intent2.putExtra("path", path);
                startActivity(intent2);
                break;
            case 2:
                Intent i = new Intent(getActivity(), M3uAndXspfImportActivity.class);
                i.putExtra("import_type", "U");
                startActivity(i);
                break;
            case 3:
                Intent intent3 = new Intent(getActivity(), M3uAndXspfImportActivity.class);
                intent3.putExtra("import_type", "P");
                startActivity(intent3);
                break;

        }

    }

    private void buttonFocus() {
            urlStream.setFocusable(true);
            m3uPlayList.setFocusable(true);
            account.setFocusable(true);
    }

    public boolean isUsbExist() {
        // Reads USB presence from the panel's visibility as last set by setButtonStateByUsb
        // instead of querying storage again, and makes the buttons focusable as a side effect when
        // a drive is shown as present.
        if (ll_usb.getVisibility() != View.VISIBLE) {
            buttonFocus();
        }
        return ll_usb.getVisibility() != View.VISIBLE;
    }


    public class MyDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("state", action);
            // Hides the no-device panel first; updateButtonUSBState then re-shows it if the fresh
            // USB query finds no paths. For example, an eject leaving zero paths ends with the
            // panel visible and both buttons gone.
            ll_usb.setVisibility(View.GONE);
            updateButtonUSBState();
            buttonFocus();
        }


    }
}
