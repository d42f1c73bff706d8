/*
 * Binds each Order to a row showing its description, a label for its order type and its creation
 * time.
 */
package com.welvavo.adapter;

import android.content.Context;

import com.welvavo.employee.R;
import com.welvavo.entity.Order;
import com.welvavo.utils.CommonAdapter;
import com.welvavo.utils.ViewHolder;

import java.util.List;

/**
 * 处理记录适配器
 * 
 *
 */
public class OrderAdapter extends CommonAdapter<Order> {

	public OrderAdapter(Context context, int layoutid, List<Order> datas) {
		super(context, layoutid, datas);
	}

	@Override
	public void convert(ViewHolder holder, Order t) {
		holder.setText(R.id.item_content, t.getDescripte());
		holder.setText(R.id.item_type, getOrderType(t.getOrder_type()));
		holder.setText(R.id.item_time, t.getCreate_time());

	}

	/**
	 * Maps 0 to home repair, 1 to public area repair and 2 to community report; any other value
	 * gives the empty string.
	 */
	private String getOrderType(int order_type) {
		String orderType;
		switch (order_type) {
		case 0:
			orderType = "家庭报修";
			break;
		case 1:
			orderType = "公共区域报修";
			break;
		case 2:
			orderType = "小区报事";
			break;
		default:
			orderType = "";
			break;
		}

		return orderType;
	}

}
