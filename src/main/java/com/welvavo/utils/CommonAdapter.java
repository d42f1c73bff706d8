/*
 * Base class for list adapters that show one layout per item. getView asks ViewHolder to reuse or
 * inflate the row, then passes the row's holder and the item to the subclass's convert.
 */
package com.welvavo.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter of one item layout; subclasses fill an item in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	private final Context mContext;
	/**
	 * The list is kept by reference, so changes made to it show up once the adapter is notified.
	 */
	private final List<T> mDatas;
	private final int layoutId;

	public CommonAdapter(Context context, int layoutId, List<T> datas) {
		this.mContext = context;
		this.layoutId = layoutId;
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem still needs a non-null list.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T t);
}
