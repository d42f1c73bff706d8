/*
 * Lists the orders the server returns for form type "5" and opens OrderDetailAct for a tapped one
 * with the same form type. requestData shows a progress dialog and asks AppService for the list.
 * The outcome arrives later through one of the onEvent overloads, and each of them dismisses the
 * dialog. mList is shared by the adapter and the click handler, so a list position maps straight
 * to an order.
 */
package com.welvavo.employee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.api.AppService;
import com.welvavo.adapter.OrderAdapter;
import com.welvavo.base.BaseActivity;
import com.welvavo.base.FailEvent;
import com.welvavo.base.TokenErrorEvent;
import com.welvavo.entity.Order;
import com.welvavo.entity.OrderWrapList;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineDisposeAct extends BaseActivity {
	private ListView order_list;
	private TextView list_empty_view;
	private OrderAdapter mAdapter;
	private List<Order> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_dispose);

		initLeftIv();
		initTitle(R.string.mine_dispose);

		order_list = ViewHelper.get(this, R.id.order_list);
		list_empty_view = ViewHelper.get(this, R.id.list_empty_view);

		order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MineDisposeAct.this, OrderDetailAct.class);
				// position can index mList directly because the adapter was built on that same
				// list.
				intent.putExtra("id", mList.get(position).getId());

				intent.putExtra("formType", "5");

				startActivity(intent);

			}
		});

		initData();
	}

	private void initData() {

		// mList and mAdapter must exist before requestData runs, since the reply handler writes
		// into them.
		mList = new ArrayList<Order>();
		mAdapter = new OrderAdapter(this, R.layout.order_item, mList);
		order_list.setAdapter(mAdapter);

		requestData();
	}

	private void requestData() {
		showDialog();
		AppService.getInstance().queryOrderList(this, "5");
	}

	public void onEvent(TokenErrorEvent event) {
		dismissDialog();
		ViewHelper.doLogout(this);
	}

	public void onEvent(OrderWrapList wrap) {
		dismissDialog();
		// Clearing before addAll replaces the content instead of appending to it.
		mList.clear();
		mList.addAll(wrap.getList());
		mAdapter.notifyDataSetChanged();
		// The empty view is attached only once a result has arrived.
		order_list.setEmptyView(list_empty_view);
	}

	public void onEvent(FailEvent event) {
		dismissDialog();
		ToastUtil.show(this, event.getErrorMsg());
	}

}
