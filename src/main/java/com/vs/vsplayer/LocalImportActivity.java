/*
 * Offers two import entry points that both open M3uAndXspfImportActivity, passing import_type "X"
 * for the account button and "P" for the URL-stream button. Clicks do nothing while usbExist,
 * inherited from UsbStatusActivity, is false. usbStatusChange shows the no-USB hint in that case;
 * once a drive appears, it hides the hint and moves focus to the account button.
 */
package com.vs.vsplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vs.vsplayer.common.view.usbimport.M3uAndXspfImportActivity;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StorageUtils;

public class LocalImportActivity extends UsbStatusActivity implements View.OnClickListener {

    private TextView tv_topbar;
    private View ll_usb_device;
    private View accountBtn;

    @Override
    public void usbStatusChange() {
        if (ll_usb_device != null) {
            ll_usb_device.setVisibility(!usbExist ? View.VISIBLE : View.GONE);
        }
        if (usbExist) {
            accountBtn.requestFocus();
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static void enter(Context context) {
        Intent intent = new Intent(context, LocalImportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_import);
        initView();
        accountBtn.setOnClickListener(this);
        findViewById(R.id.urlstreamimport).setOnClickListener(this);
    }


    private void initView() {
        tv_topbar = findViewById(R.id.tv_topbar);

        tv_topbar.setText(VSApplication.applicationBaseContext.getString(R.string.local_import));
        ll_usb_device = findViewById(R.id.ll_usb_device);
        accountBtn = findViewById(R.id.account);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs which view has focus on every key press, then leaves handling to the parent class.
        LogUtils.e(" xxxxxxxxxxxxxm current focus is " + getCurrentFocus());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (!usbExist) return;
        switch (v.getId()) {

            case R.id.account:
                StorageUtils.getUSBPaths(LocalImportActivity.this).get(0).toString();
                Intent intent = new Intent(this, M3uAndXspfImportActivity.class);
                intent.putExtra("import_type", "X");
                startActivity(intent);
                break;
            case R.id.urlstreamimport:

                // Reuses the intent variable declared in the previous case, since all cases of a
                // switch share one scope.
                intent = new Intent(this, M3uAndXspfImportActivity.class);
                intent.putExtra("import_type", "P");
                startActivity(intent);
                break;
        }
    }
}
