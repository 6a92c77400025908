// Stand-in for RetrofitUrlManager's me.jessyan.retrofiturlmanager.onUrlChangeListener (library not served).
package me.jessyan.retrofiturlmanager;

import okhttp3.HttpUrl;

/**
 * Told around every host swap made by {@link RetrofitUrlManager}. Called on the OkHttp thread.
 */
public interface onUrlChangeListener {

    void onUrlChangeBefore(HttpUrl oldUrl, String domainName);

    void onUrlChanged(HttpUrl newUrl, HttpUrl oldUrl);
}
