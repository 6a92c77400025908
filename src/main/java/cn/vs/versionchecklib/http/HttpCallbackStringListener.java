package cn.vs.versionchecklib.http;

/**
 * Result of an HttpUtils request, delivered on the main thread.
 */
public interface HttpCallbackStringListener {
    void onSuccess(String response);

    void onError(Exception e);
}
