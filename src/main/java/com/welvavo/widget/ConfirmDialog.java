/*
 * Shows a title-less confirm dialog with OK and cancel buttons, sized to 70% of the stored screen
 * width. Each button notifies its optional listener and then dismisses. setContentText and
 * setButtonText use views found in onCreate, so they only work after the dialog has been created,
 * for example after show(). Touches outside the dialog do not close it.
 */
package com.welvavo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.welvavo.base.App;
import com.welvavo.employee.R;
import com.welvavo.utils.AppUtil;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.StringUtil;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private TextView dialog_title;
	private TextView btn_cancel;
	private TextView btn_ok;

	private OnConfirmListener mListener;
	private OnCencelBtnListener mCancelListener;

	public ConfirmDialog(Context context, OnConfirmListener lis) {
		super(context);
		mListener = lis;
		mContext = context;
	}

	public ConfirmDialog(Context context, OnConfirmListener lis, OnCencelBtnListener lis2) {
		super(context);
		mListener = lis;
		mCancelListener = lis2;
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);

		Window window = this.getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);

		// The width cached in App's appData is 0 until it has been measured. In that case the
		// screen size is read through the context, which must then be an Activity or the cast
		// throws.
		int width = App.getInstance().appData.getWidth();
		if (width == 0) {
			LogUtil.i("app", "app force close...");
			AppUtil.getScreenSize((Activity) mContext);
            width = App.getInstance().appData.getWidth();
		}
		// Example: a width of 1080 gives Math.round(756.0), which is 756 pixels.
		int w = Math.round(width * 0.7f);
		window.setLayout(w, LayoutParams.WRAP_CONTENT);

		this.setCanceledOnTouchOutside(false);

		dialog_title = (TextView) findViewById(R.id.dialog_title);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	public void setContentText(CharSequence title) {
		dialog_title.setText(title);
	}

	/**
	 * 设置按钮文字
	 */
	public void setButtonText(CharSequence cancelText, CharSequence okText) {
		// A null or empty text leaves that button's layout label unchanged.
		if (StringUtil.isNotEmpty(cancelText)) {
			btn_cancel.setText(cancelText);
		}
		if (StringUtil.isNotEmpty(okText)) {
			btn_ok.setText(okText);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// 确认
			if (mListener != null) {
				mListener.onConfirm();
			}
			dismiss();
			break;
		case R.id.btn_cancel:
			// 取消
			if (mCancelListener != null) {
				// The cancel listener is only set by the three-argument constructor. With the
				// two-argument constructor, cancel just dismisses.
				mCancelListener.onCencelBtn();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface OnConfirmListener {
		public void onConfirm();
	}

	public interface OnCencelBtnListener {
		public void onCencelBtn();
	}

}
