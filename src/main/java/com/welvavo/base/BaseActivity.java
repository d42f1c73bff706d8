/*
 * Base class for activities. It records itself in the App's activity stack while alive and
 * subscribes to App.EVENTBUS between onStart and onStop. It also offers helpers for a shared title
 * bar, loading and retry indicators, and a progress dialog. Each view helper looks its view up by
 * id in the current layout, so on a layout without that id the helper does nothing.
 */
package com.welvavo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavo.employee.R;
import com.welvavo.widget.CommonProgressDialog;

public class BaseActivity extends FragmentActivity {

	public InputMethodManager imm;

	public FragmentManager manager;
	public FragmentTransaction transaction;

	/**
	 * Key under which this instance sits in App.activityStack; it is the App's counter value at
	 * creation, so removal in onDestroy touches only this entry.
	 */
	private int stackIndex;

	protected String TAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
		// This must run before any content is set, so subclasses have to call super.onCreate
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		manager = getSupportFragmentManager();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Post-increment reads the shared counter, then bumps it: if the counter is 5, this
		// activity gets key 5 and the next one gets 6.
		stackIndex = App.getInstance().activityStackIndex++;
		App.getInstance().activityStack.put(stackIndex, this);
	}

	protected void onDestroy() {
		super.onDestroy();
		App.getInstance().activityStack.remove(stackIndex);
	}

	public void startActivity(Class clazz) {
		Intent in = new Intent();
		in.setClass(this, clazz);
		startActivity(in);
	}

	public void initTitle(String title, OnClickListener listener) {
		TextView mTitleText = (TextView) findViewById(R.id.title_text);
		if (mTitleText != null) {
			mTitleText.setVisibility(View.VISIBLE);
			mTitleText.setText(title);
			mTitleText.setOnClickListener(listener);
		}
	}

	public void initTitle(String title) {
		initTitle(title, null);
	}

	public void initTitle(int resrc) {
		initTitle(getResources().getString(resrc), null);
	}

	/**
	 * Default back action for the left icon, which closes this activity with finish() instead of
	 * going through onBackPressed.
	 */
	private OnClickListener defaultBackPressedListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	public void initLeftIv(int imgResId, OnClickListener listener) {
		ImageView mLeftImageView = (ImageView) findViewById(R.id.left_iv);
		if (mLeftImageView != null) {
			mLeftImageView.setVisibility(View.VISIBLE);
			mLeftImageView.setOnClickListener(listener);
			// A resource id of 0 keeps whatever image the layout already sets.
			if (imgResId != 0) {
				mLeftImageView.setImageResource(imgResId);
			}
		}
	}

	public void initLeftIv(int imgResId) {
		ImageView mLeftImageView = (ImageView) findViewById(R.id.left_iv);
		if (mLeftImageView != null) {
			mLeftImageView.setVisibility(View.VISIBLE);
			mLeftImageView.setOnClickListener(defaultBackPressedListener);
			if (imgResId != 0) {
				mLeftImageView.setImageResource(imgResId);
			}
		}
	}

	/**
	 * Shows the left icon as a back button and leaves its layout image unchanged.
	 */
	public void initLeftIv() {
		ImageView mLeftImageView = (ImageView) findViewById(R.id.left_iv);
		if (mLeftImageView != null) {
			mLeftImageView.setVisibility(View.VISIBLE);
			mLeftImageView.setOnClickListener(defaultBackPressedListener);
		}
	}

	public void initRightIv(int imgResId, OnClickListener listener) {
		ImageView mRightImageView = (ImageView) findViewById(R.id.right_iv);
		if (mRightImageView != null) {
			mRightImageView.setVisibility(View.VISIBLE);
			mRightImageView.setOnClickListener(listener);
			if (imgResId != 0) {
				mRightImageView.setImageResource(imgResId);
			}
		}
	}

	public void initRightBtn(String txt, int btnDrawableId, OnClickListener listener) {
		Button mRightBtn = (Button) findViewById(R.id.right_btn);
		if (mRightBtn != null) {
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setOnClickListener(listener);
			mRightBtn.setText(txt);
			if (btnDrawableId != 0) {
				mRightBtn.setBackgroundResource(btnDrawableId);
			}
		}
	}

	/**
	 * 底部导航按钮上面显示按钮
	 */
	public void initCountBtnOne(String txt, int resId) {
		TextView mTv = (TextView) findViewById(R.id.count1);
		if (mTv != null) {
			mTv.setVisibility(View.VISIBLE);
			mTv.setText(txt);
			if (resId != 0) {
				mTv.setBackgroundResource(resId);
			}
		}
	}

	/**
	 * 底部导航按钮上面显示按钮
	 */
	public void initCountBtnTwo(String txt, int resId) {
		TextView mTv = (TextView) findViewById(R.id.count2);
		if (mTv != null) {
			mTv.setVisibility(View.VISIBLE);
			mTv.setText(txt);
			if (resId != 0) {
				mTv.setBackgroundResource(resId);
			}
		}
	}

	public App getApp() {
		return (App) getApplication();
	}

	/**
	 * 数据请求初始时
	 */
	public void setRequsetInit() {
		setLoading(View.VISIBLE);
		setRefresh(View.GONE);
	}

	/**
	 * 数据请求成功时
	 */
	public void setRequestSuccess() {
		setLoading(View.GONE);
		setRefresh(View.GONE);
	}

	/**
	 * Hides the spinner, shows the retry view and installs a click listener that calls l. Each
	 * call replaces the previous listener, and a null l leaves the view clickable but inert.
	 */
	public void setRequestFailure(RefreshListener l) {
		setLoading(View.GONE);
		setRefresh(View.VISIBLE);
		View refresh = findViewById(R.id.refresh);
		if (refresh != null) {
			refresh.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					if (l != null) {
						l.onRefresh();
					}
				}
			});
		}
	}

	public static interface RefreshListener {
		public void onRefresh();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with unregister in onStop, so events posted while this activity
		// is stopped are not delivered to it; overrides must call super to keep the pair.
		App.EVENTBUS.register(this);
	}

	public void onStop() {
		super.onStop();
		App.EVENTBUS.unregister(this);
	}

	/**
	 * 正在加载中指示器 如果此需加载指定控件，改变此函数
	 * 
	 * @param flag
	 *            [ View.VISIBLE View.GONE View.INVISIBLE ]
	 */
	public void setLoading(int flag) {
		View loding = findViewById(R.id.progressing);
		if (loding != null) {
			loding.setVisibility(flag);
		}
	}

	/**
	 * 数据请求失败重新加载指示器 如果此需加载指定控件，改变此函数
	 * 
	 * @param flag
	 *            [ View.VISIBLE View.GONE View.INVISIBLE ]
	 */
	public void setRefresh(int flag) {
		View refresh = findViewById(R.id.refresh);
		if (refresh != null) {
			refresh.setVisibility(flag);
		}
	}

	private CommonProgressDialog progressDialog;

	public void showDialog() {
		// A dialog already made is shown again, so dismissDialog closes the only one.
		if (progressDialog == null) {
			progressDialog = new CommonProgressDialog(this);
		}
		progressDialog.show();
		// The flags are set after show: back cancels the dialog but outside touches do not. A
		// dialog cancelled with back is not nulled, so the next showDialog shows it again.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
	}

	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the field makes the next showDialog build a new dialog.
			progressDialog = null;
		}
	}

}
