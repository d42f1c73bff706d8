/*
 * Asks for a phone number in a centered dialog 80% of the stored screen width wide and passes a
 * validated number to an OnNextEvent listener. onClick trims the input. If it is empty or fails
 * ViewHelper.isMobileNO, it shows a toast and keeps the dialog open; otherwise it dismisses and
 * then calls onNext.
 */
package com.welvavo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.welvavo.base.App;
import com.welvavo.employee.R;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.AppUtil;
import com.welvavo.utils.ToastUtil;

public class MemberDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private EditText edit_tel;
	private TextView btn_next;

	private OnNextEvent mListener;

	public MemberDialog(Context context, OnNextEvent lis) {
		super(context);
		mListener = lis;
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_member);

		Window window = this.getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		int width = App.getInstance().appData.getWidth();
		// A cached width of 0 triggers measuring through the context, which must be an Activity
		// for the cast to succeed.
		if (width == 0) {
			AppUtil.getScreenSize((Activity) mContext);
			width = App.getInstance().appData.getWidth();
		}
		// Example: 1080 * 0.8 = 864.0, which the cast truncates to 864 pixels.
		window.setLayout((int) (width * 0.8), LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(R.color.transparent);

		edit_tel = (EditText) findViewById(R.id.edit_tel);
		btn_next = (TextView) findViewById(R.id.btn_next);

		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			String tel = edit_tel.getText().toString().trim();
			if (TextUtils.isEmpty(tel)) {
				ToastUtil.show(mContext, "手机号不能为空");
				// break leaves the switch without dismissing, so the user can correct the number.
				break;
			} else if (!ViewHelper.isMobileNO(tel)) {
				ToastUtil.show(mContext, "手机号格式不正确");
				break;
			}
			dismiss();
			mListener.onNext(tel);
			break;
		default:
			break;
		}
	}

	public interface OnNextEvent {
		public void onNext(String tel);
	}

}
