/*
 * Makes the one-argument success callback and the failure callback abstract, so every subclass
 * must handle both.
 */
package com.android.http;

/**
 * json解析
 *
 */
public abstract class JsonResponseHandler extends JsonHttpResponseHandler {

    public abstract void onSuccess(String response);

    public abstract void onFailure(Throwable e, String errorResponse);

}
