/*
 * Stand-in for the push service's SDK, which can't be had here: only the members the app calls.
 * Registration keeps the account in the SharedPreferences file "tpush" and answers on the main
 * thread; a screen opened from a notification finds the push's custom content in its intent's
 * extra "custom_content".
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	private static final String PREFS = "tpush";

	public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
		if (account == null || account.length() == 0) {
			answer(callback, false, "account is empty");
			return;
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("account", account).commit();
		answer(callback, true, account);
	}

	public static void unregisterPush(Context context, final XGIOperateCallback callback) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("account").commit();
		answer(callback, true, null);
	}

	private static void answer(final XGIOperateCallback callback, final boolean ok, final String data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					callback.onSuccess(data, 0);
				} else {
					callback.onFail(data, -1, data);
				}
			}
		});
	}

	/** The opened notification's result, or null when the screen was not opened from one. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		String content = activity.getIntent().getStringExtra(EXTRA_CUSTOM_CONTENT);
		return content == null ? null : new XGPushClickedResult(content);
	}

	public static void onActivityStoped(Activity activity) {
	}
}
