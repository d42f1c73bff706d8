package com.welvavo.help;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen in place of every screen of the app.
 */
public class TaskHelper {

	public static void finishAffinity(Activity act, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		act.startActivity(intent);
		act.finishAffinity();
	}
}
