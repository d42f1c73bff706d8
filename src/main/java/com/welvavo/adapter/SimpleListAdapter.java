/*
 * Lists Type items by putting each item's name into item_name; row creation and recycling are left
 * to CommonAdapter.
 */
package com.welvavo.adapter;

import android.content.Context;

import com.welvavo.employee.R;
import com.welvavo.entity.Type;
import com.welvavo.utils.CommonAdapter;
import com.welvavo.utils.ViewHolder;

import java.util.List;

/**
 * 一般管理适配器
 * 
 * 
 */
public class SimpleListAdapter extends CommonAdapter<Type> {

	public SimpleListAdapter(Context context, int layoutid, List<Type> datas) {
		super(context, layoutid, datas);
	}

	@Override
	public void convert(ViewHolder holder, Type t) {
		holder.setText(R.id.item_name, t.getName());

	}

}
