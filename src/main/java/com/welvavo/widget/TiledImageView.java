/*
 * Sizes an ImageView to a fixed width and a height derived from an aspect ratio. The ratio comes
 * from the ratio_w and ratio_h attributes, or otherwise from the drawable's own proportions. The
 * width defaults to the stored screen width when rendered_width is absent.
 */
package com.welvavo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welvavo.base.App;
import com.welvavo.employee.R;
import com.welvavo.utils.AppUtil;
import com.welvavo.utils.LogUtil;

public class TiledImageView extends ImageView {
	private int width;
	private int kw;
	private int kh;

	public TiledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This local shadows the field and only supplies the default for rendered_width.
		int width = App.getInstance().appData.getWidth();
		if(width == 0){
			LogUtil.i("app", "app force close...");
			AppUtil.getScreenSize((Activity)context);
            width = App.getInstance().appData.getWidth();
		}
		// 获得我们所定义的自定义样式属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TiledImageView);
		this.width = a.getInt(R.styleable.TiledImageView_rendered_width, width);
		this.kw = a.getInt(R.styleable.TiledImageView_ratio_w, 0);
		this.kh = a.getInt(R.styleable.TiledImageView_ratio_h, 0);
		//回收TypedArray，以便后面重用。在调用这个函数后，你就不能再使用这个TypedArray。在TypedArray后调用recycle主要是为了缓存。当recycle被调用后，这就是说这个对象从现在起可以被重用。TypedArray 内部持有一些数组，它缓存在Resouces类中持有的静态数组中，所以其它人可以重用它们。
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Both ratio attributes must be non-zero to be used. Example: a width of 1080 with a
			// ratio of 16:9 gives 1080 * 9 / 16 = 607 after integer division.
			if(kw != 0 && kh != 0){
				int height = width * this.kh / this.kw;
				setMeasuredDimension(width, height);
			}else{
				int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
				setMeasuredDimension(width, height);
			}
		}
	}
}
