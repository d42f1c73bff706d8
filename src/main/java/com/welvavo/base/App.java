package com.welvavo.base;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welvavo.data.ApplicationData;

import de.greenrobot.event.EventBus;

/**
 * The application: the event bus every screen and request uses, the open screens, and the session.
 */
public class App extends Application {

	public static final EventBus EVENTBUS = EventBus.getDefault();

	private static App instance;

	/** Open screens, each under the index BaseActivity gave it. */
	public SparseArray<Activity> activityStack = new SparseArray<Activity>();
	public int activityStackIndex;

	public ApplicationData appData = new ApplicationData();

	/** Set while MainAct is open. */
	public boolean isOpening;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static App getInstance() {
		return instance;
	}
}
