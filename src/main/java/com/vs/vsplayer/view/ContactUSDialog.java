/*
 * Shows a dialog whose QR code encodes a link carrying device details. On each start it widens the
 * window, then builds the link and encodes it. The link's base is the upload address from stored
 * share data when present, otherwise a fixed default. The base chosen is kept in the static
 * mSendUrl.
 */
package com.vs.vsplayer.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.bizerror.DevInfo;
import com.vs.vsplayer.entity.XcpeUrl;
import com.vs.vsplayer.util.XcpeDataUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.customzxing.DuQRCodeEncoder;

public class ContactUSDialog extends CenterDialog {
    /**
     * Static, so every instance shares it; each initQRCode call overwrites it.
     */
    private static String mSendUrl = "http://upload.example:8010";

    @Override
    public void onStart() {
        super.onStart();

            // The width is set to the dp_700 dimension and the height wraps the content.
            WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
            attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_700);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(attributes);

            // Runs on every onStart, so the code is rebuilt each time the dialog becomes visible
            // again.
            setQRCode(initQRCode());
    }

    private Bitmap initQRCode() {
        final DevInfo devInfo = BizErrorManager.createDevInfo();

        // The pixel size of the dp90 dimension is passed to the encoder as the code's size.
        int qrCodeWith = getContext().getResources().getDimensionPixelSize(R.dimen.dp90);

        XcpeUrl xcpeUrl = null;
        // A failed query is treated like missing share data, so the default base is used.
        try {
            xcpeUrl = XcpeDataUtils.queryShare(VSApplication.application);
        } catch (Exception e) {

        }
        // An upload value that is empty also falls back to the default base.
        if (xcpeUrl!=null&& !TextUtils.isEmpty(xcpeUrl.getUpload())) {
            mSendUrl = xcpeUrl.getUpload();
        } else {
            mSendUrl = "http://upload.example:8010";
        }
        LogUtils.w("abc --> user send url is  "+mSendUrl);
        // Builds "<upload>/app-web/vstroplayer?mac=..&fingerprint=..&androidVersion=..&model=..".
        // The fingerprint and model values are percent-encoded before they are appended.
        String senUrl = new StringBuilder()
                .append(mSendUrl)
                .append("/app-web/vstroplayer")
                .append("?")
                .append("mac")
                .append("=")
                .append(devInfo.getMac())
                .append("&")
                .append("fingerprint")
                .append("=")
                .append(Uri.encode(devInfo.getFingerprint()))
                .append("&")
                .append("androidVersion")
                .append("=")
                .append(devInfo.getAndroidVersion())
                .append("&")
                .append("model")
                .append("=")
                .append(Uri.encode(devInfo.getModel())).toString();

        // Encoding runs inside onStart, on the main thread, before the image is set.
        Bitmap syncEncodeQRCode = DuQRCodeEncoder.syncEncodeQRCode(
                senUrl
                , qrCodeWith);

        return syncEncodeQRCode;
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.dialog_contact_us;
    }
}
