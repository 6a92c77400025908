/*
 * Registers UserController with the embedded AndServer server: one mapping routes POST requests on
 * /user/saveAccount, with or without a trailing slash, to a UserControllerLoginHandler wrapping a
 * single UserController instance. The server reads the route map and the host through the two
 * overrides.
 */
package com.vs.vsplayer.websocket.controller;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UserControllerAdapter extends MappingAdapter {

    private UserController mHost;
    private Map<Mapping, RequestHandler> mMappingMap;

    public UserControllerAdapter() {
        mHost = new UserController();
        mMappingMap = new LinkedHashMap<>();
        Mapping mapping = new Mapping();
        Path path = new Path();
        path.addRule("/user/saveAccount");
        path.addRule("/user/saveAccount/");
        mapping.setPath(path);

        Method method = new Method();
        method.addRule("POST");
        mapping.setMethod(method);

        Addition addition = new Addition();

        // An empty Addition and a null CrossOrigin give this route no extra request conditions and
        // no cross-origin settings.
        mMappingMap.put(mapping, new UserControllerLoginHandler(mHost, mapping, addition, null));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected UserController getHost() {
        return mHost;
    }
}
