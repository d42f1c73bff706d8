/*
 * Base fragment with the same helpers as BaseActivity for the title bar, loading and retry
 * indicators and a progress dialog, but it looks views up inside this fragment's own view. It
 * caches its host as a BaseActivity on attach and subscribes to App.EVENTBUS between onStart and
 * onStop. Its default back icon calls the host's onBackPressed rather than finish.
 */
package com.welvavo.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavo.employee.R;
import com.welvavo.widget.CommonProgressDialog;

public class BaseFragmnt extends Fragment {

	public BaseActivity bact;// 所在组件getActivity()的实例

	public BaseActivity getBact() {
		return bact;
	}

	public void setBact(BaseActivity bact) {
		this.bact = bact;
	}

	/**
	 * The cast requires the host to be a BaseActivity; any other host throws ClassCastException
	 * here.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		bact = (BaseActivity) getActivity();
	}

	public void initTitle(String title, OnClickListener listener) {
		// The title, icon, button and count helpers call getView() without a null check, so they
		// must run only after onCreateView has returned a view; before that they throw
		// NullPointerException. Unlike the activity version, the title is not made visible.
		TextView mTitleText = (TextView) getView().findViewById(R.id.title_text);
		if (mTitleText != null) {
			mTitleText.setText(title);
			mTitleText.setOnClickListener(listener);
		}
	}

	public void initTitle(String title) {
		initTitle(title, null);
	}

	public void initLeftIv(int imgResId, OnClickListener listener) {
		ImageView mLeftImageView = (ImageView) getView().findViewById(R.id.left_iv);
		if (mLeftImageView != null) {
			mLeftImageView.setVisibility(View.VISIBLE);
			mLeftImageView.setOnClickListener(listener);
			if (imgResId != 0) {
				mLeftImageView.setImageResource(imgResId);
			}
		}
	}

	/**
	 * Wires the left icon to the default back listener and replaces its image unless imgResId is
	 * 0.
	 */
	public void initLeftIv(int imgResId) {
		ImageView mLeftImageView = (ImageView) getView().findViewById(R.id.left_iv);
		if (mLeftImageView != null) {
			mLeftImageView.setVisibility(View.VISIBLE);
			mLeftImageView.setOnClickListener(defaultBackPressedListener);
			if (imgResId != 0) {
				mLeftImageView.setImageResource(imgResId);
			}
		}
	}

	public void initLeftIv() {
		ImageView mLeftImageView = (ImageView) getView().findViewById(R.id.left_iv);
		if (mLeftImageView != null) {
			mLeftImageView.setVisibility(View.VISIBLE);
			mLeftImageView.setOnClickListener(defaultBackPressedListener);
		}
	}

	public void initRightIv(int imgResId, OnClickListener listener) {
		ImageView mRightImageView = (ImageView) getView().findViewById(R.id.right_iv);
		if (mRightImageView != null) {
			mRightImageView.setVisibility(View.VISIBLE);
			mRightImageView.setOnClickListener(listener);
			if (imgResId != 0) {
				mRightImageView.setImageResource(imgResId);
			}
		}
	}

	public void initRightBtn(String txt, int btnDrawableId, OnClickListener listener) {
		Button mRightBtn = (Button) getView().findViewById(R.id.right_btn);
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
		TextView mTv = (TextView) getView().findViewById(R.id.count1);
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
		TextView mTv = (TextView) getView().findViewById(R.id.count2);
		if (mTv != null) {
			mTv.setVisibility(View.VISIBLE);
			mTv.setText(txt);
			if (resId != 0) {
				mTv.setBackgroundResource(resId);
			}
		}
	}

	public App getApp() {
		return (App) getActivity().getApplication();
	}

	/**
	 * Back goes through the host's onBackPressed, so the host's fragment back stack is popped
	 * before the activity finishes.
	 */
	private OnClickListener defaultBackPressedListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			getActivity().onBackPressed();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// The fragment is subscribed only while started; overrides must call super so that
		// register and unregister stay paired.
		App.EVENTBUS.register(this);
	}

	public void onStop() {
		super.onStop();
		App.EVENTBUS.unregister(this);
	}

	/**
	 * Empty handler for String events that subclasses can override.
	 */
	public void onEvent(String request) {

	}

	/**
	 * 正在加载中指示器 如果此需加载指定控件，改变此函数
	 * 
	 * @param flag
	 *            [ View.VISIBLE View.GONE View.INVISIBLE ]
	 */
	public void setLoading(int flag) {
		// The null check makes this a no-op before the view is created or after it is destroyed.
		if (getView() != null) {
			View loding = getView().findViewById(R.id.progressing);
			if (loding != null) {
				loding.setVisibility(flag);
			}
		}
	}

	/**
	 * 数据请求失败重新加载指示器 如果此需加载指定控件，改变此函数
	 * 
	 * @param flag
	 *            [ View.VISIBLE View.GONE View.INVISIBLE ]
	 */
	public void setRefresh(int flag) {
		if (getView() != null) {
			View refresh = getView().findViewById(R.id.refresh);
			if (refresh != null) {
				refresh.setVisibility(flag);
			}
		}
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
	private void setRequestSuccess() {
		setLoading(View.GONE);
		setRefresh(View.GONE);
	}

	/**
	 * Shows the retry view and installs a listener that calls l, replacing any earlier one;
	 * nothing is wired when the view is gone.
	 */
	public void setRequestFailure(RefreshListener l) {
		setLoading(View.GONE);
		setRefresh(View.VISIBLE);
		if (getView() != null) {
			View refresh = getView().findViewById(R.id.refresh);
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
	}

	private CommonProgressDialog progressDialog;

	public void showDialog() {
		// Every call builds a new dialog and overwrites the field, so dismissDialog reaches only
		// the most recent one.
		progressDialog = new CommonProgressDialog(getActivity());
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		// Back and outside touches do not cancel it; dismissDialog closes it.
		progressDialog.setCancelable(false);
	}

	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public interface RefreshListener {
		void onRefresh();
	}

}
