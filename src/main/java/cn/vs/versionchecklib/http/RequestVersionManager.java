/*
 * Runs the version check off the calling thread and turns the server's answer into an update
 * prompt. requestVersion reads the request settings from the DownloadBuilder and passes them to
 * doPostRequest, which serializes the parameters with AllenHttp and posts them with HttpUtils. The
 * response goes to the RequestVersionListener, whose UIData is stored back on the builder and then
 * shown either through the builder's custom dialog listener or through a default dialog on the
 * UIData's activity. Accepting that dialog starts builder.download, and the shared instance keeps
 * the most recently created default dialog in versionDialog.
 */
package cn.vs.versionchecklib.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.vs.versionchecklib.HttpRequestMethod;
import cn.vs.versionchecklib.builder.DownloadBuilder;
import cn.vs.versionchecklib.builder.RequestVersionBuilder;
import cn.vs.versionchecklib.callback.RequestVersionListener;
import cn.vs.versionchecklib.model.UIData;
import cn.vs.versionchecklib.utils.ALog;
import cn.vs.versionchecklib.utils.DialogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestVersionManager {
    public static final String TAG = "RequestVersionManager";
    private Dialog versionDialog;

    /**
     * Holder defers creating the instance until getInstance first touches it, and the JVM's class
     * initialization makes that creation happen once even with concurrent callers.
     */
    public static class Holder {
        static RequestVersionManager instance = new RequestVersionManager();
    }

    public static RequestVersionManager getInstance() {
        return RequestVersionManager.Holder.instance;
    }

    public void requestVersion(final DownloadBuilder builder, final Context context) {
        // A new single-thread executor is made for each call; calling shutdown right after submit
        // still lets the submitted task run, and then lets its thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ALog.debug("1>>>>");
                final RequestVersionBuilder requestVersionBuilder = builder.getRequestVersionBuilder();
                ALog.debug("2>>>>");
                HttpRequestMethod method = requestVersionBuilder.getRequestMethod();
                ALog.debug("3>>>>");
                final RequestVersionListener requestVersionListener = requestVersionBuilder.getRequestVersionListener();
                ALog.debug("4>>>>");

                // This runs on the executor thread, so building the JSON, including the device and
                // property reads, happens off the caller's thread.
                doPostRequest(requestVersionBuilder, requestVersionListener, context, builder);

                // every request method currently goes through doPostRequest
                switch (method) {
                    case GET:
                        break;

                    case POST:

                        break;

                    case POSTJSON:

                        break;
                }
            }
        });
        executor.shutdown();
    }

    /**
     * 执行Post请求
     */
    private void doPostRequest(final RequestVersionBuilder requestVersionBuilder,
                               final RequestVersionListener requestVersionListener,
                               final Context context,
                               final DownloadBuilder builder) {
        ALog.debug("doPostRequest--->");
        //拼接json字符串
        final String jsonParams = AllenHttp.getRequestParamsJson(requestVersionBuilder.getRequestParams(), context);
        ALog.debug("jsonParams-> "+jsonParams);

        // The URL comes from the request builder and the serialized JSON is passed as the body
        // argument; the callback decides what the response leads to.
        HttpUtils.doPost(context, requestVersionBuilder.getRequestUrl(), new HttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // A missing listener is only detected once a response arrives, and it surfaces as
                // an exception thrown from the callback rather than from requestVersion.
                if (requestVersionListener == null) {
                    throw new RuntimeException("must set a requestVersionListener!");
                }
                UIData uiData = requestVersionListener.onRequestVersionSuccess(response);
                // A null UIData means the listener found nothing to show, so the flow ends without
                // touching the builder.
                if (uiData != null) {
                    builder.setVersionBundle(uiData);

                    //是否使用自定义更新界面 CustomVersionDialog
                    if (builder.getCustomVersionDialogListener() != null) {
                        // The custom listener takes precedence and receives the builder so it can
                        // start the download itself.
                        builder.getCustomVersionDialogListener().getCustomVersionDialog(context, uiData,builder);
                    } else {
                        Activity attachActivity = uiData.getAttachActivity();
                        // The default dialog needs a live activity; a null or destroyed one throws
                        // instead of showing anything.
                        if (attachActivity != null && !attachActivity.isDestroyed()) {
                            //显示默认的更新界面
                            showDefaultVersionDialog(uiData, attachActivity,builder,context);
                        } else {
                            throw new RuntimeException("Not found activity from UIDate, or you can setCustomVersionDialogListener.");
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (requestVersionListener == null) {
                    throw new RuntimeException("must set a requestVersionListener!");
                }
                requestVersionListener.onRequestVersionFailure(e.getMessage());
            }
        }, jsonParams);
    }

    /**
     * 显示默认的更新界面
     */
    private void showDefaultVersionDialog(UIData uiData, Activity attachActivity,final DownloadBuilder builder,final Context context) {
        // A finishing activity gets no dialog, and versionDialog keeps its previous value.
        if (!attachActivity.isFinishing()) {
            versionDialog = DialogUtils.createVersionDialog(attachActivity, uiData, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.download(context);//调用download
                    // Dismisses the dialog that versionDialog references at click time, after the
                    // download has been started.
                    versionDialog.dismiss();
                }
            });
            versionDialog.show();
        }
    }
}
