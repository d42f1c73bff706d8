/*
 * Shows a full-window, transparent dialog that loads one image from a URL with Universal Image
 * Loader. Tapping the image or the surrounding root closes it. The layout's progress bar is hidden
 * once the loader reports completion, failure or cancellation.
 */
package com.welvavo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvavo.employee.R;

public class ImageDialog extends Dialog implements View.OnClickListener {

	private String mUrl;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The options are built per dialog. Memory and disk caching let a repeated URL be served from
	 * cache.
	 */
	private DisplayImageOptions dio = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();


	public ImageDialog(Context context,  String url) {
		super(context);
		mUrl = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_image);
		Window window = this.getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawableResource(R.color.transparent);

		final ImageView tiv_dialog_img = (ImageView) findViewById(R.id.tiv_dialog_img);
		final ProgressBar pb_dialog = (ProgressBar) findViewById(R.id.pb_dialog);
		// displayImage loads asynchronously and its callbacks fire after onCreate returns, which
		// is why the views are captured as final locals for the anonymous listener.
		imageLoader.displayImage(mUrl , tiv_dialog_img , dio , new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri , View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri , View view , FailReason failReason) {
				pb_dialog.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri , View view , Bitmap loadedImage) {
				pb_dialog.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri , View view) {
				pb_dialog.setVisibility(View.GONE);
			}
		});
		
		findViewById(R.id.dialog_root).setOnClickListener(this);
		tiv_dialog_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Taps on the image itself also dismiss, so the whole visible area closes the dialog.
		case R.id.tiv_dialog_img:
		case R.id.dialog_root:
			dismiss();
			break;
		default:
			break;
		}
	}

}
