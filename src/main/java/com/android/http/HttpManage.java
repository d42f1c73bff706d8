/*
 * Holds one lazily created AsyncHttpClient behind a singleton, so headers, cookies and redirect
 * settings applied here carry over to every later request. Each requestData overload fills in
 * nulls for what it lacks and ends in the seven-argument form. That form builds RequestParams from
 * a string map and a file map and posts them to the handler. The session id is read back from the
 * same client's cookie list.
 */
package com.android.http;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

/**
 * http请求管理类
 */
public class HttpManage {

    /**
     * The one client every post goes through; state set on it through addHeader, setCookie or
     * setAllowCircularRedirects stays for later requests.
     */
    private AsyncHttpClient client;

    private static final String FILE = "file";

    private static final String KEY = "json";

    private static HttpManage instance = null;

    private HttpManage() {
        client = new AsyncHttpClient();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpManage getInstance() {
        if (instance == null) {
            instance = new HttpManage();
        }
        return instance;
    }

    public void addHeader(String header, String value) {
        client.addHeader(header, value);
    }

    public void setCookie(String key, String value) {
        client.setCookie(key, value);
    }

    public List<Cookie> getCookies() {
        return client.getCookie();
    }

    /**
     * Scans the client's cookies for the exact name JSESSIONID, so cookies [lang=en,
     * JSESSIONID=abc] give "abc"; with no match the result is the empty string.
     */
    public String getJSessionId() {
        List<Cookie> cookies = getCookies();
        for (Cookie cookie : cookies) {
            if ("JSESSIONID".equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return "";
    }

    /**
     * Wraps the single key/value pair in a map and posts it with no files.
     */
    public void requestData(String url, String key, String value, final JsonResponseHandler mResponseHandler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        requestData(url, map, mResponseHandler);
    }

    /**
     * Wraps the single file under the given key and posts it with no string data.
     */
    public void requestData(String url, String key, File file, final JsonResponseHandler mResponseHandler) {
        Map<String, File> map = new HashMap<String, File>();
        map.put(key, file);
        requestData(url, null, map, mResponseHandler);
    }

    public void requestData(String url, Map<String, String> data, final JsonResponseHandler mResponseHandler) {
        requestData(url, data, null, mResponseHandler);
    }

    public void requestData(String url, Map<String, String> data, Map<String, File> files, final JsonResponseHandler mResponseHandler) {
        // Context, headers and content type are all passed as null.
        requestData(null, url, null, null, data, files, mResponseHandler);
    }

    public void requestData(String url, String contentType, Map<String, String> data, Map<String, File> files, final JsonResponseHandler mResponseHandler) {
        requestData(null, url, null, contentType, data, files, mResponseHandler);
    }

    /**
     * All overloads end here. The data map seeds the parameters, then each file is added under its
     * map key. If adding a file throws, nothing is posted and the handler's onFailure gets the
     * exception.
     */
    public void requestData(Context context, String url, Header[] headers, String contentType, Map<String, String> data, Map<String, File> files, final AsyncHttpResponseHandler mResponseHandler) {
        RequestParams params = null;
        // With a data map the parameters start as its entries; without one they start empty.
        if (data != null) {
            params = new RequestParams(data);
        } else {
            params = new RequestParams();
        }
        if (files != null) {
            final Set<String> keys = files.keySet();
            try {
                for (String key : keys) {
                    // Each file goes in under its own map key next to the string fields.
                    params.put(key, files.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mResponseHandler.onFailure(e, e.getMessage());
                return;
            }

        }

        // Reached only when every file was added.
        client.post(context, url, headers, params, contentType, mResponseHandler);

    }

    /**
     * 设置是否允许循环重定向
     *
     * @param isAllow 是否允许
     */
    public void setAllowCircularRedirects(boolean isAllow) {
        // Sets the Apache HttpClient parameter on the shared client, so it affects all requests
        // sent after this call.
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", isAllow);
    }
}
