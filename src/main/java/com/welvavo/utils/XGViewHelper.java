/*
 * Connects one Activity to the XG push SDK's start and stop hooks and remembers whether the page
 * was opened by a push click. onStart must run first, since it sets the flag that onBackPressed
 * and getOpenFromXgStatus read.
 */
package com.welvavo.utils;

import android.app.Activity;
import android.content.Intent;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.welvavo.base.App;
import com.welvavo.employee.MainAct;

import org.json.JSONObject;

/**
 * 
 * @Description: <br>
 *               信鸽推送工具类<br>
 */
public class XGViewHelper {
	private Activity mActivity;
	/** 标记当前是否为信鸽消息启动的 */
	private boolean openFromXg;

	public XGViewHelper(Activity act) {
		mActivity = act;
	}

	public JSONObject onStart() {
		JSONObject json = null;
		// A non-null result means the activity was started from a push click, and the flag is
		// never cleared afterwards. Invalid custom content gives an empty object; null means no
		// push or no content.
		XGPushClickedResult xgResult = XGPushManager.onActivityStarted(mActivity);
		// 标记信鸽消息
		if (xgResult != null) {
			openFromXg = true;
			// 获取自定义key-value
			String value = xgResult.getCustomContent();
			if (StringUtil.isNotEmpty(value)) {

				json = JSonUtil.toJsonObject(value);
			}
		}
		return json;
	}

	public void onStop() {
		XGPushManager.onActivityStoped(mActivity);

	}

	/**
	 * 返回键监听<br>
	 * 
	 * @return 为false时已跳转到MainAct并结束当前页面；为true时由调用方继续默认的返回处理
	 */
	public boolean onBackPressed() {
		boolean flag = true;
		// Only when the app was not already running and the page came from a push does it go to
		// MainAct. CLEAR_TOP with SINGLE_TOP reuses an existing MainAct and clears the activities
		// above it.
		if (App.getInstance().isOpening) {
			LogUtil.i("XGViewHelper", "app is running");
		} else {
			if (openFromXg) {
				Intent intent = new Intent(mActivity, MainAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mActivity.startActivity(intent);
				mActivity.finish();
				flag = false;
			} else {
				LogUtil.i("XGViewHelper", "open from other way...");
			}
		}
		return flag;
	}

	/**
	 * 获得启动方式
	 * 
	 * @return true 为信鸽启动，false 为其他方式启动
	 */
	public boolean getOpenFromXgStatus() {
		return openFromXg;
	}
}
