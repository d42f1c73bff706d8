package com.welvavo.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.welvavo.base.App;
import com.welvavo.employee.LoginAct;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * View look-ups and the small helpers the screens share.
 */
public class ViewHelper {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(Activity act, int id) {
		return (T) act.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		return (T) view.findViewById(id);
	}

	/**
	 * The server no longer knows the session: it is cleared and the login screen opens alone.
	 */
	public static void doLogout(Activity act) {
		App.getInstance().appData.setToken(null);
		App.getInstance().appData.setId(null);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(act).edit();
		editor.putString("token", null);
		editor.putString("id", null);
		editor.commit();
		TaskHelper.finishAffinity(act, new Intent(act, LoginAct.class));
	}

	/**
	 * The folder, ending with a separator, where the screens keep their photos until they are
	 * sent.
	 */
	public static String getFileSavePath(Context context) {
		File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
				: context.getCacheDir(), "images");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public static void deleteTempFiles(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** The time stamped on a photo. */
	public static String getCurrenTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static boolean isMobileNO(String tel) {
		return MOBILE.matcher(tel).matches();
	}
}
