/*
 * Screen measuring helpers: one stores the display width in the shared session, and one converts
 * dp to pixels.
 */
package com.welvavo.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.welvavo.base.App;

public class AppUtil {

	/** Records the screen width in App's appData. */
	public static void getScreenSize(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		App.getInstance().appData.setWidth(dm.widthPixels);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
