/*
 * Registers AndServer handler adapters grouped by plugin id. The constructor fills a map whose
 * only key is "default", holding one UserControllerAdapter. onRegister looks up the caller's group
 * and copies it. Unless the caller is the default group itself, it appends the default group. It
 * then passes each adapter to register.addAdapter.
 */
package com.vs.vsplayer.andserver.processor.generator;

import android.content.Context;

import com.vs.vsplayer.websocket.controller.UserControllerAdapter;
import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdapterRegister implements OnRegister {

    private Map<String, List<HandlerAdapter>> mMap;

    public AdapterRegister() {
        this.mMap = new HashMap<>();
        List<HandlerAdapter> defaultHandlerAdapterList = new ArrayList<>();
        defaultHandlerAdapterList.add(new UserControllerAdapter());
        mMap.put("default", defaultHandlerAdapterList);

    }

    @Override
    public void onRegister(Context context, String pluginId, Register register) {
        // An unknown plugin id yields null and falls back to an empty list, so that plugin gets
        // only the defaults.
        List<HandlerAdapter> handlerAdapterList = mMap.get(pluginId);
        if(handlerAdapterList == null){
            handlerAdapterList = new ArrayList<>();
        }
        // Copying keeps the addAll below from changing the list stored in the map, so repeated
        // calls don't make it grow.
        handlerAdapterList = new ArrayList<>(handlerAdapterList);
        List<HandlerAdapter> defHandlerAdapterList = mMap.get("default");
        if(!"default".equals(pluginId) && defHandlerAdapterList != null && !defHandlerAdapterList.isEmpty()){
            // The defaults are appended after the plugin-specific adapters, so they are registered
            // last; the default group already holds them.
            handlerAdapterList.addAll(defHandlerAdapterList);
        }
        if(handlerAdapterList != null && !handlerAdapterList.isEmpty()){
            for(HandlerAdapter handlerAdapter: handlerAdapterList){
                register.addAdapter(handlerAdapter);
            }
        }

    }
}
