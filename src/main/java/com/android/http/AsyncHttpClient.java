package com.android.http;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * android-async-http's client with a cookie store of its own that HttpManage can set and read.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    private final BasicCookieStore cookieStore = new BasicCookieStore();

    public AsyncHttpClient() {
        setCookieStore(cookieStore);
    }

    public void setCookie(String key, String value) {
        cookieStore.addCookie(new BasicClientCookie(key, value));
    }

    public List<Cookie> getCookie() {
        return cookieStore.getCookies();
    }
}
