package com.welvavo.employee;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.welvavo.help.TaskHelper;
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

/**
 * 巡检
 */
public class InspectAct extends BaseActivity implements View.OnClickListener {

    /**
     * The address row is made editable in initView, the time row opens DateSelectAct on click, and
     * the department row only gets a title.
     */
    private TextChoiceLayout inspect_departmen, inspect_address, inspect_time;
    private EditText inspect_descripte;
    /**
     * Uri of the file the camera writes into; onActivityResult reads it back for TAKE_PHOTO, so it
     * must outlive activity recreation.
     */
    private Uri tempUri;
    /**
     * Holds the "date2" extra returned by DateSelectAct and is sent as the "time" parameter; the
     * "date1" extra is only displayed. It stays null until a date is picked.
     */
    private String time;
    // 图片
    private GridView image_root;
    private ImageGridAdapter mAdapter;
    private List<String> mList;
    private Map<String, Integer> imgs_index_map;
    private List<String> uploadFileList;
    /**
     * Directory prefix used both to name temporary photo files and to delete them in onDestroy.
     */
    private String path_prefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a TAKE_PHOTO result delivered after recreation
        // still finds the file it was written to.
        if (savedInstanceState != null) {// 拍照期间界面被系统回收重建
            tempUri = savedInstanceState.getParcelable("tempUri");
        }
        setContentView(R.layout.activity_inspect);
        initLeftIv();
        initTitle(R.string.inspect_title);
        initView();
    }

    private void initView(){
        inspect_departmen = ViewHelper.get(this, R.id.inspect_departmen);
        inspect_departmen.setTitle(getResources().getString(R.string.inspect_departmen));

        inspect_address = ViewHelper.get(this, R.id.inspect_address);
        inspect_address.setTitle(getResources().getString(R.string.inspect_address));
        inspect_address.setCanEdit(true);

        inspect_time = ViewHelper.get(this, R.id.inspect_time);
        inspect_time.setTitle(getResources().getString(R.string.inspect_time));
        inspect_time.setOnClickListener(this);

        inspect_descripte = ViewHelper.get(this, R.id.inspect_descripte);

        ViewHelper.get(this, R.id.btn_submit).setOnClickListener(this);

        image_root = ViewHelper.get(this, R.id.image_root);

        imgs_index_map = new LinkedHashMap<String, Integer>();
        path_prefix = ViewHelper.getFileSavePath(this);

        // The list starts with only the placeholder, so the grid first shows a single "add" cell.
        mList = new ArrayList<String>();
        // 添加图片按钮
        mList.add(Constant.ADD_IMG_URL);
        mAdapter = new ImageGridAdapter(this, R.layout.image_grid_item,  mList);

        image_root.setAdapter(mAdapter);
        uploadFileList = new ArrayList<>();

        image_root.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String imageUrl = mList.get(position);
                // A tap on the placeholder starts the camera; a tap on any other cell opens that
                // photo in an ImageDialog.
                if (TextUtils.equals(imageUrl, Constant.ADD_IMG_URL)) {
                    // A millisecond timestamp is appended so that each shot gets a new file name
                    // under path_prefix.
                    String path = "file://" + path_prefix
                            + System.currentTimeMillis();
                    // Must be assigned before the camera starts, because the TAKE_PHOTO branch of
                    // onActivityResult reads tempUri rather than the returned intent.
                    tempUri = Uri.parse(path);
                    WidgetHelper.startTakePhoto(InspectAct.this, tempUri);
                } else {
                    new ImageDialog(InspectAct.this, imageUrl).show();
                }
            }
        });
    }

    /**
     * Lets the user pick from the gallery, whose result returns as PHOTO_SELECT, or take a photo
     * through the same temporary-Uri path used by the grid.
     */
    private void showChooseDialog() {
        ChooseImageDialog dialog = new ChooseImageDialog(this,
                new ChooseImageDialog.ChooseImageListener() {

                    @Override
                    public void fromGallery() {
                        WidgetHelper.getImageFromGallery(InspectAct.this);
                    }

                    @Override
                    public void fromCamera() {
                        String path = "file://" + path_prefix
                                + System.currentTimeMillis();
                        tempUri = Uri.parse(path);
                        WidgetHelper.startTakePhoto(InspectAct.this, tempUri);
                    }
                });
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate.
        outState.putParcelable("tempUri", tempUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks ViewHelper to delete the temporary files under path_prefix when the screen is
        // destroyed.
        ViewHelper.deleteTempFiles(path_prefix);
    }

    public void deleteImage(String key) {
        if (StringUtil.isEmpty(key)) {
            LogUtil.i(TAG, "key is null");
            return;
        }

        imgs_index_map.remove(key);
        if (key.startsWith("file://")) {
            String s = key.substring("file://".length());
            uploadFileList.remove(s);
        }
    }

    public void onEvent(BaseEvent event) {
        ToastUtil.show(this, "提交成功");
        finish();
    }

    public void onEvent(FailEvent event) {
        ToastUtil.show(this, event.getErrorMsg());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                requestData();

                break;

            case R.id.inspect_time:
                Intent timeSelectIntent = new Intent(InspectAct.this,
                        DateSelectAct.class);
                // Request code 2 matches case 2 in onActivityResult, which reads the "date1" and
                // "date2" extras.
                startActivityForResult(timeSelectIntent, 2);
                break;
        }
    }

    private void requestData() {
        // An empty in-memory token or id is refilled from the preferences written by
        // LoginAct.saveUserInfo. If it is still empty, the user goes to LoginAct and this screen
        // finishes without sending anything.
        String token = App.getInstance().appData.getToken();
        String id = App.getInstance().appData.getId();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (StringUtil.isEmpty(token)) {
            token = preferences.getString("token", null);
            App.getInstance().appData.setToken(token);
            if(StringUtil.isEmpty(token)){
                Intent intent = new Intent(InspectAct.this, LoginAct.class);
                TaskHelper.finishAffinity(this, intent);
                this.finish();
                return;
            }
        }
        if (StringUtil.isEmpty(id)) {
            id = preferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if(StringUtil.isEmpty(id)){
                Intent intent = new Intent(InspectAct.this, LoginAct.class);
                TaskHelper.finishAffinity(this, intent);
                this.finish();
                return;
            }
        }

        String address = inspect_address.getEditText();
        String descripte = inspect_descripte.getText().toString().trim();

        // Checks run in this order and only the first missing input is reported. Nothing is sent
        // until there is an address, a description and at least one photo.
        if(StringUtil.isEmpty(address)){
            ToastUtil.show(this, "请输入巡检地点");

        }else if(StringUtil.isEmpty(descripte)){
            ToastUtil.show(this, "请出入巡检描述");

        }else if(uploadFileList.isEmpty()){
            ToastUtil.show(this, "亲，拍几张照片吧");

        }else{
            RequestParams params = RequestParamsBuilder.begin()
                    .add("token", token)
                    .add("id", id)
                    .add("descripte", descripte)
                    .add("address", address)
                    .add("time", time)
                    .end();
            // The "imgs" value is whatever WidgetHelper.mergeStream builds from all the paths in
            // uploadFileList.
            params.put("imgs", WidgetHelper.mergeStream(this, uploadFileList));

            HttpUtil.post(Constants.TEST_URL + Constants.API.User.inspection, params, new BusinessResponseHandler(this, true) {

                @Override
                protected void onBusinessSuccess(JSONObject response, Object extra) {
                    super.onBusinessSuccess(response, extra);

                    ToastUtil.show(InspectAct.this, "提交成功");
                    InspectAct.this.finish();
                }

            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = "";
        // Only RESULT_OK is handled, so a cancelled camera or gallery leaves both lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选取图片
                case Constant.PHOTO_SELECT:
                    if (data == null) {
                        LogUtil.i(TAG, "data is null");
                        return;
                    }
                    // A null path means the image could not be resolved; in that case neither list
                    // changes.
                    path = WidgetHelper.getChooseImage(this, data.getData());
                    if (path == null) break;// 获取图片失败
                    addImg(path);
                    mAdapter.notifyDataSetChanged();
                    uploadFileList.add(path);
                    break;
                // 拍摄图片
                case Constant.TAKE_PHOTO:
                    // The camera result is read from tempUri, which was set before launch, not
                    // from the returned intent.
                    path = WidgetHelper.getChooseImage(this, tempUri);
                    if (path == null) break;// 获取图片失败
                    addImg(path);
                    mAdapter.notifyDataSetChanged();
                    uploadFileList.add(path);
                    break;

                case 2:
                    inspect_time.setContent(data.getStringExtra("date1"));
                    time = data.getStringExtra("date2");
                    break;
            }
        }
    }

    /**
     * Moves the placeholder to the end, or drops it once the list is full, so mList never holds
     * more than IMG_MAX entries. With IMG_MAX taken as 4: [p1, p2, ADD] becomes [p1, p2, p3],
     * whose size 3 is below 4, so it becomes [p1, p2, p3, ADD]. The next photo gives [p1, p2, p3,
     * p4], whose size 4 is not below 4, so no placeholder is added.
     */
    private void addImg(String imagePath) {
        // remove(Object) removes the first matching entry; the placeholder is only ever present
        // once, at the end.
        mList.remove(Constant.ADD_IMG_URL);
        mList.add("file://" + imagePath);
        if (mList.size() < Constant.IMG_MAX) {
            mList.add(Constant.ADD_IMG_URL);
        }
    }

}
