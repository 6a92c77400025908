/*
 * Holds the version request's settings as plain fields with chained setters that return this, so a
 * request can be configured in one expression; nothing is checked or sent here.
 */
package cn.vs.versionchecklib.builder;

import cn.vs.versionchecklib.HttpRequestMethod;
import cn.vs.versionchecklib.callback.RequestVersionListener;
import cn.vs.versionchecklib.model.HttpParams;

/**
 * Where and how to ask for the latest version, and who reads the reply.
 */
public class RequestVersionBuilder {
    private String requestUrl;
    /**
     * Defaults to POSTJSON; the URL, params and listener stay null until they are set.
     */
    private HttpRequestMethod requestMethod = HttpRequestMethod.POSTJSON;
    private HttpParams requestParams;
    private RequestVersionListener requestVersionListener;

    public String getRequestUrl() {
        return requestUrl;
    }

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public HttpRequestMethod getRequestMethod() {
        return requestMethod;
    }

    /**
     * Stores any value unchecked, null included.
     */
    public RequestVersionBuilder setRequestMethod(HttpRequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public HttpParams getRequestParams() {
        return requestParams;
    }

    public RequestVersionBuilder setRequestParams(HttpParams requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public RequestVersionListener getRequestVersionListener() {
        return requestVersionListener;
    }

    public RequestVersionBuilder setRequestVersionListener(RequestVersionListener requestVersionListener) {
        this.requestVersionListener = requestVersionListener;
        return this;
    }
}
