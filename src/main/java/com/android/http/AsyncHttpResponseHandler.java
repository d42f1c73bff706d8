package com.android.http;

import org.apache.http.Header;

/**
 * android-async-http's handler with the success message that also carries the response headers.
 * The library reports a success through the two-argument form, which is routed to the
 * three-argument one, so subclasses that override it deliver the answer themselves.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    @Override
    protected void sendSuccessMessage(int statusCode, String responseBody) {
        sendSuccessMessage(statusCode, null, responseBody);
    }

    protected void sendSuccessMessage(int statusCode, Header[] headers, String responseBody) {
        super.sendSuccessMessage(statusCode, responseBody);
    }
}
