/*
 * Lists orders in two tabs, untreated (query type "1") and accepted (query type "2"), selected
 * with a RadioGroup. The index field records the current tab and decides which list the next
 * OrderWrapList response fills. Tapping an order opens OrderDetailAct for a result, and when that
 * returns RESULT_OK the list it came from is queried again.
 */
package com.welvavo.employee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class OrderHomeAct extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ListView order_accept_list, order_untreat_list;

	private RadioGroup order_radio;

	private RadioButton radio_untreat, radio_accept;
	private TextView accept_empty_view, untreat_empty_view;

	private List<Order> acceptList, untreatList;

	private OrderAdapter acceptAdapter, untreatAdapter;

	/**
	 * 0 for the untreated tab and 1 for the accepted tab. It starts at 0, matching the initial
	 * query for type "1".
	 */
	private int index;

	private ViewGroup untreat_layout, accept_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_home);
		initLeftIv();
		initTitle(R.string.order_title);
		initView();
	}

	private void initView() {
		order_radio = ViewHelper.get(this, R.id.order_radio);
		order_radio.setOnCheckedChangeListener(this);
		untreat_layout = ViewHelper.get(this, R.id.untreat_layout);
		accept_layout = ViewHelper.get(this, R.id.accept_layout);
		radio_untreat = ViewHelper.get(this, R.id.radio_untreat);
		radio_untreat.setSelected(true);
		// The radio ids are overwritten with 0 and 1 so that checkedId in onCheckedChanged equals
		// index directly, and the query type is index + 1.
		radio_untreat.setId(0);
		radio_accept = ViewHelper.get(this, R.id.radio_accept);
		radio_accept.setId(1);
		order_accept_list = ViewHelper.get(this, R.id.order_accept_list);
		order_untreat_list = ViewHelper.get(this, R.id.order_untreat_list);
		accept_empty_view = ViewHelper.get(this, R.id.accept_empty_view);
		untreat_empty_view = ViewHelper.get(this, R.id.untreat_empty_view);

		acceptList = new ArrayList<Order>();
		untreatList = new ArrayList<Order>();
		acceptAdapter = new OrderAdapter(this, R.layout.order_item, acceptList);
		untreatAdapter = new OrderAdapter(this, R.layout.order_item, untreatList);
		order_accept_list.setAdapter(acceptAdapter);
		order_untreat_list.setAdapter(untreatAdapter);

		// Loads the untreated tab first, consistent with index 0.
		queryOrderList("1");

		order_untreat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OrderHomeAct.this, OrderDetailAct.class);
				intent.putExtra("id", untreatList.get(position).getId());
				intent.putExtra("formType", "1");
				// Request codes 1 and 2 match the type ids that onActivityResult reloads.
				startActivityForResult(intent, 1);
			}
		});

		order_accept_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OrderHomeAct.this, OrderDetailAct.class);
				intent.putExtra("id", acceptList.get(position).getId());
				intent.putExtra("formType", "2");
				startActivityForResult(intent, 2);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				queryOrderList("1");
				break;
			case 2:
				queryOrderList("2");
				break;
			}
		}
	}

	private void queryOrderList(String type_id) {
		showDialog();
		AppService.getInstance().queryOrderList(this, type_id);
	}

	public void onEvent(TokenErrorEvent event) {
		dismissDialog();
		ViewHelper.doLogout(this);
	}

	@Override
	public void onClick(View v) {

	}

	public void onEvent(OrderWrapList wrap) {
		dismissDialog();
		// The response is routed by the current tab rather than by which query produced it, so it
		// fills the list shown when it arrives.
		switch (index) {
		case 0:
			untreat_layout.setVisibility(View.VISIBLE);
			accept_layout.setVisibility(View.GONE);
			untreatList.clear();
			untreatList.addAll(wrap.getList());
			untreatAdapter.notifyDataSetChanged();
			// The empty view is attached after the data is set, so an empty result shows the
			// placeholder text instead of a blank list.
			order_untreat_list.setEmptyView(untreat_empty_view);
			break;
		case 1:
			untreat_layout.setVisibility(View.GONE);
			accept_layout.setVisibility(View.VISIBLE);
			acceptList.clear();
			acceptList.addAll(wrap.getList());
			acceptAdapter.notifyDataSetChanged();
			order_accept_list.setEmptyView(accept_empty_view);
			break;
		}
	}

	public void onEvent(FailEvent event) {
		dismissDialog();
		ToastUtil.show(this, event.getErrorMsg());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Re-checking the current tab does nothing. Switching, e.g. checkedId 1, sets index 1,
		// marks the accepted tab selected and queries type "2".
		if (index != checkedId) {
			this.index = checkedId;
			radio_untreat.setSelected(index == 0);
			radio_accept.setSelected(index == 1);
			queryOrderList((index + 1) + "");
		}
	}
}
