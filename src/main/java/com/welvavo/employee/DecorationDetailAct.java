package com.welvavo.employee;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavo.adapter.ImageGridAdapter;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.config.Constants;
import com.welvavo.data.Constant;
import com.welvavo.help.BusinessResponseHandler;
import com.welvavo.help.RequestParamsBuilder;
import com.welvavo.help.TaskHelper;
import com.welvavo.help.ViewHelper;
import com.welvavo.help.WidgetHelper;
import com.welvavo.utils.HttpUtil;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.RequestParamsUtil;
import com.welvavo.utils.StringUtil;
import com.welvavo.utils.ToastUtil;
import com.welvavo.widget.ImageDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DecorationDetailAct extends BaseActivity implements View.OnClickListener {

	TextView feed, progectItem, status, applytime, name, phone, count;
	LinearLayout container;
	/**
	 * Comes from the launching Intent; it is sent with both the detail query and the inspection
	 * submit.
	 */
	String decoration_id;

	private List<String> mList;
	private GridView image_root;
	private ImageGridAdapter mAdapter;
	private Map<String, Integer> imgs_index_map;
	/**
	 * Directory from ViewHelper.getFileSavePath; camera temp files are named inside it and it is
	 * cleared in onDestroy.
	 */
	private String path_prefix;
	/**
	 * Target Uri handed to the camera. It is saved in onSaveInstanceState so that a TAKE_PHOTO
	 * result after the activity is recreated still finds the file.
	 */
	private Uri tempUri;
	private List<String> uploadFileList;
	private EditText inspect_descripte;
	/**
	 * Sent to the server as "room_id" on submit.
	 */
	private String room_no;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {// 拍照期间界面被系统回收重建
			tempUri = savedInstanceState.getParcelable("tempUri");
		}
		setContentView(R.layout.activity_decoration_detail);
		initLeftIv();
		initTitle("详情");
		feed = (TextView) findViewById(R.id.feed);
		progectItem = (TextView) findViewById(R.id.progectItem);
		status = (TextView) findViewById(R.id.status);
		applytime = (TextView) findViewById(R.id.applytime);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		count = (TextView) findViewById(R.id.count);
		container = (LinearLayout) findViewById(R.id.container);
		btn_submit = ViewHelper.get(this, R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		inspect_descripte = ViewHelper.get(this, R.id.inspect_descripte);
		image_root = ViewHelper.get(this, R.id.image_root);
		imgs_index_map = new LinkedHashMap<>();
		path_prefix = ViewHelper.getFileSavePath(this);
		mList = new ArrayList<>();
		// placeholder item that opens the camera
		mList.add(Constant.ADD_IMG_URL);
		mAdapter = new ImageGridAdapter(this, R.layout.image_grid_item, mList);
		image_root.setAdapter(mAdapter);
		uploadFileList = new ArrayList<>();
		image_root.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mList directly, because the adapter shows exactly this list.
				String imageUrl = mList.get(position);
				if (TextUtils.equals(imageUrl, Constant.ADD_IMG_URL)) {
					String tempPath = "file://" + path_prefix + System.currentTimeMillis();
					tempUri = Uri.parse(tempPath);
					WidgetHelper.startTakePhoto(DecorationDetailAct.this, tempUri);
				} else {
					// Any other item is an already added photo, shown full size in a dialog.
					new ImageDialog(DecorationDetailAct.this, imageUrl).show();
				}
			}
		});
		initData();
	}

	/**
	 * The extras must be read before getData, because the query sends decoration_id.
	 */
	private void initData() {
		room_no = getIntent().getStringExtra("room_no");
		decoration_id = getIntent().getStringExtra("decoration_id");
		getData();
	}

	/**
	 * Token and id are taken from App memory first, then from the default SharedPreferences, and
	 * cached back into appData. If either is still empty, LoginAct is opened through
	 * TaskHelper.finishAffinity and this screen finishes without sending a request.
	 */
	private void getData() {
		String token = App.getInstance().appData.getToken();
		String id = App.getInstance().appData.getId();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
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
		map.put("decoration_id", decoration_id);
		map.put("token", token);
		map.put("id", id);
		// All three values travel as one "params" field built by RequestParamsUtil.getHttpParams,
		// unlike the per-field form in requestData.
		params.put("params", RequestParamsUtil.getHttpParams(map));
		HttpUtil.post(Constants.TEST_URL + Constants.API.User.QUERY_DECORATION_DETAIL, params,
				new BusinessResponseHandler(this, true) {

			@Override
			protected void onBusinessSuccess(JSONObject response, Object extra) {
				super.onBusinessSuccess(response, extra);
				Type detailType = new TypeToken<DecorationDetailEntity>() {
				}.getType();
				Gson gson = new Gson();
				// A missing "data" key gives an empty string, which Gson parses to null, so the
				// null check below leaves the screen unfilled.
				DecorationDetailEntity detail = gson.fromJson(response.optString("data"), detailType);
				if (detail != null) {
					fillData(detail);
				}
			}
		});
	}

	/**
	 * Text fields are set first, so a null certificate list still leaves them filled. Certificate
	 * rows are appended to container and never cleared, so each call adds another full set.
	 */
	private void fillData(DecorationDetailEntity entity) {
		status.setText(StringUtil.getSpan(this, entity.getApply_status()));
		applytime.setText(entity.getCreate_time());
		name.setText(entity.getWorker_name());
		phone.setText(entity.getWorker_tel());
		count.setText(entity.getPasses_count());
		feed.setText(entity.getSuggest());
		progectItem.setText(entity.getItems_name());
		List<CertificationList> certificateList = entity.getCertificate_list();
		if (certificateList == null) {
			return;
		}
		for (int i = 0; i < certificateList.size(); i++) {
			createView(certificateList.get(i));
		}
	}

	void createView(final CertificationList item) {
		// Inflated with attachToRoot false so container's layout params apply, then attached
		// explicitly with addView below.
		View v = LayoutInflater.from(this).inflate(R.layout.item_certification, container, false);
		TextView nameView = (TextView) v.findViewById(R.id.name);
		ImageView iv = (ImageView) v.findViewById(R.id.image);
		nameView.setText(item.getName());
		// The same img URL is reused by the click handler to open the full size dialog.
		ImageLoader.getInstance().displayImage(item.getImg(), iv);
		container.addView(v);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ImageDialog(DecorationDetailAct.this, item.getImg()).show();
			}
		});
	}

	/**
	 * Gson target for the detail response. Field names are the JSON keys, since no mapping
	 * annotations are used, and every value is a String, so passes_count goes straight into a
	 * TextView.
	 */
	public class DecorationDetailEntity {
		private String id;
		private String apply_status;
		private String worker_name;
		private String worker_tel;
		private String decoration_items;
		private String items_name;
		private String create_time;
		private String passes_count;
		private String suggest;

		private List<CertificationList> certificate_list;

		public String getItems_name() {
			return items_name;
		}

		public void setItems_name(String items_name) {
			this.items_name = items_name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getWorker_tel() {
			return worker_tel;
		}

		public void setWorker_tel(String worker_tel) {
			this.worker_tel = worker_tel;
		}

		public String getWorker_name() {
			return worker_name;
		}

		public void setWorker_name(String worker_name) {
			this.worker_name = worker_name;
		}

		public String getDecoration_items() {
			return decoration_items;
		}

		public void setDecoration_items(String decoration_items) {
			this.decoration_items = decoration_items;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getApply_status() {
			return apply_status;
		}

		public void setApply_status(String apply_status) {
			this.apply_status = apply_status;
		}

		public String getPasses_count() {
			return passes_count;
		}

		public void setPasses_count(String passes_count) {
			this.passes_count = passes_count;
		}

		public String getSuggest() {
			return suggest;
		}

		public void setSuggest(String suggest) {
			this.suggest = suggest;
		}

		public List<CertificationList> getCertificate_list() {
			return certificate_list;
		}

		public void setCertificate_list(List<CertificationList> certificate_list) {
			this.certificate_list = certificate_list;
		}
	}

	/**
	 * One entry of certificate_list: an image URL and a name, each shown in one inflated row.
	 */
	public class CertificationList {
		private String id;
		private String img;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("tempUri", tempUri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the camera temp files kept under path_prefix once the screen is gone.
		ViewHelper.deleteTempFiles(path_prefix);
	}

	public void deleteImage(String key) {
		if (StringUtil.isEmpty(key)) {
			LogUtil.i(TAG, "key is null");
		} else {
			imgs_index_map.remove(key);
			if (key.startsWith("file://")) {
				String path = key.substring("file://".length());
				uploadFileList.remove(path);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks or captures leave both lists unchanged.
		if (resultCode == Activity.RESULT_OK) {
			String path = null;
			switch (requestCode) {
			case Constant.PHOTO_SELECT:
				// A gallery result carries the picked image Uri in data, so a null Intent ends
				// handling here.
				if (data == null) {
					LogUtil.i(TAG, "data is null");
					return;
				}
				path = WidgetHelper.getChooseImage(this, data.getData());
				if (path == null) break;// 获取图片失败
				addImg(path);
				// The grid is refreshed after addImg so it shows the new item, while
				// uploadFileList gets the raw path for upload.
				mAdapter.notifyDataSetChanged();
				uploadFileList.add(path);
				break;
			case Constant.TAKE_PHOTO:
				// The camera wrote to tempUri, so the result Intent is not read for this request
				// code.
				path = WidgetHelper.getChooseImage(this, tempUri);
				if (path == null) break;// 获取图片失败
				addImg(path);
				mAdapter.notifyDataSetChanged();
				uploadFileList.add(path);
				break;
			}
		}
	}

	private void addImg(String path) {
		mList.remove(Constant.ADD_IMG_URL);
		mList.add("file://" + path);
		if (mList.size() < Constant.IMG_MAX) {
			mList.add(Constant.ADD_IMG_URL);
		}
	}

	public void onEvent(String s) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			requestData();
			break;
		}
	}

	/**
	 * Uses the same token and id fallback as getData. It then stops with a toast when the trimmed
	 * description is empty or no photo has been added, and posts only when both checks pass.
	 */
	private void requestData() {
		String token = App.getInstance().appData.getToken();
		String id = App.getInstance().appData.getId();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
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
		String descripte = inspect_descripte.getText().toString().trim();
		if (StringUtil.isEmpty(descripte)) {
			ToastUtil.show(this, "请输入巡查描述");
			return;
		}
		if (uploadFileList.isEmpty()) {
			ToastUtil.show(this, "亲，拍几张照片吧");
			return;
		}
		// room_no from the Intent is sent under the key "room_id".
		RequestParams params = RequestParamsBuilder.begin().add("token", token).add("id", id)
				.add("decoration_id", decoration_id).add("descripte", descripte).add("room_id", room_no).end();
		// All paths in uploadFileList are combined by WidgetHelper.mergeStream into the single
		// "img" field.
		params.put("img", WidgetHelper.mergeStream(this, uploadFileList));
		HttpUtil.post(Constants.TEST_URL + Constants.API.User.SUBMIT_INSPECT, params,
				new BusinessResponseHandler(this, true) {

			@Override
			protected void onBusinessSuccess(JSONObject response, Object extra) {
				super.onBusinessSuccess(response, extra);
				ToastUtil.show(DecorationDetailAct.this, "提交成功");
				// The screen closes only after a successful submit; on any other outcome it stays
				// open with its input.
				DecorationDetailAct.this.finish();
			}
		});
	}

}
