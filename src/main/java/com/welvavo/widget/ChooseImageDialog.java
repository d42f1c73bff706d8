/*
 * Shows a bottom-anchored, full-window dialog offering two image sources and passes the user's
 * pick to a ChooseImageListener. The constructor stores the listener, onCreate inflates the layout
 * and routes four views' clicks to onClick, and onClick calls the matching listener method before
 * dismissing. Cancel and taps on the root view only dismiss.
 */
package com.welvavo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.welvavo.employee.R;

public class ChooseImageDialog extends Dialog implements View.OnClickListener {

	private ChooseImageListener mListener;

	public ChooseImageDialog(Context context, ChooseImageListener lis) {
		super(context);
		mListener = lis;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, because the framework rejects
		// window features once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_image_choose);
		Window window = this.getWindow();
		window.getAttributes().gravity = Gravity.BOTTOM;
		// The window fills the screen with a transparent background, so the layout's root acts as
		// a backdrop that dismisses the dialog when tapped.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawableResource(R.color.transparent);
		
		findViewById(R.id.tv_from_gallery).setOnClickListener(this);
		findViewById(R.id.tv_from_camera).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_root).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_from_gallery:
			if (mListener != null) {
				mListener.fromGallery();
			}
			dismiss();
			break;
		case R.id.tv_from_camera:
			if (mListener != null) {
				mListener.fromCamera();
			}
			dismiss();
			break;
		case R.id.tv_cancel:
		case R.id.dialog_root:
			dismiss();
			break;
		default:
			break;
		}

	}

	public interface ChooseImageListener {
		public void fromGallery();

		public void fromCamera();
	}

}
