/*
 * Applies a WebConfig to an AndServer Register for a given plugin id. The map holds a single
 * AppConfig under "default", and any id without its own entry falls back to it. onRegister runs
 * the config against a fresh Delegate and registers each website the delegate collected as an
 * adapter. It then copies the delegate's multipart settings onto the register.
 */
package com.vs.vsplayer.andserver.processor.generator;

import android.content.Context;

import com.vs.vsplayer.websocket.component.AppConfig;
import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.Website;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigRegister implements OnRegister {


    private Map<String, WebConfig> mMap;

    public ConfigRegister() {
        this.mMap = new HashMap<>();
        mMap.put("default", new AppConfig());
    }

    @Override
    public void onRegister(Context context, String pluginId, Register register) {
        WebConfig webConfig = mMap.get(pluginId);

        if (webConfig == null) {
            webConfig = mMap.get("default");
        }

        if(webConfig != null){
            // A new Delegate per call keeps the websites from one registration out of the next.
            Delegate delegate = Delegate.newInstance();
            webConfig.onConfig(context, delegate);
            List<Website> websiteList = delegate.getWebsites();
            if(websiteList != null && !websiteList.isEmpty()) {
                for(Website website: websiteList){
                    register.addAdapter(website);
                }
            }
            register.setMultipart(delegate.getMultipart());
        }
    }
}
