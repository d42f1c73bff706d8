/*
 * Binds each LeaveEvent to a row's reason, day count, time and approval status through
 * CommonAdapter's convert hook.
 */
package com.welvavo.adapter;

import android.content.Context;

import com.welvavo.employee.R;
import com.welvavo.entity.LeaveEvent;
import com.welvavo.utils.CommonAdapter;
import com.welvavo.utils.ViewHolder;

import java.util.List;

/**
 * 假条适配器
 * 
 *
 */
public class LeaveAdapter extends CommonAdapter<LeaveEvent> {

	public LeaveAdapter(Context context, int layoutid,
			List<LeaveEvent> datas) {
		super(context, layoutid, datas);
	}

	@Override
	public void convert(ViewHolder holder, LeaveEvent t) {
		holder.setText(R.id.leave_reason, t.getReason());
		// Appends the day unit to the number, so 3 shows as "3天".
		holder.setText(R.id.leave_days, t.getLeave_days()+"天");
		holder.setText(R.id.leave_time, t.getLeave_time());
		holder.setText(R.id.leave_status, getStatus(t.getApproval_status()));

	}

	/**
	 * Maps 0 to under review, 1 to approved and 2 to rejected; any other value shows as the empty
	 * string.
	 */
	private String getStatus(int status) {
		String mStatus = "";
		switch (status) {
		case 0:
			mStatus = "审核中";
			break;
		case 1:
			mStatus = "已同意";
			break;
		case 2:
			mStatus = "不同意";
			break;
		}
		return mStatus;
	}

}
