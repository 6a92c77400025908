/*
 * Builds the JSON body sent by the version check: createSystemParam fills a flat object with
 * device and build properties, addVersionCheckParams nests the app's own version data under
 * "jsonApp", and getRequestParamsJson runs those two in that order before copying the caller's
 * parameters on top and serializing the result. Because JSONObject.put replaces an existing key, a
 * caller parameter that shares a name with a system key (for example "brand") wins over the
 * collected value. A private helper can also append parameters to a URL as a query string.
 */
package cn.vs.versionchecklib.http;

import android.content.Context;
import android.os.Build;

import cn.vs.versionchecklib.model.HttpParams;
import cn.vs.versionchecklib.utils.ALog;
import cn.vs.versionchecklib.utils.BuildPropUtils;
import cn.vs.versionchecklib.utils.DeviceUtils;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AllenHttp {
    private static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
    private static class TrustAllCerts implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllCerts()},
                    new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return sSLSocketFactory;
    }

    /* ++++++++++++++++++++++ 拼装Http链接地址 +++++++++++++++++++++++*/
    private static String assembleUrl(String preUrl, HttpParams params) {
        StringBuffer URL = new StringBuffer(preUrl);
        if (params != null) {
            URL.append("?");
            Set keySet = params.entrySet();
            Iterator iter = keySet.iterator();
            String key;
            String value;
            while (iter.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iter.next();
                key = (String) mapEntry.getKey();
                // Concatenating with "" turns a null value into the text "null" instead of
                // throwing.
                value = mapEntry.getValue() + "";
                URL.append(key).append("=").append(value).append("&");
            }
            URL = new StringBuffer(URL.substring(0, URL.length() - 1));
        }
        ALog.e("url:" + URL);
        return URL.toString();
    }

    /**
     * Never returns null: even if every put fails the result is at least "{}". The order of the
     * steps matters, since a later put overwrites an earlier one with the same key.
     */
    public static String getRequestParamsJson(HttpParams paramsList, Context context) {
        ALog.debug("getRequestParamsJson --> ");
        JSONObject paramJsonObj = createSystemParam(context);
        ALog.debug("createSystemParam finished...");
        addVersionCheckParams(paramJsonObj, context);
        ALog.debug("addVersionCheckParams finished...");
        // A null or empty parameter map leaves only the collected system fields and the "jsonApp"
        // object.
        if (paramsList != null && paramsList.size() > 0) {
            for (Map.Entry<String, Object> entry : paramsList.entrySet()) {
                try {
                    // Each put is guarded separately, so an entry that JSONObject rejects is
                    // printed and skipped while the remaining entries are still copied.
                    paramJsonObj.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String json = paramJsonObj.toString();
        ALog.debug("json:"+json);
        return json;
    }

    /**
     * Adds a single key, "jsonApp", whose value is a nested object holding versionName, apkName,
     * versionCode and packageName, built from the map with the JSONObject(Map) constructor.
     */
    public static void addVersionCheckParams(JSONObject paramsObj, Context context) {
        Map<String, Object> versionCheckParams = new HashMap<>();
        versionCheckParams.put("versionName", DeviceUtils.getVersionName(context));
        versionCheckParams.put("apkName", DeviceUtils.getAppName(context));
        versionCheckParams.put("versionCode", DeviceUtils.getVersionCode(context));
        versionCheckParams.put("packageName", context.getPackageName());

        try {
            paramsObj.put("jsonApp", new JSONObject(versionCheckParams));
        } catch (JSONException e) {
            e.printStackTrace();
            ALog.debug("jsonexception--> "+e.getMessage());
        }
    }

    public static void post(HttpParams body) {

    }

    /**
     * Returns the object even if a put fails partway: the single try block means a JSONException
     * stops filling at the failing key, and the keys already added stay in the result.
     */
    public static JSONObject createSystemParam(Context context) {
        JSONObject paramJsonObj = new JSONObject();
        try {
            ALog.debug("1>>>");
            // The version code is stored here as a string, while the "jsonApp" object keeps it in
            // the form DeviceUtils returns it.
            paramJsonObj.put("updating_apk_version", DeviceUtils.getVersionCode(context) + "");
            paramJsonObj.put("brand", DeviceUtils.getBrand());
            paramJsonObj.put("device", DeviceUtils.getDevice());
            paramJsonObj.put("board", Build.BOARD);
            paramJsonObj.put("mac", DeviceUtils.getMACAddress(context));
            ALog.debug("2>>>");
            // Property reads fall back to the given default ("0" here, "unknown" for the later
            // keys) when the property is unset or cannot be read through reflection.
            paramJsonObj.put("firmware", BuildPropUtils.getString("ro.product.firmware", "0"));

            paramJsonObj.put("android", Build.VERSION.RELEASE);
            // Build.TIME is a long in milliseconds; appending "" sends it as text.
            paramJsonObj.put("time", Build.TIME + "");

            paramJsonObj.put("builder", Build.USER);
            paramJsonObj.put("fingerprint", BuildPropUtils.getString("ro.build.fingerprint", "unknown"));

            // "id" and "sn" are always sent as the literal "unknown".
            paramJsonObj.put("id", "unknown");
            ALog.debug("3>>>");
            paramJsonObj.put("sn", "unknown");
            paramJsonObj.put("devicename", DeviceUtils.getDeviceName());
            ALog.debug("4>>>");

            paramJsonObj.put("hwversion", BuildPropUtils.getString("persist.sys.lib.hwversion", "unknown"));
            paramJsonObj.put("custom", BuildPropUtils.getString("persist.sys.store.custom", "unknown"));

            paramJsonObj.put("chipid", DeviceUtils.getCPUSerial());
            paramJsonObj.put("language", DeviceUtils.getLanguage(context));

        } catch (JSONException e) {
            e.printStackTrace();
            ALog.debug("createSystemParam occur exception-> "+e.getMessage());
        }

        return paramJsonObj;
    }
}
