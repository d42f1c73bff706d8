/*
 * Declares the request operations of the app's network layer. Each names the event class a reply
 * is parsed into, and query also takes a wrapper event class for list replies.
 */
package com.welvavo.base;

import android.content.Context;

import java.io.File;

public interface API {

	<T extends BaseEvent> void get(Context context, Class<T> clazz, String url, String result, String data);

	<T extends BaseEvent> void update(Context context, Class<T> clazz, String url, String result, String data);

	<T extends BaseEvent, E extends WrapListEvent> void query(Context context, Class<T> clazz, Class<E> wrap, String url, String result, String data);

	<T extends BaseEvent> void upload(Context context, Class<T> clazz, String url, String result, File f, String data);

	<T extends BaseEvent> void delete(Context context, Class<T> clazz, String url, String result, String data);
}
