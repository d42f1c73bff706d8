/*
 * Stacks a center-cropped image, filled from a URL or a Bitmap, under a small delete icon pinned
 * to the top-right corner. init adds the image as child 0 and the icon as child 1, starting
 * hidden. setCanDel and getCanDel depend on that child order through getChildAt(1).
 */
package com.welvavo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavo.employee.R;
import com.welvavo.utils.AppUtil;

public class ImageViewDel extends FrameLayout {

	public ImageViewDel(Context context , String imgUrl) {
		super(context);
		ImageView imageView = init();
		// The URL is handed to the shared ImageLoader, which fills the view asynchronously.
		ImageLoader.getInstance().displayImage(imgUrl , imageView);
	}

	public ImageViewDel(Context context , Bitmap bitmap) {
		super(context);
		ImageView imageView = init();

		imageView.setImageBitmap(bitmap);
	}

	private ImageView init() {
		ImageView imageViewContent = new ImageView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT);
		imageViewContent.setLayoutParams(params);
		imageViewContent.setScaleType(ScaleType.CENTER_CROP);
		this.addView(imageViewContent);

		ImageView imageViewDel = new ImageView(getContext());
		LayoutParams paramsDel = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
		paramsDel.gravity = Gravity.TOP | Gravity.RIGHT;
		// dip2px of 0 gives a zero margin, so the icon sits flush in the corner.
		paramsDel.rightMargin = paramsDel.topMargin = AppUtil.dip2px(getContext() , 0);
		imageViewDel.setLayoutParams(paramsDel);
		imageViewDel.setScaleType(ScaleType.CENTER_INSIDE);
		imageViewDel.setImageResource(R.drawable.img_del_2);
		this.addView(imageViewDel);

		// Hidden by default; callers turn the icon on with setCanDel.
		imageViewDel.setVisibility(View.GONE);

		return imageViewContent;
	}

	public void setCanDel(boolean can) {
		getChildAt(1).setVisibility(can ? View.VISIBLE : View.GONE);
	}
	
	public boolean getCanDel() {
		return getChildAt(1).getVisibility() == View.VISIBLE;
	}
}
