/*
 * A Dialog whose window drops its title and gets a transparent background, so only the
 * common_progress_dialog layout shows.
 */
package com.welvavo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.welvavo.employee.R;

/**
 * The loading dialog shown while a request runs.
 */
public class CommonProgressDialog extends Dialog {

	public CommonProgressDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView; requesting a window feature after content is added
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_progress_dialog);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}
}
