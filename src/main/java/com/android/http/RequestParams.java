package com.android.http;

import java.util.Map;

/**
 * android-async-http's request parameters, as HttpManage builds them.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams() {
        super();
    }

    public RequestParams(Map<String, String> source) {
        super(source);
    }
}
