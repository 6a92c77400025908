/*
 * Displays the user agreement or the privacy policy in a WebView, optionally with two buttons that
 * switch between them. enter passes which document to show and whether the buttons are visible.
 * onCreate configures the WebView and sets the title. It then either focuses the matching button,
 * whose onFocusChange goes through handleAction to initData, or calls initData directly when no
 * button took focus. initData builds the page URL from the usermanual base in the shared XcpeUrl
 * record, or from a fixed default host, then clears the cache and history, loads the page and sets
 * the title. The buttons switch documents on focus alone, with no click needed.
 */
package com.vs.vsplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.entity.XcpeUrl;
import com.vs.vsplayer.util.XcpeDataUtils;
import com.vs.vsplayer.utils.LogUtils;

public class UserAgreeOrPrivcyPolicyActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * Intent extra key for which document to show: true means the user agreement, false means the
     * privacy policy.
     */
    private static final String BUNDLE_USER_AGREEMENT = "user_agreement";
    /**
     * Intent extra key for whether the action_box with the two switch buttons is shown.
     */
    private static final String BUNDLER_SHOW_BTN = "show_btn";
    private boolean userAgreement;
    private TextView tv_title;

    private TextView tv_content;
    private WebView webview;
    private ScrollView scrollbar;

    private View btn_user_agreement;
    private View btn_privacy_policy;
    private boolean showBtn;


    /**
     * Shortcut that opens the chosen document with the switch buttons hidden.
     */
    public static void enter(Context context, boolean userAgreement) {
        enter(context, userAgreement, false);
    }

    public static void enter(Context context, boolean userAgreement, boolean showBtn) {
        Intent intent = new Intent(context, UserAgreeOrPrivcyPolicyActivity.class);
        intent.putExtra(BUNDLE_USER_AGREEMENT, userAgreement);
        intent.putExtra(BUNDLER_SHOW_BTN, showBtn);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBtn = getIntent().getBooleanExtra(BUNDLER_SHOW_BTN, false);
        // Defaults to true, so an intent without this extra shows the user agreement.
        userAgreement = getIntent().getBooleanExtra(BUNDLE_USER_AGREEMENT, true);
        setContentView(R.layout.activity_user_agree_or_privcy_policy);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_user_agreement = findViewById(R.id.btn_user_agreement);
        btn_privacy_policy = findViewById(R.id.btn_privacy_policy);
        btn_privacy_policy.setOnFocusChangeListener(this);
        btn_user_agreement.setOnFocusChangeListener(this);
        webview = findViewById(R.id.webview);
        configWebView(webview);
        webview.setBackgroundColor(Color.TRANSPARENT);
        // When showBtn is false the action_box is gone, so neither button can take focus or load a
        // document.
        findViewById(R.id.action_box).setVisibility(showBtn ? View.VISIBLE : View.GONE);
        if (userAgreement) {
            tv_title.setText(R.string.user_agreement);
        } else {
            tv_title.setText(R.string.privacy_policy);
        }
        // Stays false when the buttons are hidden or requestFocus fails; the page is then loaded
        // by the direct initData call below.
        boolean focusLoaded = false;
        if (showBtn) {
            // This focus change calls initData through onFocusChange for the matching button, so
            // the WebView and title must already be set up.
            focusLoaded = (userAgreement ? btn_user_agreement : btn_privacy_policy).requestFocus();
        }
        scrollbar = findViewById(R.id.scrollbar);
        // The text ScrollView is hidden and the WebView shown, so content appears only through the
        // web page.
        scrollbar.setVisibility(View.GONE);
        webview.setVisibility(View.VISIBLE);
        if (!focusLoaded) {
            initData(userAgreement);
        }
        scrollbar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // setVerticalScrollbarThumbDrawable exists from API 29 (Q), hence the version
                // check; both focus states use the scroll_thumb drawable.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    scrollbar.setVerticalScrollbarThumbDrawable(hasFocus ? getDrawable(R.drawable.scroll_thumb) : getDrawable(R.drawable.scroll_thumb));
                }
            }
        });
    }

    private void configWebView(WebView webview) {
        //设置滚动条的样式
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_CACHE_ELSE_NETWORK would serve a cached copy even if it is stale, but initData
        // clears the cache before each load, so pages are fetched again.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载
        settings.setLoadsImagesAutomatically(true);
        //设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        //使用localStorage则必须打开
        settings.setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        // Replaces the whole default user-agent string with this fixed value.
        settings.setUserAgentString("Chrome/98.0.4758.102");
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Both overrides load every navigated URL in this same WebView and return true, so links
        // stay in the app; the String variant covers older APIs and the WebResourceRequest variant
        // API 21 and up.
        webview.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

        });
    }


    /**
     * Any exception from queryShare is swallowed and leaves share null, which selects the default
     * host. With a usermanual base B, the agreement loads B + "/user-terms/vstroplayer" and the
     * policy loads B + "/user-terms/vstroprivacy".
     */
    private void initData(boolean userAgreement) {
        LogUtils.e(" xxm policy  " + "http://terms.example:8010/user-terms/vstroplayer\n" +
                "http://terms.example:8010/user-terms/vstroprivacy");
        String userManualUrl;
        XcpeUrl share = null;
        try {
            share = XcpeDataUtils.queryShare(VSApplication.application);
        } catch (Exception e) {
        }
        // A null record and a null or empty usermanual base both fall back to the built-in default
        // URLs.
        if (share == null || TextUtils.isEmpty(share.getUsermanual())) {
            if (userAgreement) {
                userManualUrl = "http://terms.example:8010/user-terms/vstroplayer";
            } else {
                userManualUrl = "http://terms.example:8010/user-terms/vstroprivacy";
            }
        } else {
            if (userAgreement) {
                userManualUrl = share.getUsermanual() + "/user-terms/vstroplayer";
            } else {
                userManualUrl = share.getUsermanual() + "/user-terms/vstroprivacy";
            }
        }
        LogUtils.w("xxm --> user manual url is  " + userManualUrl);
        Log.d("BaseActivity", "initData: user manual url is " + userManualUrl);
        if (userAgreement) {
            // Clearing the cache (including disk files) and the history before loading means each
            // switch fetches a fresh page, and back navigation cannot return to the other
            // document.
            webview.clearCache(true);
            webview.clearHistory();
            webview.loadUrl(userManualUrl);
            tv_title.setText(R.string.user_agreement);
        } else {
            webview.clearCache(true);
            webview.clearHistory();
            webview.loadUrl(userManualUrl);
            tv_title.setText(R.string.privacy_policy);
        }
    }

    /**
     * Maps the focused button's id to the document it loads; any other view id is ignored.
     */
    private void handleAction(View view) {
        switch (view.getId()) {
            case R.id.btn_privacy_policy:
                //隐私政策
                initData(false);
                break;
            case R.id.btn_user_agreement:
                //用户协议
                initData(true);
                break;
        }
    }

    /**
     * Only gaining focus loads that button's document; losing focus does nothing.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            handleAction(view);
        }
    }

}
