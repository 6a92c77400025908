/*
 * Collects a playlist name and URL in a dialog, validates the URL when Confirm is pressed, and
 * hands the trimmed name and URL to the OnCheckedPassedClickListener before closing. Each edit of
 * the URL field also schedules a delayed check on the main thread. If the URL carries both
 * username= and password= and an account listener is set, the check splits the URL into its base
 * and credentials and passes them to change2Xtream. The shared main-thread handler carries these
 * delayed checks, and onDestroyView clears and drops it.
 */
package com.vs.vsplayer.common.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.ToastUtils;

import java.util.Locale;

public class M3UPlaylistUrlDialog extends DialogFragment implements View.OnClickListener {
    private final String TAG = "M3UPlaylistUrlDialog";
    private EditText nameEdt;
    private EditText serverUrlEdt;
    private Button cancelBtn;
    private Button confirmBtn;
    private OnCheckedPassedClickListener mOnCheckedPassedClickListener;
    /**
     * Runs the delayed URL checks on the main thread; onDestroyView removes everything queued on
     * it and sets it to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAccountTypeCheckListener listener;
    /**
     * One instance is reused so removeCallbacks can cancel the pending check; it is created in
     * onCreate, which runs before onViewCreated attaches the text watcher that uses it.
     */
    private AccountCheckRunnable checkRunnable;

    public void setOnAccountCheckListener(OnAccountTypeCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style2);
        checkRunnable = new AccountCheckRunnable();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_m3uplaylisturl, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i("=======onDestroyView==========");
        if (mHandler != null) {
            LogUtils.i("remove messages.");
            // Passing null removes every queued check, so no check fires after the view is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        changeParams();
    }

    /**
     * Called from onStart, when the dialog window exists; the width is fixed to the dp_480
     * dimension, the height wraps the content, and the background is dimmed by half.
     */
    private void changeParams() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        attributes.width = getResources().getDimensionPixelSize(R.dimen.dp_480);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
        getDialog().getWindow().setDimAmount(0.5f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initListener();
    }

    private void initListener() {
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        serverUrlEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The latest text is stored before reposting, so the check reads whatever the
                // field held when it fires.
                checkRunnable.setUrl(s != null ? s.toString() : null);

                // Debounce: check the url one second after the last edit
                mHandler.removeCallbacks(checkRunnable);
                mHandler.postDelayed(checkRunnable, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView(View view) {
        nameEdt = view.findViewById(R.id.input_server_name_edt);
        serverUrlEdt = view.findViewById(R.id.input_server_url_edt);
        cancelBtn = view.findViewById(R.id.btn_cancel);
        confirmBtn = view.findViewById(R.id.btn_confirm);
    }

    private void initData() {

    }

    public void show(FragmentManager fm) {
        show(fm, TAG);
    }

    public void setOnCheckedPassedClickListener(OnCheckedPassedClickListener mOnCheckedPassedClickListener) {
        this.mOnCheckedPassedClickListener = mOnCheckedPassedClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                String urlStr = serverUrlEdt.getText().toString().trim();
                if (StringUtils.isEmpty(urlStr)) {
                    ToastUtils.showToast(getResources().getString(R.string.empty));
                    return;
                }
                if ((!URLUtil.isNetworkUrl(urlStr)
                        || !(urlStr.toLowerCase(Locale.ENGLISH).endsWith(".m3u")
                        || urlStr.toLowerCase(Locale.ENGLISH).endsWith(".m3u8")))
                        && !urlStr.toLowerCase(Locale.ENGLISH).contains("type=m3u")) {
                    ToastUtils.showToast(getResources().getString(R.string.invalidate));
                    return;
                }

                if (mOnCheckedPassedClickListener != null) {
                    // The name is only trimmed and may be empty; only the URL is validated.
                    mOnCheckedPassedClickListener.onSureClick(this.nameEdt.getText().toString().trim(), urlStr);
                }
                dismiss();
                break;
        }
    }


    /**
     * Receives the trimmed name and a URL that passed validation.
     */
    public interface OnCheckedPassedClickListener {
        void onSureClick(String name, String url);
    }

    /**
     * Receives the part of the URL before '?' plus the extracted username and password values.
     */
    public interface OnAccountTypeCheckListener {
        void change2Xtream(String url, String username, String password);
    }

    private class AccountCheckRunnable implements Runnable {

        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            LogUtils.v("check url");
            // A null or empty URL ends the check without logging.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // Both markers may appear anywhere in the URL, in any case; parsing is skipped when no
            // account listener is set.
            if (url.toLowerCase(Locale.ENGLISH).contains("username=")
                    && url.toLowerCase(Locale.ENGLISH).contains("password=")) {
                LogUtils.i("current account is xtream");
                if (listener != null) {
                    parseResult();
                }
            } else {
                LogUtils.w("url must contain [username, password]");
            }
        }

        private void parseResult() {

            String[] urls = url.split("\\?");
            if (urls == null || urls.length != 2) {
                return;
            }

            String[] params = urls[1].split("&");
            String user = null, pwd = null;
            for (String param : params) {
                // A parameter is used only if it splits into exactly two parts on '='. So
                // username= (one part after trailing empties are dropped) and username=a=b (three
                // parts) are ignored, and a later matching parameter overwrites an earlier one.
                if (param.toLowerCase(Locale.ENGLISH).startsWith("username")) {
                    String[] up = param.split("=");
                    if (up != null && up.length == 2) {
                        user = up[1];
                    }
                } else if (param.toLowerCase(Locale.ENGLISH).startsWith("password")) {
                    String[] pp = param.split("=");
                    if (pp != null && pp.length == 2) {
                        pwd = pp[1];
                    }
                }
            }

            // Both values must be non-empty; otherwise the listener is not called.
            if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd)) {
                listener.change2Xtream(urls[0], user, pwd);
            } else {
                LogUtils.w("url parse failed.");
            }

        }

    }
}
