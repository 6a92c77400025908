/*
 * Sets up process-wide services when the app starts and exposes a few shared values. onCreate
 * compares the running process name with the package name. Only the main process initializes
 * storage, URL routing, crash handling, the database, the player environment, the key array,
 * recommendation channels, a connectivity receiver and Glide's HTTPS loader; any other process
 * only fills the static application and context fields. Both paths end by applying the saved
 * language through the static application reference. ReleaseEnv shuts down the shared thread pools
 * and helpers and then ends the process.
 */
package com.vs.vsplayer;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.firebase.FirebaseApp;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.mmkv.MMKV;
import com.vs.vsplayer.base.LanguageConfigurationManager;
import com.vs.vsplayer.crash.CrashHandler;
import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.http.retrofit.LivePagingUtils;
import com.vs.vsplayer.manager.ThreadPoolManager;
import com.vs.vsplayer.receiver.NetworkReceiver;
import com.vs.vsplayer.recommend.Recommend;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.Utils;
import com.vs.vsplayer.vs_player.application.IjkPlayerUntils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

public class VSApplication extends Application {
    /**
     * Static handles set in onCreate in every process, so other code can reach the application
     * without a Context; applicationBaseContext is cleared again in onTerminate.
     */
    public static VSApplication application;
    public static Context applicationBaseContext;
    public static final String TAG = "VSApplication";
    private Typeface cmtTypeface;
    private NetworkReceiver networkReceiver;
    /**
     * Filled only during main-process setup, so getKey returns null in any other process.
     */
    private String[] keys;
    private boolean doDeviceVerify = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Start timestamp; the end of main-process setup logs the difference from it as the
        // startup time.
        Utils.lastTime = System.currentTimeMillis();
        Log.d(TAG, "onCreate: startTime==" + Utils.lastTime);
        FirebaseApp.initializeApp(this);
        String processName = Utils.getProcessName( getApplicationContext());
        Log.d(TAG, "onCreate: packageName===" + processName);
        Debuger.enable();
        // The heavy setup below runs only in the process whose name equals the package name.
        if (getPackageName().equals(processName)) {
            Log.d(TAG, "onCreate: aaaa");
            MMKV.initialize(this);
            RetrofitUrlManager.getInstance().setRun(true);
            // Registers base URLs under the domain names "switch" and "ipaddress", so
            // RetrofitUrlManager can route requests tagged with those names.
            RetrofitUrlManager.getInstance().putDomain("switch","http://switch-server.example:8004");
            RetrofitUrlManager.getInstance().putDomain("ipaddress","https://www.ip.cn");
            // Assigned before CrashHandler.init, which is passed this reference.
            application = VSApplication.this;
            applicationBaseContext = this.getBaseContext();
            CrashHandler.getInstance().init(application);
            init();
            //render type is opengl
            GSYVideoType.setRenderType(GSYVideoType.GLSURFACE);
            initIJKPlayer();
            initArrayString();
            // A failure while building recommendation channels is printed and ignored, so the
            // receiver and Glide setup below still run.
            try {
                Recommend.channelBuilder(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, intentFilter);
            initGlideWithHttps();
            Log.d(TAG, "onCreate: application time diff ==" + (System.currentTimeMillis() - Utils.lastTime));
        }else{
            application = VSApplication.this;
            applicationBaseContext = this.getBaseContext();
        }
        // Runs in both branches; application is non-null here because each branch assigns it
        // first.
        new LanguageConfigurationManager().setLanguage(application);
    }

    private void initGlideWithHttps(){
        try {
            // https 问题
            OkHttpClient okHttpClient  = getSSLOkHttpClient();
            OkHttpUrlLoader.Factory factory= new OkHttpUrlLoader.Factory(okHttpClient);
            // Image loads for GlideUrl now go through the OkHttp client built below. If building
            // it throws, the error is printed and Glide keeps its default loader.
            Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class,factory);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private  OkHttpClient getSSLOkHttpClient() throws Exception {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager trustManager = null;
        // Takes the first X509TrustManager, because OkHttp needs it together with the socket
        // factory.
        for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                trustManager = (X509TrustManager) tm;
                break;
            }
        }
        if (trustManager == null) {
            throw new IllegalStateException("No X509TrustManager available");
        }
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, new TrustManager[]{trustManager},new SecureRandom());
        SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
        return new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory,   trustManager)
                .build();
    }

    @Override
    public void onTerminate() {
        applicationBaseContext = null;
        super.onTerminate();
        unregisterReceiver(networkReceiver);
    }

    public boolean isDoDeviceVerify() {
        return doDeviceVerify;
    }

    public void setDoDeviceVerify(boolean doDeviceVerify) {
        this.doDeviceVerify = doDeviceVerify;
    }

    public static void ReleaseEnv() {
        Log.d(TAG, "ReleaseEnv() start.");
        ToastUtils.destory();
        ThreadPoolManager.getInstance().shutdown();
        ThreadManager.getInstance().destroy();
        LivePagingUtils.destroy();
        TaskUtils.stopThreadPool();
        // Ends the process, so the shutdown calls above must come first, and nothing after a call
        // to ReleaseEnv runs.
        System.exit(0);
    }

    private void initArrayString() {
        keys = getResources().getStringArray(R.array.key);
    }

    public String[] getKey() {
        return keys;
    }

    private void initIJKPlayer() {
        IjkPlayerUntils.InitIjkPlayerEnv();
    }

    private void init() {
        DBService.getInstance(this);
    }

    /**
     * Caches the first font loaded from assets/fonts. Later calls return that cached Typeface and
     * ignore both arguments, so a second call with a different file name still returns the first
     * font.
     */
    public Typeface getCMTTypeface(Context context, String assetName) {
        if (cmtTypeface == null) {
            cmtTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + assetName);
        }
        return cmtTypeface;
    }

    public void setAppTypeface(Context context, String assetsName) {

        try {
            // Overwrites the static Typeface.SERIF field by reflection, so later requests for the
            // serif family get the cached asset font; any reflection failure is printed and leaves
            // SERIF unchanged.
            Field field = Typeface.class.getDeclaredField("SERIF");
            field.setAccessible(true);
            field.set(null, getCMTTypeface(context, assetsName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
