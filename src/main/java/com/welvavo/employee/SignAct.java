package com.welvavo.employee;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welvavo.adapter.ImageGridAdapter;
import com.welvavo.base.BaseActivity;
import com.welvavo.data.Constant;
import com.welvavo.help.ViewHelper;
import com.welvavo.help.WidgetHelper;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.StringUtil;
import com.welvavo.widget.ChooseImageDialog;
import com.welvavo.widget.ImageDialog;
import com.welvavo.widget.TextChoiceLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//补签页面

public class SignAct extends BaseActivity implements View.OnClickListener{
	
	private TextChoiceLayout departmen_name;
	private TextChoiceLayout sign_employee;
	private TextChoiceLayout sign_time;
	private GridView image_root;
	
	/**
	 * Grid entries in order; the placeholder stays last while there are fewer than IMG_MAX
	 * entries, and is dropped once the limit is reached.
	 */
	private List<String> mList;// 图片集合
	private ImageGridAdapter mAdapter;// 图片表格适配器，用来渲染数据
	private List<String> uploadFileList;//上传图片列表
	
	private String path_prefix;// 图片保存路径
	private Uri tempUri;// URI文件对象
	private Map<String,Integer> imgs_index_map;// 图片集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring the camera target here lets a TAKE_PHOTO result still be read after the system
		// recreated the activity during capture.
		if (savedInstanceState != null) {// 拍照期间界面被系统回收重建
			tempUri = savedInstanceState.getParcelable("tempUri");
		}
		setContentView(R.layout.activity_sign);
		initLeftIv();
		initTitle(R.string.sign_title);
		initView();
	}
	
	private void initView(){
		departmen_name = ViewHelper.get(this, R.id.departmen_name);
		departmen_name.setTitle(getResources().getString(R.string.departmen_name));
		departmen_name.setOnClickListener(this);
		
		sign_employee = ViewHelper.get(this, R.id.sign_employee);
		sign_employee.setTitle(getResources().getString(R.string.sign_employee));
		sign_employee.hideArrow(true);
		sign_employee.setOnClickListener(this);
		
		sign_time = ViewHelper.get(this, R.id.sign_time);
		sign_time.setTitle(getResources().getString(R.string.sign_time));
		sign_time.setOnClickListener(this);
		
		ViewHelper.get(this, R.id.btn_submit).setOnClickListener(this);
		
		image_root = ViewHelper.get(this, R.id.image_root);
		
		imgs_index_map = new LinkedHashMap<String, Integer>();// 实例化图片集合
		path_prefix = ViewHelper.getFileSavePath(this);// 获取图片路径前缀
		mList = new ArrayList<String>();
		// The placeholder starts as the only entry, so the first grid cell opens the chooser.
		mList.add(Constant.ADD_IMG_URL);//添加加号
		mAdapter = new ImageGridAdapter(this, R.layout.image_grid_item, mList);
		image_root.setAdapter(mAdapter);
		uploadFileList = new ArrayList<String>();// 创建上传文件列表
		image_root.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String imageUrl = mList.get(position);
				if (TextUtils.equals(imageUrl, Constant.ADD_IMG_URL)) {
					showChooseDialog();
				} else {
					new ImageDialog(SignAct.this, imageUrl).show();
				}
			}
		});
	}
	
	/**
	 * 显示选择图片对话框
	 */
	private void showChooseDialog() {
		ChooseImageDialog dialog = new ChooseImageDialog(this, new ChooseImageDialog.ChooseImageListener() {
			@Override
			public void fromGallery() {
				WidgetHelper.getImageFromGallery(SignAct.this);
			}

			@Override
			public void fromCamera() {
				String tempPath = "file://" + path_prefix + System.currentTimeMillis();
				tempUri = Uri.parse(tempPath);
				WidgetHelper.startTakePhoto(SignAct.this, tempUri);
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate; without it a recreated activity would read the photo
		// from a null Uri.
		outState.putParcelable("tempUri", tempUri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Photos taken under path_prefix are removed once the screen is gone.
		ViewHelper.deleteTempFiles(path_prefix);
	}

	/**
	 * 删除图片
	 */
	public void deleteImage(String key) {
		if (StringUtil.isEmpty(key)) {
			LogUtil.i(TAG, "key is null");
		} else {
			imgs_index_map.remove(key);
			if (key.startsWith("file://")) {
				String path = key.substring("file://".length());
				uploadFileList.remove(path);// 移除要上传的列表
			}
		}
	}

	public void onEvent(String s) {
		
	}
	
	@Override
	public void onClick(View v) {
		// sign_employee and btn_submit also route here but have no case, so their clicks do
		// nothing in this method.
		switch(v.getId()){
		case R.id.departmen_name:
			Intent it0 = new Intent(this, DepartmenAct.class);
			startActivityForResult(it0, 0x1);
			break;
		case R.id.sign_time:
			Intent it1 = new Intent(this, DateSelectAct.class);
			startActivityForResult(it1, 0x2);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			// 0x1 and 0x2 are the request codes sent from onClick.
			case 0x1:
				departmen_name.setContent(data.getStringExtra("name"));
				break;
			case 0x2:
				sign_time.setContent(data.getStringExtra("date1"));
				break;
				
			case Constant.TAKE_PHOTO:// 拍照返回
				String cameraPath = WidgetHelper.getChooseImage(SignAct.this, tempUri);
				// A null path means the image could not be resolved, so neither the grid nor the
				// upload list changes.
				if (cameraPath == null) break;// 获取图片失败
				addImg(cameraPath);
				mAdapter.notifyDataSetChanged();
				uploadFileList.add(cameraPath);
				break;
			case Constant.PHOTO_SELECT:// 相册返回
				if (data == null) {
					LogUtil.i(TAG, "data is null");
					return;
				}
				// 获取选择的图片路径
				String galleryPath = WidgetHelper.getChooseImage(SignAct.this, data.getData());
				if (galleryPath == null) break;// 获取图片失败
				addImg(galleryPath);
				mAdapter.notifyDataSetChanged();
				uploadFileList.add(galleryPath);
				break;
			}
		}
	}
	
	private void addImg(String path) {
		// Trace with IMG_MAX of 3: [+] becomes [a, +], then [a, b, +]; adding c gives [a, b, c]
		// with no placeholder because the size is no longer below 3.
		mList.remove(Constant.ADD_IMG_URL);
		mList.add("file://" + path);
		if (mList.size() < Constant.IMG_MAX) {
			mList.add(Constant.ADD_IMG_URL);
		}
	}
}
