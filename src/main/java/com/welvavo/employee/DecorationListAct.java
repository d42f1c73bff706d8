/*
 * Lists decoration applications for one room and opens the detail screen for the tapped one.
 * initData attaches DecorationAdapter to the shared mList, reads room_no from the Intent and calls
 * getData. getData finds token and id in memory, then in the default preferences, and otherwise
 * sends the user to login. It then posts a list query with room_no. The response's "data" array is
 * parsed by Gson into Decoration objects that replace mList's contents. A tap passes room_no and
 * that item's decoration_id to DecorationDetailAct.
 */
package com.welvavo.employee;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.config.Constants;
import com.welvavo.help.BusinessResponseHandler;
import com.welvavo.help.TaskHelper;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.CommonAdapter;
import com.welvavo.utils.HttpUtil;
import com.welvavo.utils.RequestParamsUtil;
import com.welvavo.utils.StringUtil;
import com.welvavo.utils.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DecorationListAct extends BaseActivity {

	/**
	 * The adapter holds this instance, so it is updated with clear and addAll rather than
	 * replaced.
	 */
	private List<Decoration> mList = new ArrayList<>();
	private ListView listView;
	private DecorationAdapter adapter;
	private String room_no;
	private TextView no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decoration_list);
		initLeftIv();
		initTitle("报装列表");
		no_data = ViewHelper.get(this, R.id.no_data);
		listView = (ListView) findViewById(R.id.listView);
		initData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(DecorationListAct.this, DecorationDetailAct.class);
				in.putExtra("room_no", room_no);
				// Position indexes mList, the same list the adapter shows.
				in.putExtra("decoration_id", mList.get(position).getDecoration_id());
				startActivity(in);
			}
		});
	}

	/**
	 * The adapter is attached before getData so the response handler can notify it.
	 */
	private void initData() {
		adapter = new DecorationAdapter(this, R.layout.item_decoration, mList);
		listView.setAdapter(adapter);
		room_no = getIntent().getStringExtra("room_no");
		getData();
	}

	private void getData() {
		String token = App.getInstance().appData.getToken();
		String id = App.getInstance().appData.getId();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// If no token or id can be found, LoginAct is opened through TaskHelper.finishAffinity and
		// this screen finishes without querying.
		if (StringUtil.isEmpty(token)) {
			token = preferences.getString("token", null);
			App.getInstance().appData.setToken(token);
			if (StringUtil.isEmpty(token)) {
				Intent intent = new Intent(this, LoginAct.class);
				TaskHelper.finishAffinity(this, intent);
				finish();
				return;
			}
		}

		if (StringUtil.isEmpty(id)) {
			id = preferences.getString("id", null);
			App.getInstance().appData.setId(id);
			if (StringUtil.isEmpty(id)) {
				Intent intent = new Intent(this, LoginAct.class);
				TaskHelper.finishAffinity(this, intent);
				finish();
				return;
			}
		}
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<>();
		map.put("room_no", room_no);
		map.put("token", token);
		map.put("id", id);
		params.put("params", RequestParamsUtil.getHttpParams(map));
		HttpUtil.post(Constants.TEST_URL + Constants.API.User.QUERY_DECORATION_LIST, params,
				new BusinessResponseHandler(this, true) {

			@Override
			protected void onBusinessSuccess(JSONObject response, Object extra) {
				Type listType = new TypeToken<List<Decoration>>() {
				}.getType();
				Gson gson = new Gson();
				List<Decoration> list = gson.fromJson(response.optString("data"), listType);
				// A null or empty result leaves mList as it was, so earlier rows stay on screen.
				if (list != null && !list.isEmpty()) {
					mList.clear();
					mList.addAll(list);
					adapter.notifyDataSetChanged();
				}
				// The empty view is registered only once a response arrives, so no_data is tied to
				// an empty list only after the first load.
				listView.setEmptyView(no_data);
				super.onBusinessSuccess(response, extra);
			}
		});
	}

	/**
	 * Binds one row. Status "2" is red, "0" green and "1" blue, for both the status text
	 * background and the tag image. Any other value sets neither, so the row keeps whatever it
	 * already showed.
	 */
	public class DecorationAdapter extends CommonAdapter<Decoration> {

		public DecorationAdapter(Context context, int layoutId, List<Decoration> datas) {
			super(context, layoutId, datas);
		}

		@Override
		public void convert(ViewHolder holder, Decoration t) {
			ImageView iv = holder.getView(R.id.tag);
			TextView status = holder.getView(R.id.status);
			status.setText(StringUtil.getSpan(DecorationListAct.this, t.getApply_status()));
			if (t.getApply_status().equals("2")) {
				status.setBackgroundResource(R.drawable.shape_text_red);
				iv.setImageResource(R.drawable.shape_red_bg);
			} else if (t.getApply_status().equals("0")) {
				status.setBackgroundResource(R.drawable.shape_text_green);
				iv.setImageResource(R.drawable.shape_green_bg);
			} else if (t.getApply_status().equals("1")) {
				status.setBackgroundResource(R.drawable.shape_text_blue);
				iv.setImageResource(R.drawable.shape_blue_bg);
			}
			holder.setText(R.id.title, t.getItems_name());
			holder.setText(R.id.time, t.getCreate_time());
		}

	}

	/**
	 * Gson target for one list element. Field names are the JSON keys, and decoration_id is what a
	 * tap passes to the detail screen.
	 */
	public class Decoration {
		private String decoration_id;
		private String items_name;
		private String apply_status;
		private String create_time;

		public String getDecoration_id() {
			return decoration_id;
		}

		public void setDecoration_id(String decoration_id) {
			this.decoration_id = decoration_id;
		}

		public String getItems_name() {
			return items_name;
		}

		public void setItems_name(String items_name) {
			this.items_name = items_name;
		}

		public String getApply_status() {
			return apply_status;
		}

		public void setApply_status(String apply_status) {
			this.apply_status = apply_status;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
	}

	public void onEvent(String s) {
	}

}
