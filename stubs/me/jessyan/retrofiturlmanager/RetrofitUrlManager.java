// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager.RetrofitUrlManager; library not served):
// an OkHttp interceptor that sends a request carrying a "Domain-Name: <name>" header to the base URL
// registered under that name with putDomain.
package me.jessyan.retrofiturlmanager;

import android.content.Context;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {

    public static final String DOMAIN_NAME = "Domain-Name";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> mDomainNameHub = new ConcurrentHashMap<>();
    private final List<onUrlChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private final Interceptor mInterceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };
    private volatile boolean isRun = true;
    private Context mContext;

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the host-swapping interceptor and returns the same builder for chaining. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        if (builder == null) {
            throw new NullPointerException("builder cannot be null");
        }
        return builder.addInterceptor(mInterceptor);
    }

    public void setContext(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    /** Off: every request passes through unchanged (the header is still removed). */
    public void setRun(boolean run) {
        isRun = run;
    }

    public boolean isRun() {
        return isRun;
    }

    /** Registers or replaces the base URL for a domain name. */
    public void putDomain(String domainName, String domainUrl) {
        if (domainName == null || domainUrl == null) {
            throw new NullPointerException("domainName and domainUrl cannot be null");
        }
        HttpUrl url = HttpUrl.parse(domainUrl);
        if (url == null) {
            throw new IllegalArgumentException("Illegal URL: " + domainUrl);
        }
        mDomainNameHub.put(domainName, url);
    }

    public HttpUrl fetchDomain(String domainName) {
        return domainName == null ? null : mDomainNameHub.get(domainName);
    }

    public void registerUrlChangeListener(onUrlChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterUrlChangeListener(onUrlChangeListener listener) {
        mListeners.remove(listener);
    }

    /** Returns the request with its host swapped for the one registered under its Domain-Name header. */
    public Request processRequest(Request request) {
        if (request == null) {
            return null;
        }
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) {
            return request;
        }
        Request.Builder newBuilder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domainUrl = isRun ? fetchDomain(domainName) : null;
        if (domainUrl == null) {
            return newBuilder.build();
        }
        HttpUrl oldUrl = request.url();
        for (onUrlChangeListener listener : mListeners) {
            listener.onUrlChangeBefore(oldUrl, domainName);
        }
        HttpUrl.Builder urlBuilder = oldUrl.newBuilder()
                .scheme(domainUrl.scheme())
                .host(domainUrl.host())
                .port(domainUrl.port());
        // The domain's own path (if any) goes in front of the request's path.
        List<String> basePath = domainUrl.pathSegments();
        if (!(basePath.size() == 1 && basePath.get(0).isEmpty())) {
            List<String> oldPath = oldUrl.encodedPathSegments();
            for (int i = oldPath.size() - 1; i >= 0; i--) {
                urlBuilder.removePathSegment(i);
            }
            for (String segment : domainUrl.encodedPathSegments()) {
                if (!segment.isEmpty()) {
                    urlBuilder.addEncodedPathSegment(segment);
                }
            }
            for (String segment : oldPath) {
                urlBuilder.addEncodedPathSegment(segment);
            }
        }
        HttpUrl newUrl = urlBuilder.build();
        for (onUrlChangeListener listener : mListeners) {
            listener.onUrlChanged(newUrl, oldUrl);
        }
        return newBuilder.url(newUrl).build();
    }
}
