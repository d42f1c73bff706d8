/*
 * Login screen. It checks that username and password are filled in, then posts them wrapped in a
 * single "params" field built by RequestParamsUtil. On business success it copies the fields of
 * the response's "data" object into App's ApplicationData, stores them with saveUserInfo, opens
 * MainAct and finishes. saveUserInfo is static so it can be called with any Context; it writes the
 * same preference keys ("token", "id") that InspectAct falls back to, then registers for push
 * messages under the user id. Failures arrive as FailEvent, which closes the dialog and shows the
 * message.
 */
package com.welvavo.employee;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.base.FailEvent;
import com.welvavo.config.Constants;
import com.welvavo.data.ApplicationData;
import com.welvavo.entity.LoginEvent;
import com.welvavo.help.BusinessResponseHandler;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.HttpUtil;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.RequestParamsUtil;
import com.welvavo.utils.StringUtil;
import com.welvavo.utils.ToastUtil;
import com.welvavo.widget.EditLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆页面
 */
public class LoginAct extends BaseActivity implements View.OnClickListener{

    private EditLayout edit_username, edit_password;
    private Button btn_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitle(R.string.login);
        initLeftIv();

        edit_username = ViewHelper.get(this, R.id.edit_username);
        edit_password = ViewHelper.get(this, R.id.edit_password);

        edit_username.setHitImage(R.drawable.icon_username);
        edit_username.setHint(getResources().getString(R.string.username));

        edit_password.setHitImage(R.drawable.icon_password);
        edit_password.setHint(getResources().getString(R.string.password));
        // Combines the text class with the password variation so the input is masked.
        edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);    //设置输入内容为密码格式

        btn_login = ViewHelper.get(this, R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                requestData();
                break;
        }
    }

    private void requestData(){
        // Both inputs are trimmed, so leading and trailing spaces in the password are dropped
        // before sending.
        String username = edit_username.getText().toString().trim();
        String password = edit_password.getText().toString().trim();

        if(StringUtil.isEmpty(username)){
            ToastUtil.show(this, "请输入用户名");
        }else if(StringUtil.isEmpty(password)){
            ToastUtil.show(this, "请输入密码");
        }else{
            // 请求数据逻辑  用户登陆
            RequestParams params = new RequestParams();
            Map<String, String> map = new HashMap<String, String>();
            map.put("username", username);
            map.put("password", password);
            // The credentials go out as one "params" value built from the map by
            // RequestParamsUtil.getHttpParams, not as separate form fields.
            params.put("params", RequestParamsUtil.getHttpParams(map));
            HttpUtil.post(Constants.TEST_URL + Constants.API.User.login, params, new BusinessResponseHandler(this, true){
                @Override
                protected void onBusinessSuccess(JSONObject response, Object extra) {
                    // 保存数据信息到 ApplicationData中
                    JSONObject jso = response.optJSONObject("data");
                    // With org.json's opt getters, a missing string field becomes "" and a missing
                    // "isbind" becomes false.
                    App.getInstance().appData.setToken(jso.optString("token"));
                    App.getInstance().appData.setId(jso.optString("id"));
                    App.getInstance().appData.setReal_name(jso.optString("real_name"));
                    App.getInstance().appData.setIsbind(jso.optBoolean("isbind"));
                    App.getInstance().appData.setTel(jso.optString("tel"));
                    App.getInstance().appData.setSex(jso.optString("sex"));
                    App.getInstance().appData.setEmployee_no(jso.optString("employee_no"));
                    App.getInstance().appData.setCommunity_name(jso.optString("community_name"));
                    App.getInstance().appData.setRole_name(jso.optString("role_name"));
                    App.getInstance().appData.setDept_name(jso.optString("dept_name"));
                    // 保存用户 数据信息到 SharePreference
                    saveUserInfo(LoginAct.this);
                    // 跳转到首页
                    startActivity(MainAct.class);
                    // saveUserInfo runs only after appData is filled, because it reads from
                    // appData rather than from the response.
                    finish();
                }
            });
        }

    }

    /**
     * Both events close the progress dialog; only the failure also shows a message.
     */
    public void onEvent(LoginEvent event){
        dismissDialog();
    }

    public void onEvent(FailEvent event){
        dismissDialog();
        ToastUtil.show(this, event.getErrorMsg());
    }

    /**
     * Copies the session fields from ApplicationData into the default SharedPreferences under keys
     * named after the fields, then registers for push messages.
     */
    public static void saveUserInfo(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        ApplicationData appData = App.getInstance().appData;
        String token = appData.getToken();
        String id = appData.getId();
        String real_name = appData.getReal_name();
        Boolean isbind = appData.getIsbind();
        String tel = appData.getTel();
        String sex = appData.getSex();
        String employee_no = appData.getEmployee_no();
        String community_name = appData.getCommunity_name();
        String role_name = appData.getRole_name();
        String dept_name = appData.getDept_name();

        editor.putString("token", token);
        editor.putString("real_name", real_name);
        editor.putString("id", id);
        editor.putBoolean("isbind", isbind);
        editor.putString("tel", tel);
        editor.putString("sex", sex);
        editor.putString("employee_no", employee_no);
        editor.putString("community_name", community_name);
        editor.putString("role_name", role_name);
        editor.putString("dept_name", dept_name);
        // commit() writes synchronously, so the values are stored before push registration starts
        // and before the caller moves on.
        editor.commit();

        // Push registration uses the user id as its account; both callbacks only log the outcome.
        XGPushManager.registerPush(context, App.getInstance().appData.getId(), new XGIOperateCallback() {
            @Override public void onSuccess(Object data, int flag) {
                LogUtil.i("TPush", "TPush register success");
            }

            @Override public void onFail(Object data, int errCode, String msg) {
                LogUtil.i("TPush", "TPush register fail ++++++++++++++++++++++++++++++++++++++++++");
            }
        });

    }

}
