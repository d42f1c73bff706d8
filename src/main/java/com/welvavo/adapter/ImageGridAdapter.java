/*
 * Shows image URLs in a grid of square cells, four per row, sized from the screen width. Each
 * image is loaded through Universal Image Loader with memory and disk caching. The URL
 * Constant.ADD_IMG_URL marks the add-image cell, which never shows a delete button. A delete tap
 * removes that URL from the list shared with the base adapter, shifts the cached bitmaps down,
 * keeps the placeholder last, refreshes the grid and passes the removed path to the hosting
 * activity. Both constructors compute the same sizes; only the second sets hideDel.
 */
package com.welvavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvavo.base.App;
import com.welvavo.data.Constant;
import com.welvavo.employee.DecorationDetailAct;
import com.welvavo.employee.InspectAct;
import com.welvavo.employee.OrderDetailAct;
import com.welvavo.employee.PublicRepairAct;
import com.welvavo.employee.R;
import com.welvavo.employee.SignAct;
import com.welvavo.utils.AppUtil;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.StringUtil;

import java.util.List;

public class ImageGridAdapter extends ArrayAdapter<String> implements
		OnClickListener {

	/**
	 * The same list given to super, so removals here change the adapter's data directly.
	 */
	private List<String> mList;

	private Context mContext;

	private int w;

	/**
	 * Loaded bitmaps by position, filled when a load completes and shifted down on delete.
	 */
	private SparseArray<Bitmap> imageArray;

	private DisplayImageOptions imageOptions;

	private LayoutInflater mInflater;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private int img_w;
	
	/**
	 * Left false by the first constructor, so its delete buttons show.
	 */
	private boolean hideDel;

	public ImageGridAdapter(Context context, int textViewResourceId,
			List<String> datas) {
		super(context, textViewResourceId, datas);
		this.mContext = context;
		int gap = mContext.getResources().getDimensionPixelSize(
				R.dimen.image_gap);
		int screenW = App.getInstance().appData.getWidth();
		// A width of 0 means the screen size was not recorded yet; it is measured through the
		// context, which must then be an Activity or the cast throws ClassCastException.
		if (screenW == 0) {
			LogUtil.i("app", "app force close...");
			AppUtil.getScreenSize((Activity) context);
			screenW = App.getInstance().appData.getWidth();
		}
		// Five gaps surround four cells; for example width 1080 and gap 10 give (1080 - 50) / 4 =
		// 257 by integer division.
		w = (screenW - gap * 5) / 4;
		// The image is inset 5dp on each side; at 3x density dip2px(5) is 15, so a 257 cell holds
		// a 227 image.
		img_w = w - AppUtil.dip2px(context, 5) * 2;
		this.mList = datas;
		imageArray = new SparseArray<Bitmap>();
		// ARGB_4444 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory for
		// cached images.
		Config bitmapConfig = Bitmap.Config.ARGB_4444;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(bitmapConfig).build();

		mInflater = LayoutInflater.from(context);
	}
	
	public ImageGridAdapter(Context context, int textViewResourceId,
			List<String> datas,boolean hideDel) {
		super(context, textViewResourceId, datas);
		this.hideDel = hideDel;
		this.mContext = context;
		int gap = mContext.getResources().getDimensionPixelSize(
				R.dimen.image_gap);
		int screenW = App.getInstance().appData.getWidth();
		if (screenW == 0) {
			LogUtil.i("app", "app force close...");
			AppUtil.getScreenSize((Activity) context);
			screenW = App.getInstance().appData.getWidth();
		}
		w = (screenW - gap * 5) / 4;
		img_w = w - AppUtil.dip2px(context, 5) * 2;
		this.mList = datas;
		imageArray = new SparseArray<Bitmap>();
		Config bitmapConfig = Bitmap.Config.ARGB_4444;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(bitmapConfig).build();

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.image_grid_item, parent,
					false);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w);
			convertView.setLayoutParams(params);
			holder.grid_img = (ImageView) convertView
					.findViewById(R.id.grid_img);
			holder.del_img = (ImageView) convertView.findViewById(R.id.del_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// the "add image" placeholder item has no delete button
		holder.del_img
				.setVisibility(TextUtils.equals(Constant.ADD_IMG_URL,
						mList.get(position)) ? View.GONE : View.VISIBLE);
		if (TextUtils.equals(Constant.ADD_IMG_URL, mList.get(position))) {
			holder.del_img.setVisibility(View.GONE);
		} else {
			// Real images show a delete button unless hideDel is set.
			holder.del_img.setVisibility(hideDel ? View.GONE: View.VISIBLE);
		}
		FrameLayout.LayoutParams imgparams = new FrameLayout.LayoutParams(
				img_w, img_w, Gravity.CENTER);
		holder.grid_img.setLayoutParams(imgparams);
		Bitmap bitmap = imageArray.get(position);
		String url = mList.get(position);
		// A null or empty URL starts no load.
		if(StringUtil.isNotEmpty(url)){
			imageLoader.displayImage(url, holder.grid_img, imageOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Stores under the position captured when this cell was bound.
							imageArray.put(position, loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
		

		// The tag carries the position so onClick knows which entry to remove.
		holder.del_img.setTag(position);
		holder.del_img.setOnClickListener(this);

		return convertView;
	}

	private static class ViewHolder {
		ImageView grid_img;
		ImageView del_img;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.del_img:
			int index = (Integer) v.getTag();
			LogUtil.i("ImageGridAdapter", "onClick,index=" + index);
			// Runs before the removal: each slot from index on takes the bitmap of the slot after
			// it, e.g. deleting index 0 of three moves 1 to 0 and 2 to 1, and slot 2 gets whatever
			// slot 3 holds.
			for (int i = index; i < mList.size(); i++) {
				imageArray.put(i, imageArray.get(i + 1));
			}
			String path= mList.remove(index);
			// keep the "add image" placeholder as the last item
			if (!TextUtils.equals(mList.get(mList.size() - 1),
					Constant.ADD_IMG_URL)){
				// For example [a, b, c] with b deleted becomes [a, c, ADD], while [a, ADD] with a
				// deleted becomes [ADD] unchanged.
				mList.add(Constant.ADD_IMG_URL);
			}
			// The grid is refreshed before the host activity hears of the removal.
			notifyDataSetChanged();
			// The removed path is reported to the host screen, which drops it from its uploads.
			if (mContext instanceof PublicRepairAct) {
				((PublicRepairAct) mContext).deleteImage(path);
			} else if (mContext instanceof OrderDetailAct) {
				((OrderDetailAct) mContext).deleteImage(path);
			} else if (mContext instanceof InspectAct) {
				((InspectAct) mContext).deleteImage(path);
			} else if (mContext instanceof DecorationDetailAct) {
				((DecorationDetailAct) mContext).deleteImage(path);
			} else if (mContext instanceof SignAct) {
				((SignAct) mContext).deleteImage(path);
			}
			break;
		}
	}

}
