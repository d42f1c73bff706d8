/*
 * Wraps android.util.Log so that all logging switches off with the Constants.LOG flag.
 */
package com.welvavo.utils;

import android.util.Log;

import com.welvavo.config.Constants;

/**
 * Logs under the caller's tag while Constants.LOG is on.
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		if (Constants.LOG) {
			// String.valueOf turns a null message into the text "null" before it reaches Log.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (Constants.LOG) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (Constants.LOG) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (Constants.LOG) {
			Log.w(tag, String.valueOf(msg), tr);
		}
	}
}
