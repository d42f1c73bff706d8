/*
 * Lists the houses tied to a mobile number and opens the order screen for the one tapped. initView
 * reads mobile_no from the launching intent, binds mList to a HouseAdapter and calls getData.
 * getData posts the token, user id and mobile number, then fills mList from the response's data
 * array. A row click passes that house's room_id to HouseOrderList.
 */
package com.welvavo.employee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.config.Constants;
import com.welvavo.help.BusinessResponseHandler;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.CommonAdapter;
import com.welvavo.utils.HttpUtil;
import com.welvavo.utils.RequestParamsUtil;
import com.welvavo.utils.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HouseListAct extends BaseActivity {

	private ListView house_list;
	private List<House> mList;
	private HouseAdapter mAdapter;
	private TextView no_data;
	/**
	 * Read from the intent extra mobile_no; it stays null if the caller did not set it, and that
	 * null then goes into the request map.
	 */
	private String mobile_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_list);

		initLeftIv();
		initTitle("房屋列表");

		initView();
	}

	private void initView() {
		mobile_no = getIntent().getStringExtra("mobile_no");
		no_data =ViewHelper.get(this, R.id.no_data);
		house_list = ViewHelper.get(this, R.id.house_list);
		mList = new ArrayList<HouseListAct.House>();
		mAdapter = new HouseAdapter(this, R.layout.item_house, mList);
		house_list.setAdapter(mAdapter);
		
		house_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				House house = mList.get(position);
				Intent intent = new Intent(HouseListAct.this, HouseOrderList.class);
				intent.putExtra("room_id", house.getRoom_id());
				startActivity(intent);
			}
		});
		// The request starts after the click listener is set, and rows appear only once the
		// response arrives.
		getData();
		
	}

	private void getData() {
		String token = App.getInstance().appData.getToken();
		String id = App.getInstance().appData.getId();

		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("id", id);
		map.put("mobile_no", mobile_no);

		// All fields travel as one form field named params, which RequestParamsUtil builds from
		// the map.
		params.put("params", RequestParamsUtil.getHttpParams(map));
		final String url = Constants.TEST_URL + Constants.API.User.SHOW_INFORMATION;
		HttpUtil.post(url, params, new BusinessResponseHandler(this, true) {
			@Override
			protected void onBusinessSuccess(JSONObject response, Object extra) {

				// The anonymous TypeToken subclass keeps the generic List<House> type at runtime,
				// so Gson can build House objects from the data string.
				Type listType = new TypeToken<List<House>>() {
				}.getType();
				Gson gson = new Gson();
				List<House> list = gson.fromJson(response.optString("data"), listType);

				// A null or empty result leaves the current rows untouched, so a previously loaded
				// list is not cleared.
				if (list != null && !list.isEmpty()) {
					mList.clear();
					mList.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
				// Set only after the response, so the empty text cannot appear before the first
				// answer; if there are no houses it shows from this point on.
				house_list.setEmptyView(no_data);
				super.onBusinessSuccess(response, extra);
			}
		});

	}

	public void onEvent(String result) {
	}

	public class HouseAdapter extends CommonAdapter<House> {

		public HouseAdapter(Context context, int layoutId, List<House> datas) {
			super(context, layoutId, datas);
		}

		@Override
		public void convert(ViewHolder holder, House t) {
			// Each row shows the community name, room number and person's name; room_id and
			// community_id are not displayed.
			holder.setText(R.id.house_name, t.getCommunity_name());
			holder.setText(R.id.house_no, t.getRoom_no());
			holder.setText(R.id.user_name, t.getHuman_name());
		}

	}

	public class House {
		private String room_id;
		private String human_name;
		private String room_no;
		private String community_id;
		private String community_name;
		
		public String getRoom_id() {
			return room_id;
		}

		public void setRoom_id(String room_id) {
			this.room_id = room_id;
		}

		public String getCommunity_id() {
			return community_id;
		}

		public void setCommunity_id(String community_id) {
			this.community_id = community_id;
		}

		public String getRoom_no() {
			return room_no;
		}

		public void setRoom_no(String room_no) {
			this.room_no = room_no;
		}

		public String getHuman_name() {
			return human_name;
		}

		public void setHuman_name(String human_name) {
			this.human_name = human_name;
		}

		public String getCommunity_name() {
			return community_name;
		}

		public void setCommunity_name(String community_name) {
			this.community_name = community_name;
		}

	}
}
