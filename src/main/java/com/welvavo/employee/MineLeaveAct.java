/*
 * Loads the account's leave records from AppService into a list backed by mList and LeaveAdapter.
 * A progress dialog shows until one of the onEvent handlers receives the reply. A token error
 * sends the user through ViewHelper.doLogout, a failure shows its message, and a successful wrap
 * list replaces the list contents.
 */
package com.welvavo.employee;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.api.AppService;
import com.welvavo.adapter.LeaveAdapter;
import com.welvavo.base.BaseActivity;
import com.welvavo.base.FailEvent;
import com.welvavo.base.TokenErrorEvent;
import com.welvavo.entity.LeaveEvent;
import com.welvavo.entity.LeaveWrapList;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the account's leave records. It has no item click; the title bar's right button opens
 * the leave application.
 */
public class MineLeaveAct extends BaseActivity {
	private ListView leave_listview;
	private TextView list_empty_view;
	private LeaveAdapter mAdapter;
	private List<LeaveEvent> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_leave);
		initLeftIv();
		initTitle(R.string.mine_leave);
		initRightBtn(getString(R.string.leave_apply), 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(LeaveApplyAct.class);
			}
		});

		leave_listview = ViewHelper.get(this, R.id.leave_listview);
		list_empty_view = ViewHelper.get(this, R.id.list_empty_view);

		// The list and adapter are set up before the first request, because the reply handler
		// fills mList.
		mList = new ArrayList<LeaveEvent>();
		mAdapter = new LeaveAdapter(this, R.layout.leave_item, mList);
		leave_listview.setAdapter(mAdapter);
		requestdata();
	}

	/** Back from the leave application: the list is asked for again. */
	@Override
	protected void onRestart() {
		super.onRestart();
		requestdata();
	}

	private void requestdata() {
		showDialog();
		AppService.getInstance().queryLeaveList(this);
	}

	public void onEvent(TokenErrorEvent event) {
		dismissDialog();
		ViewHelper.doLogout(this);
	}

	public void onEvent(LeaveWrapList event) {
		dismissDialog();
		// Clearing before addAll matters here because onRestart requests the list again on every
		// return; appending would show each record several times.
		mList.clear();
		mList.addAll(event.getList());
		mAdapter.notifyDataSetChanged();
		// The empty view is attached only after a reply has come in.
		leave_listview.setEmptyView(list_empty_view);
	}

	public void onEvent(FailEvent event) {
		dismissDialog();
		ToastUtil.show(this, event.getErrorMsg());
	}
}
