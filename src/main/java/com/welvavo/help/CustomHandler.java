package com.welvavo.help;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that passes a message on only while its activity lives.
 */
public abstract class CustomHandler extends Handler {

	private final WeakReference<Activity> activity;

	public CustomHandler(Activity act) {
		super(Looper.getMainLooper());
		activity = new WeakReference<Activity>(act);
	}

	@Override
	public void handleMessage(Message msg) {
		Activity act = activity.get();
		if (act != null && !act.isFinishing()) {
			handleCustomMessage(msg);
		}
	}

	protected abstract void handleCustomMessage(Message msg);
}
