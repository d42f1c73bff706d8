/*
 * Delivers HTTP success responses through a message code of its own, so that handleMessage can
 * unpack status, headers and body. It then passes them down an onSuccess chain that narrows from
 * three arguments to two to one. Failures go to onFailure with the response body. Subclasses
 * override whichever onSuccess level they need.
 */
package com.android.http;

import android.os.Message;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Handles responses from endpoints expecting a JSON response.
 * The response body is passed on as a string to
 * {@link #onSuccess(int, Header[], String)} and {@link #onSuccess(String)}.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Tag for the success message this class posts to itself and unpacks in handleMessage.
     */
    protected static final int SUCCESS_JSON_MESSAGE = 100;

    public void onSuccess(String response) {
    }

    /**
     * Drops the headers, then the two-argument form drops the status, so an override at any level
     * stops the chain there.
     */
    public void onSuccess(int statusCode, Header[] headers, String response) {
        onSuccess(statusCode, response);
    }

    public void onSuccess(int statusCode, String response) {
        onSuccess(response);
    }

    public void onFailure(Throwable e, String errorResponse) {
    }

    @Override
    protected void sendSuccessMessage(int statusCode, Header[] headers, String responseBody) {
        // 204 No Content
        if (statusCode != 204) {
            try {
                sendMessage(obtainMessage(SUCCESS_JSON_MESSAGE, new Object[]{statusCode, headers, responseBody}));
            } catch (Exception ex) {
                sendFailureMessage(ex, responseBody);
            }
        } else {
            sendMessage(obtainMessage(SUCCESS_JSON_MESSAGE, new Object[]{statusCode, headers, responseBody}));
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS_JSON_MESSAGE:
                // The array is read by position: status code, headers, body, in the order
                // sendSuccessMessage packed them.
                Object[] response = (Object[]) msg.obj;
                handleSuccessJsonMessage((Integer) response[0], (Header[]) response[1], (String) response[2]);
                break;
            default:
                // Every other message code is handled by the base class.
                super.handleMessage(msg);
        }
    }


    protected void handleSuccessJsonMessage(int statusCode, Header[] headers, String jsonResponse) {
        onSuccess(statusCode, headers, jsonResponse);
    }

    /**
     * Trims the body and parses it only if it starts with { or [, so "  [1,2] " gives a JSONArray
     * and "ok" stays the string "ok". A body starting with { that is not valid JSON throws
     * JSONException, and a null body throws NullPointerException at trim.
     */
    protected Object parseResponse(String responseBody) throws JSONException {
        Object result = null;
        //trim the string and only parse it if it looks like JSON, otherwise the plain string is returned
        responseBody = responseBody.trim();
        if (responseBody.startsWith("{") || responseBody.startsWith("[")) {
            result = new JSONTokener(responseBody).nextValue();
        }
        if (result == null) {
            result = responseBody;
        }
        return result;
    }

    @Override
    protected void handleFailureMessage(Throwable e, String responseBody) {
        {
            try {
                onFailure(e, responseBody);
            } catch (Exception e1) {
                onFailure(e, responseBody);
            }
        }
    }
}
