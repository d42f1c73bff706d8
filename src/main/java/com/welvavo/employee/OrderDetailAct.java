/*
 * Shows one work order's details and lets an employee accept it, or finish it with a remark and
 * photos. initData reads the order id from the intent and asks AppService for the detail.
 * onEvent(OrderDetailEvent) then fills the fields and uses handle_status to choose which buttons
 * and sections appear. Photos picked from the gallery or camera come back through
 * onActivityResult. They go into mImgList for the grid and into uploadFileList for the upload that
 * btn_finish posts. tempUri survives recreation through the saved instance state, and xgViewHelper
 * can supply a new order id in onStart.
 */
package com.welvavo.employee;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.api.AppService;
import com.loopj.android.http.RequestParams;
import com.welvavo.adapter.ImageGridAdapter;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.base.BaseEvent;
import com.welvavo.base.FailEvent;
import com.welvavo.base.TokenErrorEvent;
import com.welvavo.config.Constants;
import com.welvavo.data.Constant;
import com.welvavo.entity.AcceptEvent;
import com.welvavo.entity.FinishEvent;
import com.welvavo.entity.OrderDetailEvent;
import com.welvavo.help.BusinessResponseHandler;
import com.welvavo.help.ViewHelper;
import com.welvavo.help.WidgetHelper;
import com.welvavo.utils.HttpUtil;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.RequestParamsUtil;
import com.welvavo.utils.StringUtil;
import com.welvavo.utils.ToastUtil;
import com.welvavo.utils.XGViewHelper;
import com.welvavo.widget.ChooseImageDialog;
import com.welvavo.widget.ImageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailAct extends BaseActivity implements View.OnClickListener {

	/**
	 * img_root shows the order's own images, finish_image_root is the editable photo grid used
	 * when finishing, and finish_image_root2 shows the finish images already stored on the order.
	 */
	private GridView img_root, finish_image_root, finish_image_root2;

	private Button btn_accept, btn_finish;

	private TextView title_radio;

	private ViewGroup order_tel_layout, order_time_layout, comment_root, finish_layout, finish_layout2;

	private String order_id;

	/**
	 * comment_state holds the rating as a numeric string; addButton selects that many of its five
	 * buttons.
	 */
	private String formType, comment_state;

	private EditText edit_comment_content, finish_edit, finish_edit2;

	/**
	 * File URI handed to the camera. The photo is read back from it in onActivityResult, so it is
	 * saved and restored in case the activity is recreated while the camera is open.
	 */
	private Uri tempUri;

	/**
	 * Backing lists for the two read-only grids, rebuilt from comma-separated strings on every
	 * detail event.
	 */
	private List<String> mList, mList2;

	private List<String> mImgList;

	private String[] mImgs, mImgs2;

	private ImageGridAdapter mAdapter, mImgAdapter, mAdapter2;

	private String path_prefix;

	private Map<String, Integer> imgs_index_map;
	private List<String> uploadFileList;
	/**
	 * Receives onStart, onStop and onBackPressed; its onStart may return JSON carrying an order_id
	 * to load.
	 */
	private XGViewHelper xgViewHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restore this before anything else so a camera result arriving after recreation can still
		// locate its file.
		if (savedInstanceState != null) {// 拍照期间界面被系统回收重建
			tempUri = savedInstanceState.getParcelable("tempUri");
		}
		setContentView(R.layout.activity_order_detail);
		initLeftIv();
		initTitle(R.string.order_detail);
		initData();
	}

	private void initData() {
		formType = getIntent().getStringExtra("formType");

		order_id = getIntent().getStringExtra("id");
		img_root = ViewHelper.get(this, R.id.img_root);
		btn_accept = ViewHelper.get(this, R.id.btn_accept);
		btn_finish = ViewHelper.get(this, R.id.btn_finish);
		title_radio = ViewHelper.get(this, R.id.title_radio);
		comment_root = ViewHelper.get(this, R.id.comment_root);
		edit_comment_content = ViewHelper.get(this, R.id.edit_comment_content);
		finish_layout = ViewHelper.get(this, R.id.finish_layout);
		finish_edit = ViewHelper.get(this, R.id.finish_edit);
		finish_image_root = ViewHelper.get(this, R.id.finish_image_root);

		finish_layout2 = ViewHelper.get(this, R.id.finish_layout2);
		finish_edit2 = ViewHelper.get(this, R.id.finish_edit2);
		finish_image_root2 = ViewHelper.get(this, R.id.finish_image_root2);

		btn_accept.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		order_tel_layout = ViewHelper.get(this, R.id.order_tel_layout);
		order_time_layout = ViewHelper.get(this, R.id.order_time_layout);
		btn_accept.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		xgViewHelper = new XGViewHelper(this);
		// The detail is only requested when an id was passed in; otherwise onStart may still
		// supply one through xgViewHelper.
		if (order_id != null) {
			showDialog();
			requestDate(order_id);
		}

		imgs_index_map = new LinkedHashMap<String, Integer>();
		path_prefix = ViewHelper.getFileSavePath(this);
		mImgList = new ArrayList<String>();
		// Starting with only the add tile means the first tap on the grid opens the image chooser.
		mImgList.add(Constant.ADD_IMG_URL); // 添加加号
		mImgAdapter = new ImageGridAdapter(this, R.layout.image_grid_item, mImgList);
		finish_image_root.setAdapter(mImgAdapter);
		uploadFileList = new ArrayList<String>();
		finish_image_root.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map directly onto mImgList, so the add tile opens the chooser and any
				// other entry opens a preview of that image.
				String imageUrl = mImgList.get(position);
				if (TextUtils.equals(imageUrl, Constant.ADD_IMG_URL)) {
					showChooseDialog();
				} else {
					new ImageDialog(OrderDetailAct.this, imageUrl).show();
				}
			}
		});
	}

	private void showChooseDialog() {
		ChooseImageDialog dialog = new ChooseImageDialog(this, new ChooseImageDialog.ChooseImageListener() {

			@Override
			public void fromGallery() {
				WidgetHelper.getImageFromGallery(OrderDetailAct.this);
			}

			@Override
			public void fromCamera() {
				// The file is named after the current millisecond under path_prefix, the same
				// directory onDestroy clears of temp files.
				String tempPath = "file://" + path_prefix + System.currentTimeMillis();
				tempUri = Uri.parse(tempPath);
				WidgetHelper.startTakePhoto(OrderDetailAct.this, tempUri);
			}
		});
		dialog.show();
	}

	/**
	 * The reply is handled by this class's onEvent methods, which also dismiss the dialog opened
	 * before the call.
	 */
	private void requestDate(String id) {
		AppService.getInstance().queryOrderDetail(this, id);
	}

	public void deleteImage(String key) {
		if(StringUtil.isEmpty(key)) {
			LogUtil.i(TAG, "key is null");
			return;
		}
		imgs_index_map.remove(key);
		if(key.startsWith("file://")) {
			String filePath = key.substring("file://".length());
			uploadFileList.remove(filePath);
		}
	}
	
	/**
	 * Moves the add tile to the end of the list. If IMG_MAX were 3, [p1, add] becomes [p1, p2],
	 * whose size 2 is below 3, so the tile returns. A third photo gives [p1, p2, p3], and the tile
	 * is dropped.
	 */
	private void addImg(String path) {
		mImgList.remove(Constant.ADD_IMG_URL);
		mImgList.add("file://" + path);
		if (mImgList.size() < Constant.IMG_MAX)
			mImgList.add(Constant.ADD_IMG_URL);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("tempUri", tempUri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the temporary camera files created under path_prefix.
		ViewHelper.deleteTempFiles(path_prefix);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks return a result other than RESULT_OK and are ignored.
		if (resultCode == RESULT_OK) {
			String path;
			switch (requestCode) {
			case Constant.TAKE_PHOTO: // camera
				// The camera writes to tempUri rather than returning the image in data, so the
				// path is resolved from the saved URI.
				path = WidgetHelper.getChooseImage(this, tempUri);
				if (path == null) break;// 获取图片失败
				addImg(path);
				mImgAdapter.notifyDataSetChanged();
				uploadFileList.add(path);
				break;
			case Constant.PHOTO_SELECT: // gallery
				// A gallery result carries the image URI in data, so without it there is nothing
				// to add.
				if (data == null) {
					LogUtil.i(TAG, "data is null");
					return;
				}
				path = WidgetHelper.getChooseImage(this, data.getData());
				if (path == null) break;// 获取图片失败
				addImg(path);
				mImgAdapter.notifyDataSetChanged();
				uploadFileList.add(path);
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		JSONObject jo = xgViewHelper.onStart();
		if(jo != null) {
			// A JSON payload from xgViewHelper replaces the current order id and reloads the
			// detail.
			requestDate(order_id = jo.optString("order_id"));
		}
	}
	
	@Override
	public void onBackPressed() {
		// Leaving is left to the helper: the activity only closes when it returns true.
		if(xgViewHelper.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		xgViewHelper.onStop();
	}

	@SuppressWarnings("deprecation")
	public void onEvent(OrderDetailEvent event) {
		dismissDialog();
		TextView order_type = ViewHelper.get(this, R.id.order_type);
		order_type.setText(event.getType_name());
		TextView order_no = ViewHelper.get(this, R.id.order_no);
		order_no.setText(event.getOrder_no());
		TextView order_status = ViewHelper.get(this, R.id.order_status);
		order_status.setText(getOrderStatus(event.getHandle_status()));
		TextView order_create_time = ViewHelper.get(this, R.id.order_create_time);
		order_create_time.setText(event.getCreate_time());
		TextView order_accept_time = ViewHelper.get(this, R.id.order_accept_time);
		// Rows for accept time and creator phone are hidden when the value is empty.
		if (StringUtil.isEmpty(event.getAccpet_time())) {
			order_time_layout.setVisibility(View.GONE);
		} else {
			order_time_layout.setVisibility(View.VISIBLE);
			order_accept_time.setText(event.getAccpet_time());
		}
		TextView order_tel = ViewHelper.get(this, R.id.order_create_tel);
		if (StringUtil.isEmpty(event.getCreate_tel())) {
			order_tel_layout.setVisibility(View.GONE);
		} else {
			order_tel_layout.setVisibility(View.VISIBLE);
			order_tel.setText(event.getCreate_tel());
		}
		comment_state = event.getComment_state();

		TextView order_address = ViewHelper.get(this, R.id.order_address);
		order_address.setText(StringUtil.isEmpty(event.getWork_space()) ? "" : event.getWork_space());
		TextView order_descripte = ViewHelper.get(this, R.id.order_descripte);
		order_descripte.setText(event.getDescripte());

		// When no remark is stored, a fixed placeholder text is shown instead.
		finish_edit2.setText(StringUtil.isEmpty(event.getFinish_remark()) ? "未填写处理备注" : event.getFinish_remark());
		// finish_img is a comma-separated list, e.g. "a.jpg,b.jpg" gives two grid entries; an
		// empty value gives an empty grid.
		mImgs2 = StringUtil.isEmpty(event.getFinish_img()) ? new String[0] : event.getFinish_img().split(",");
		if (mImgs2 != null) {
			mList2 = new ArrayList<String>();
			for (int i = 0; i < mImgs2.length; i++) {
				mList2.add(mImgs2[i]);
			}
			mAdapter2 = new ImageGridAdapter(this, R.layout.image_grid_item, mList2, true);
			finish_image_root2.setAdapter(mAdapter2);

			finish_image_root2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					new ImageDialog(OrderDetailAct.this, mList2.get(position)).show();
				}
			});
		}
		// An empty img_list hides both the image grid and its title.
		mImgs = StringUtil.isEmpty(event.getImg_list()) ? new String[0] : event.getImg_list().split(",");
		if (mImgs.length != 0) // 显示图片视图
		{
			img_root.setVisibility(View.VISIBLE);
			ViewHelper.get(this, R.id.title_bxtp).setVisibility(View.VISIBLE);
			mList = new ArrayList<String>();
			for (int i = 0; i < mImgs.length; i++) {
				mList.add(mImgs[i]);
			}
			mAdapter = new ImageGridAdapter(this, R.layout.image_grid_item, mList, true);
			img_root.setAdapter(mAdapter);
			img_root.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					new ImageDialog(OrderDetailAct.this, mList.get(position)).show();
				}
			});
		} else { // 不显示图片视图
			img_root.setVisibility(View.GONE);
			ViewHelper.get(this, R.id.title_bxtp).setVisibility(View.GONE);
		}

		// Status 1 shows only Accept. Status 2 shows Finish and the remark and photo input.
		// Statuses 3 and 4 show the stored finish result, and 4 adds the rating and comment. Any
		// other status hides both buttons and the input area.
		if (event.getHandle_status() == 1) { // 受理
			btn_accept.setVisibility(View.VISIBLE);
			btn_finish.setVisibility(View.GONE);
			finish_layout.setVisibility(View.GONE);
			finish_layout2.setVisibility(View.GONE);
		} else if (event.getHandle_status() == 2) { // 完成
			btn_accept.setVisibility(View.GONE);
			btn_finish.setVisibility(View.VISIBLE);
			finish_layout.setVisibility(View.VISIBLE);
			finish_layout2.setVisibility(View.GONE);
		} else if (event.getHandle_status() == 3) { // 评价
			btn_accept.setVisibility(View.GONE);
			btn_finish.setVisibility(View.GONE);
			finish_layout.setVisibility(View.GONE);
			finish_layout2.setVisibility(View.VISIBLE);
		} else if (event.getHandle_status() == 4) { // 已评价
			btn_accept.setVisibility(View.GONE);
			btn_finish.setVisibility(View.GONE);
			finish_layout.setVisibility(View.GONE);
			finish_layout2.setVisibility(View.VISIBLE);

			title_radio.setVisibility(View.VISIBLE);
			comment_root.setVisibility(View.VISIBLE);
			if (StringUtil.isEmpty(event.getComment_content())) {
				edit_comment_content.setVisibility(View.GONE);
			} else {
				edit_comment_content.setVisibility(View.VISIBLE);
				// Disabled so the existing comment can be read but not edited.
				edit_comment_content.setEnabled(false);
				edit_comment_content.setText(event.getComment_content());
			}
			addButton();
		} else { // 其他状态不显示
			btn_accept.setVisibility(View.GONE);
			btn_finish.setVisibility(View.GONE);
			finish_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds five rating buttons tagged 0 to 4. Those with an index below comment_state are
	 * selected, e.g. "3" selects buttons 0, 1 and 2. Integer.parseInt throws if comment_state is
	 * not numeric.
	 */
	private void addButton() {
		comment_root.removeAllViews();// 重新加载时不重复添加
		for (int i = 0; i < 5; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.comment_item, comment_root, false);
			Button btn_comment = ViewHelper.get(view, R.id.btn_comment);
			btn_comment.setTag(i);
			if (StringUtil.isNotEmpty(comment_state)) {
				btn_comment.setSelected(i < (Integer.parseInt(comment_state)));
			}
			comment_root.addView(view);
		}
	}

	public void onEvent(BaseEvent event) {
		dismissDialog();
	}

	/**
	 * RESULT_OK tells the list screen to reload the list this order came from.
	 */
	public void onEvent(AcceptEvent event) {
		dismissDialog();
		ToastUtil.show(this, "接单成功");
		setResult(RESULT_OK);
		finish();
	}

	public void onEvent(FinishEvent event) {
		dismissDialog();
	}

	/**
	 * A token error ends the session through ViewHelper.doLogout.
	 */
	public void onEvent(TokenErrorEvent event) {
		dismissDialog();
		ViewHelper.doLogout(this);
	}

	public void onEvent(FailEvent event) {
		dismissDialog();
		ToastUtil.show(this, event.getErrorMsg());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_accept:
			showDialog();
			AppService.getInstance().acceptOrder(this, order_id);
			break;
		case R.id.btn_finish:
			// The remark, order id, user id and token go into one map encoded as "params". The
			// uploadFileList files are merged into "imgs". On business success the screen returns
			// RESULT_OK and closes.
			RequestParams params = new RequestParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", App.getInstance().appData.getId());
			map.put("token", App.getInstance().appData.getToken());
			map.put("order_id", order_id);
			map.put("finish_remark", finish_edit.getText().toString().trim());
			params.put("imgs", WidgetHelper.mergeStream(this, uploadFileList));
			params.put("params", RequestParamsUtil.getHttpParams(map));
			HttpUtil.post(Constants.TEST_URL + Constants.API.User.finishOrder, params, new BusinessResponseHandler(this, true) {
				@Override
				protected void onBusinessSuccess(org.json.JSONObject response, Object extra) {
					super.onBusinessSuccess(response, extra);
					ToastUtil.show(OrderDetailAct.this, "处理成功");
					setResult(RESULT_OK);
					finish();
				};
			});
			break;
		}
	}

	/**
	 * Maps statuses 1 to 4 to their display labels; any other value gives an empty string.
	 */
	private String getOrderStatus(int status) {
		String orderStatus = "";
		switch (status) {
		case 1:
			orderStatus = "未处理";
			break;
		case 2:
			orderStatus = "处理中";
			break;
		case 3:
			orderStatus = "处理完成";
			break;
		case 4:
			orderStatus = "已评价";
			break;
		}
		return orderStatus;
	}
}
