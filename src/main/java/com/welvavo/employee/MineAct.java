/*
 * Profile menu screen in which each row opens another activity. Three rows open only when appData
 * says the account is bound to a community, and one asks for a phone number in a dialog before
 * opening the house list. The logout button wipes the session from both the in-memory appData held
 * by App and the default SharedPreferences. It then hands a LoginAct intent to
 * TaskHelper.finishAffinity, calls XGPushManager.unregisterPush and finishes.
 */
package com.welvavo.employee;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.help.TaskHelper;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.ToastUtil;
import com.welvavo.widget.MemberDialog;

public class MineAct extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);

		initLeftIv();
		initTitle(R.string.mine_title);
		initView();
	}

	private void initView() {
		ViewHelper.get(this, R.id.mine_info).setOnClickListener(this);
		ViewHelper.get(this, R.id.mine_dispose).setOnClickListener(this);
		ViewHelper.get(this, R.id.mine_house).setOnClickListener(this);
		ViewHelper.get(this, R.id.mine_submit).setOnClickListener(this);
		ViewHelper.get(this, R.id.mine_code).setOnClickListener(this);
		ViewHelper.get(this, R.id.mine_leave).setOnClickListener(this);
		ViewHelper.get(this, R.id.modify_password).setOnClickListener(this);
		ViewHelper.get(this, R.id.btn_logout).setOnClickListener(this);
	}

	public void onEvent(String event) {

	}

	@Override
	public void onClick(View v) {
		// Read once per tap; only the dispose, submit and leave rows use it.
		Boolean isBind = App.getInstance().appData.getIsbind();

		switch (v.getId()) {
		case R.id.mine_info:
			startActivity(UserInfoAct.class);
			break;
		case R.id.mine_house:// 按手机号查询房屋信息
			// The dialog calls onNext with the entered number, which is passed on to HouseListAct
			// under the key "mobile_no".
			MemberDialog dialog = new MemberDialog(this, new MemberDialog.OnNextEvent() {
				
				@Override
				public void onNext(String tel) {
					Intent intent = new Intent(MineAct.this, HouseListAct.class);
					intent.putExtra("mobile_no", tel);
					startActivity(intent);
				}
			});
			dialog.show();
			break;
		case R.id.mine_dispose:// 次生事件处理（需绑定小区）
			if (isBind) {
				startActivity(MineDisposeAct.class);
			} else {
				ToastUtil.show(this, "该账号未绑定小区");
			}
			break;
		case R.id.mine_submit:// 递交的次生事件（需绑定小区）
			if (isBind) {
				startActivity(MineSubmitAct.class);
			} else {
				ToastUtil.show(this, "该账号未绑定小区");
			}
			break;
		case R.id.mine_leave:// 离职说明（需绑定小区）
			if (isBind) {
				startActivity(MineLeaveAct.class);
			} else {
				ToastUtil.show(this, "该账号未绑定小区");
			}
			break;
		case R.id.mine_code:// 我的二维码
			startActivity(MineCodeAct.class);
			break;
		case R.id.modify_password:
			startActivity(ModifyPasswordAct.class);
			break;
		case R.id.btn_logout:// 退出登录

			// The in-memory fields are cleared first, so no later read of appData in this process
			// still sees the old token or identity.
			App.getInstance().appData.setToken(null);
			App.getInstance().appData.setId(null);
			App.getInstance().appData.setReal_name(null);
			App.getInstance().appData.setIsbind(null);
			App.getInstance().appData.setTel(null);
			App.getInstance().appData.setSex(null);
			App.getInstance().appData.setEmployee_no(null);
			App.getInstance().appData.setCommunity_name(null);
			App.getInstance().appData.setRole_name(null);
			App.getInstance().appData.setDept_name(null);

			// The same keys are cleared on disk; isbind is stored as false rather than null
			// because it is a boolean preference. commit writes synchronously, so the cleared
			// values are stored before the login screen starts.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("token", null);
			editor.putString("id", null);
			editor.putString("real_name", null);
			editor.putBoolean("isbind", false);
			editor.putString("tel", null);
			editor.putString("sex", null);
			editor.putString("employee_no", null);
			editor.putString("community_name", null);
			editor.putString("role_name", null);
			editor.putString("dept_name", null);
			editor.commit();

			Intent intent = new Intent(this, LoginAct.class);
			TaskHelper.finishAffinity(this, intent);

			// The result comes back through the callback; both outcomes are only logged and
			// neither changes the logout, which has already been done above.
			XGPushManager.unregisterPush(getApplicationContext(), new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					LogUtil.i(TAG, "unregisterPush success:" + data);
				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					LogUtil.i(TAG, "unregisterPush fail:" + data);
				}
			});

			finish();
			break;
		default:
			break;
		}
	}
}
