/*
 * Handles a POST to the save-account route: reads the request body as a string, passes it to
 * UserController.login, and returns the resulting text as an ObjectView. The host given by
 * UserControllerAdapter is the UserController whose login is called.
 */
package com.vs.vsplayer.websocket.controller;

import android.content.Context;

import com.yanzhenjie.andserver.error.BodyMissingException;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

public final class UserControllerLoginHandler extends MappingHandler {

    private Object mHost;

    public UserControllerLoginHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context)request.getAttribute("android.context");

        String rootPath = request.getPath();
        HttpMethod method = request.getMethod();

        Object converterAttribute = request.getAttribute("http.message.converter");
        if (converterAttribute != null && converterAttribute instanceof MessageConverter) {
            MessageConverter messageConverter = (MessageConverter) converterAttribute;
        }

        if (request instanceof MultipartRequest) {
            MultipartRequest multipartRequest = (MultipartRequest)request;
        }

        RequestBody body = null;
        // The body is read only for methods that allow one; the mapping admits only POST, which
        // does.
        if (!method.allowBody()) {
        } else {
            body = request.getBody();
        }

        getPathVariable(rootPath);

        String json = body.string();
        // A null body string raises BodyMissingException, which stops handling before login is
        // called.
        if (json == null)throw new BodyMissingException();
        String result= ((UserController)mHost).login(json);

        // Passing true makes the result be written as the response body, so the client receives
        // login's text: Successful. or an exception message.
        return new ObjectView(true, result);
    }
}
