package com.vs.vsplayer.websocket.component;

import android.content.Context;

import com.yanzhenjie.andserver.annotation.Config;
import com.yanzhenjie.andserver.framework.config.Multipart;
import com.yanzhenjie.andserver.framework.config.WebConfig;

import java.io.File;

/**
 * Configuration of the in-app web server (ConfigRegister registers it as the default): the
 * server only takes JSON posts (UserController), so it serves no website; request bodies
 * are capped at 1 MB, kept in memory up to 64 KB and spilled to {cache}/andserver beyond that.
 */
@Config
public class AppConfig implements WebConfig {

    @Override
    public void onConfig(Context context, Delegate delegate) {
        delegate.setMultipart(Multipart.newBuilder()
                .allFileMaxSize(1024 * 1024)
                .fileMaxSize(1024 * 1024)
                .maxInMemorySize(64 * 1024)
                .uploadTempDir(new File(context.getCacheDir(), "andserver"))
                .build());
    }
}
