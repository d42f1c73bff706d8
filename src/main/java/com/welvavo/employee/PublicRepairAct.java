package com.welvavo.employee;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.welvavo.adapter.ImageGridAdapter;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.base.BaseEvent;
import com.welvavo.base.FailEvent;
import com.welvavo.config.Constants;
import com.welvavo.data.Constant;
import com.welvavo.help.BusinessResponseHandler;
import com.welvavo.help.RequestParamsBuilder;
import com.welvavo.help.ViewHelper;
import com.welvavo.help.WidgetHelper;
import com.welvavo.utils.HttpUtil;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.StringUtil;
import com.welvavo.utils.ToastUtil;
import com.welvavo.widget.ChooseImageDialog;
import com.welvavo.widget.ImageDialog;
import com.welvavo.widget.TextChoiceLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PublicRepairAct extends BaseActivity implements View.OnClickListener {

	public static final int SELECT_TYPE = 0x1;

	private TextChoiceLayout select_type;// 故障类型
	private TextChoiceLayout fault_address;// 故障地址
	private GridView image_root;

	private EditText repair_edit;

	private Map<String, Integer> imgs_index_map;
	private List<String> mList; // 图片数据列表
	private ImageGridAdapter mAdapter;
	private Uri tempUri;
	private List<String> uploadFileList; // 上传的图片路径
	/**
	 * Folder where camera captures are written; onDestroy deletes the temp files under it.
	 */
	private String path_prefix;
	private String type_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored first so that a TAKE_PHOTO result arriving after recreation still knows where
		// the camera wrote the photo.
		if (savedInstanceState != null) {// 拍照期间界面被系统回收重建
			tempUri = savedInstanceState.getParcelable("tempUri");
		}
		setContentView(R.layout.activity_public_repair);
		initLeftIv();
		initTitle(R.string.public_repair);

		// 故障类型
		select_type = ViewHelper.get(this, R.id.select_type);
		select_type.setTitle("故障类型");
		select_type.setHint("请选择故障类型");
		select_type.setOnClickListener(this);
		// 故障地址
		fault_address = ViewHelper.get(this, R.id.fault_address);
		fault_address.setTitle("地点");
		fault_address.setCanEdit(true);

		ViewHelper.get(this, R.id.btn_submit).setOnClickListener(this);

		image_root = ViewHelper.get(this, R.id.image_root);

		repair_edit = ViewHelper.get(this, R.id.repair_edit);

		initData();
	}

	private void initData() {
		imgs_index_map = new LinkedHashMap<String, Integer>();
		path_prefix = ViewHelper.getFileSavePath(this);

		mList = new ArrayList<String>();
		// placeholder entry that opens the image chooser
		mList.add(Constant.ADD_IMG_URL);
		mAdapter = new ImageGridAdapter(this, R.layout.image_grid_item, mList);
		image_root.setAdapter(mAdapter);

		uploadFileList = new ArrayList<String>();

		image_root.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The placeholder tile opens the chooser, and any other tile previews that image.
				String imageUrl = mList.get(position);
				if (TextUtils.equals(imageUrl, Constant.ADD_IMG_URL)) {
					showChooseDialog();
				} else {
					new ImageDialog(PublicRepairAct.this, imageUrl).show();
				}
			}
		});

	}

	private void showChooseDialog() {
		ChooseImageDialog dialog = new ChooseImageDialog(this,
				new ChooseImageDialog.ChooseImageListener() {

					@Override
					public void fromGallery() {
						WidgetHelper.getImageFromGallery(PublicRepairAct.this);
					}

					@Override
					public void fromCamera() {
						// The millisecond timestamp gives each capture its own file name under
						// path_prefix.
						String tempPath = "file://" + path_prefix
								+ System.currentTimeMillis();
						tempUri = Uri.parse(tempPath);
						WidgetHelper.startTakePhoto(PublicRepairAct.this,
								tempUri);
					}
				});
		dialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("tempUri", tempUri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewHelper.deleteTempFiles(path_prefix);
	}

	public void deleteImage(String key) {
		if (StringUtil.isEmpty(key)) {
			LogUtil.i(TAG, "key is null");
		} else {
			imgs_index_map.remove(key);
			if (key.startsWith("file://")) {
				String s = key.substring("file://".length());
				uploadFileList.remove(s);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so earlier choices stay as they were.
		if (resultCode == RESULT_OK) {
			String path;
			switch (requestCode) {
			case SELECT_TYPE:
				select_type.setContent(data.getStringExtra("name"));
				// type_id is checked along with the shown name before submitting.
				type_id = data.getStringExtra("id");
				break;

			case Constant.PHOTO_SELECT: // image picked from gallery
				// Only the gallery path reads the picked image from data.getData().
				if (data == null) {
					LogUtil.i(TAG, "data is null");
					return;
				}
				path = WidgetHelper.getChooseImage(this, data.getData());
				if (path == null) break;// 获取图片失败
				addImg(path);
				mAdapter.notifyDataSetChanged();
				uploadFileList.add(path);
				break;

			case Constant.TAKE_PHOTO: // photo taken with camera
				// The camera wrote to tempUri, so the image is read from there rather than from
				// data.
				path = WidgetHelper.getChooseImage(this, tempUri);
				if (path == null) break;// 获取图片失败
				addImg(path);
				mAdapter.notifyDataSetChanged();
				uploadFileList.add(path);
				break;
			}
		}
	}

	public void onEvent(BaseEvent ev) {
		ToastUtil.show(this, "提交成功");
		finish();
	}

	public void onEvent(FailEvent ev) {
		ToastUtil.show(this, ev.getErrorMsg());
	}

	/**
	 * The placeholder is removed, the new image is appended, and the placeholder is added back
	 * only while there is room. With IMG_MAX of 3, [a, b, ADD] becomes [a, b, c] with no add tile,
	 * while [a, ADD] becomes [b, ...] as [a, b, ADD].
	 */
	private void addImg(String path) {
		mList.remove(Constant.ADD_IMG_URL);
		mList.add("file://" + path);
		if (mList.size() < Constant.IMG_MAX) {
			mList.add(Constant.ADD_IMG_URL);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_type:
			Intent intent = new Intent(this, FaultTypeAct.class);
			startActivityForResult(intent, SELECT_TYPE);
			break;

		case R.id.btn_submit:
			requestData();
			break;
		}
	}

	private void requestData() {
		// Fields are checked in order (type, place, description, photos), and only the first
		// failure shows a toast before returning.
		String descripte = repair_edit.getText().toString().trim();
		if (StringUtil.isEmpty(select_type.getContent())
				|| StringUtil.isEmpty(type_id)) {
			ToastUtil.show(this, "请选择故障类型");
			return;
		}

		String address = fault_address.getEditText();
		if (StringUtil.isEmpty(address)) {
			ToastUtil.show(this, "请输入报障地点");
			return;
		}

		if (StringUtil.isEmpty(descripte)) {
			ToastUtil.show(this, "请选择报障详情");
			return;
		}
		// At least one photo is required, because the request always sends the merged images.
		if (uploadFileList.isEmpty()) {
			ToastUtil.show(this, "亲，拍几张照片吧");
			return;
		}
		RequestParams params = RequestParamsBuilder.begin()
				.add("token", App.getInstance().appData.getToken())
				.add("id", App.getInstance().appData.getId())
				.add("descripte", descripte).add("work_space", address)
				.add("order_type", "1").add("type_id", type_id).end();
		// mergeStream combines every path in uploadFileList into the single "imgs" field.
		params.put("imgs",
				WidgetHelper.mergeStream(this, uploadFileList));

		HttpUtil.post(Constants.TEST_URL + Constants.API.User.submitFault, params,
				new BusinessResponseHandler(this, true) {
					@Override
					protected void onBusinessSuccess(JSONObject response,
							Object extra) {
						// On success the screen shows a toast and closes, the same as the
						// BaseEvent handler.
						super.onBusinessSuccess(response, extra);
						ToastUtil.show(PublicRepairAct.this, "提交成功");
						PublicRepairAct.this.finish();
					}
				});
	}
}
