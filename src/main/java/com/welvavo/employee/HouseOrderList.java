/*
 * Shows two order lists for one room, chosen with a two-button radio group: work orders under type
 * "1" and payment records under type "2". initView builds both lists and adapters, shows the first
 * panel and loads type "1". onCheckedChanged switches panels and loads the matching type.
 * queryOrderList posts the request and fills whichever list that type names. Tapping a work order
 * opens OrderDetailAct for a result, and a RESULT_OK reply reloads the work orders. The room comes
 * from the intent extra room_id, which is read on each request.
 */
package com.welvavo.employee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.welvavo.adapter.OrderAdapter;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.config.Constants;
import com.welvavo.entity.Order;
import com.welvavo.help.BusinessResponseHandler;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.CommonAdapter;
import com.welvavo.utils.HttpUtil;
import com.welvavo.utils.RequestParamsUtil;
import com.welvavo.utils.StringUtil;
import com.welvavo.utils.ViewHolder;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class HouseOrderList extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup order_radio;
	private ViewGroup bx_layout, jf_layout;
	private RadioButton radio_bx, radio_jf;
	private ListView order_bx_list, order_jf_list;

	private List<Order> bxList;
	private List<Morder> jfList;

	private OrderAdapter bxAdapter;
	private MorderAdaper jfAdapter;
	/**
	 * Index of the shown tab: 0 for work orders, 1 for payments. It starts at 0 to match the panel
	 * that initView shows.
	 */
	private int index;

	private TextView bx_empty_view, jf_empty_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_order);

		initLeftIv();
		initTitle("房屋详情");
		initView();
	}

	private void initView() {
		order_radio = ViewHelper.get(this, R.id.order_radio);
		order_radio.setOnCheckedChangeListener(this);
		bx_layout = ViewHelper.get(this, R.id.bx_layout);
		jf_layout = ViewHelper.get(this, R.id.jf_layout);
		radio_bx = ViewHelper.get(this, R.id.radio_bx);
		// setSelected only sets the view's selected state; it does not check the button, so no
		// check-change event fires here.
		radio_bx.setSelected(true);
		// the radio ids double as the tab index used in onCheckedChanged
		radio_bx.setId(0);
		radio_jf = ViewHelper.get(this, R.id.radio_jf);
		radio_jf.setId(1);
		order_bx_list = ViewHelper.get(this, R.id.order_bx_list);
		order_jf_list = ViewHelper.get(this, R.id.order_jf_list);
		bx_empty_view = ViewHelper.get(this, R.id.bx_empty_view);
		jf_empty_view = ViewHelper.get(this, R.id.jf_empty_view);

		bxList = new ArrayList<Order>();
		jfList = new ArrayList<Morder>();
		bxAdapter = new OrderAdapter(this, R.layout.order_item, bxList);
		jfAdapter = new MorderAdaper(this, R.layout.payment_order_item, jfList);
		order_bx_list.setAdapter(bxAdapter);
		order_jf_list.setAdapter(jfAdapter);
		bx_layout.setVisibility(View.VISIBLE);
		jf_layout.setVisibility(View.GONE);

		// This is the initial load: onCheckedChanged skips tab 0 while index is already 0, so this
		// call is what fills the first list.
		queryOrderList("1");
		
		order_bx_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent intent = new Intent(HouseOrderList.this, OrderDetailAct.class);
					intent.putExtra("id", bxList.get(position).getId());
				// Request code 1 ties the reply to the reload in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1 triggers a reload; other codes or a cancelled detail
		// screen change nothing. The reload always asks for type "1" and refills bxList, whichever
		// tab is shown.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1:
				queryOrderList("1");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * type_id is final so the response handler can use it to pick the list: "1" fills bxList, and
	 * any other value fills jfList. Both requests go to one endpoint and differ only in the type
	 * field.
	 */
	private void queryOrderList(final String type_id) {
		String token = App.getInstance().appData.getToken();
		String id = App.getInstance().appData.getId();

		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("id", id);
		map.put("type", type_id);
		map.put("room_id", getIntent().getStringExtra("room_id"));
		params.put("params", RequestParamsUtil.getHttpParams(map));
		final String url = Constants.TEST_URL + Constants.API.User.SHOW_WO_AND_PAY;
		HttpUtil.post(url, params, new BusinessResponseHandler(this, true) {
			@Override
			protected void onBusinessSuccess(JSONObject response, Object extra) {

				Type listType = new TypeToken<List<Order>>() {
				}.getType();
				Type listType2 = new TypeToken<List<Morder>>() {
				}.getType();
				Gson gson = new Gson();

				if (TextUtils.equals("1", type_id)) {
					List<Order> list = gson.fromJson(
							response.optString("data"), listType);

					if (list != null) {// 无数据时也清空旧列表
						bxList.clear();
						bxList.addAll(list);
						bxAdapter.notifyDataSetChanged();
					}
					order_bx_list.setEmptyView(bx_empty_view);
				} else {
					List<Morder> list = gson.fromJson(
							response.optString("data"), listType2);

					if (list != null) {// 无数据时也清空旧列表
						jfList.clear();
						jfList.addAll(list);
						jfAdapter.notifyDataSetChanged();
					}
					order_jf_list.setEmptyView(jf_empty_view);
				}

				super.onBusinessSuccess(response, extra);
			}
		});

	}

	public void onEvent(String result) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
			// checkedId is the id set in initView, 0 or 1. A repeat of the current tab is ignored,
			// so no duplicate request is sent.
			if (index != checkedId) {
				index = checkedId;
				radio_bx.setSelected(index == 0);
				radio_jf.setSelected(index == 1);
				bx_layout.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
				jf_layout.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
				// Maps the tab index to a request type: 0 gives "1" and 1 gives "2". Addition runs
				// left to right, so this evaluates as (index + 1) + "".
				queryOrderList(index + 1 + "");
			}
	}

	public class MorderAdaper extends CommonAdapter<Morder> {

		public MorderAdaper(Context context, int layoutId, List<Morder> datas) {
			super(context, layoutId, datas);
		}

		@Override
		public void convert(ViewHolder holder, Morder t) {
			holder.setText(R.id.item_type, t.getItem_name());
			holder.setText(R.id.item_date, getDate(t.getBegin_time(), t.getEnd_time()));
			// The amount string is shown as received with the suffix appended; no number parsing
			// takes place.
			holder.setText(R.id.item_amount, t.getAmount() + "元");
			// Both branches set visibility explicitly: a non-empty state shows its text, and an
			// empty or null one hides the view.
			if (StringUtil.isNotEmpty(t.getState())) {
				holder.getView(R.id.item_state).setVisibility(View.VISIBLE);
				holder.setText(R.id.item_state, t.getState());
			} else {
				holder.getView(R.id.item_state).setVisibility(View.GONE);
			}

		}

		/**
		 * Reads both values in yyyy-MM-dd form, writes them as yyyy.MM.dd and joins them with a
		 * hyphen. Formatting happens only after both values parse, so if either fails, the
		 * ParseException is printed and both parts stay null.
		 */
		private String getDate(String beginTime, String endTime) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd",
					Locale.getDefault());
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			String begin = null;
			String end = null;
			try {
				Date beginDate = df1.parse(beginTime);
				Date endDate = df1.parse(endTime);
				begin = df.format(beginDate);
				end = df.format(endDate);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			return begin + "-" + end;
		}

	}

	public class Morder {
		// 物业名称
		private String item_name;
		// 开始时间
		private String begin_time;
		// 结束时间
		private String end_time;
		// 总应缴费
		private String amount;
		// 缴费状态
		private String state;
		private String id;

		public String getItem_name() {
			return item_name;
		}

		public void setItem_name(String item_name) {
			this.item_name = item_name;
		}

		public String getBegin_time() {
			return begin_time;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
