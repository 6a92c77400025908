package cn.vs.versionchecklib.callback;

import cn.vs.versionchecklib.model.UIData;

/**
 * Reads the update server's reply. Returning a UIData shows the update dialog for it (its
 * download URL is what the update button fetches); returning null means no update.
 */
public interface RequestVersionListener {
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
