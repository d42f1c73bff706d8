/*
 * Password change form. Tapping save checks the three fields and, if they pass, sends the old and
 * new password through AppService while a progress dialog shows. The reply arrives through
 * onEvent. On success the stored token, id and real name are cleared from appData and the default
 * SharedPreferences, and LoginAct is opened through TaskHelper.finishAffinity. A failure shows the
 * server message, and a token error logs out through ViewHelper.
 */
package com.welvavo.employee;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.api.AppService;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.base.BaseEvent;
import com.welvavo.base.FailEvent;
import com.welvavo.base.TokenErrorEvent;
import com.welvavo.help.TaskHelper;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.StringUtil;
import com.welvavo.utils.ToastUtil;

public class ModifyPasswordAct extends BaseActivity implements View.OnClickListener {

	private EditText old_edit, new_edit1, new_edit2;
	private Button btn_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);

		initLeftIv();
		initTitle(R.string.modify_password);

		old_edit = ViewHelper.get(this, R.id.old_edit);
		new_edit1 = ViewHelper.get(this, R.id.new_edit1);
		new_edit2 = ViewHelper.get(this, R.id.new_edit2);
		btn_save = ViewHelper.get(this, R.id.btn_save);

		btn_save.setOnClickListener(this);
	}

	public void onEvent(BaseEvent event) {
		dismissDialog();
		ToastUtil.show(this, "修改成功,请重新登陆");

		// Only these three fields are cleared here, first in memory and then on disk under the
		// same keys.
		App.getInstance().appData.setToken(null);
		App.getInstance().appData.setId(null);
		App.getInstance().appData.setReal_name(null);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("token", null);
		editor.putString("id", null);
		editor.putString("real_name", null);
		editor.commit();

		Intent intent = new Intent(this, LoginAct.class);
		TaskHelper.finishAffinity(this, intent);

		finish();

	}

	public void onEvent(FailEvent event) {
		dismissDialog();
		ToastUtil.show(this, event.getErrorMsg());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_save:
			requestData();
			break;
		default:
			break;
		}

	}

	public void onEvent(TokenErrorEvent event) {
		dismissDialog();
		ViewHelper.doLogout(this);
	}

	/* 修改密码 */
	private void requestData() {

		// All three values are trimmed, so leading or trailing spaces play no part in the checks
		// or in what is sent.
		String old_password = old_edit.getText().toString().trim();
		String new_password = new_edit1.getText().toString().trim();
		String new_password2 = new_edit2.getText().toString().trim();

		// The checks run in order and only the first failing one shows a toast. Example: old "a",
		// new "b", confirm "c" passes the three empty checks and stops at the mismatch, so no
		// request is sent.
		if (StringUtil.isEmpty(old_password)) {
			ToastUtil.show(this, "请输入当前密码");
		} else if (StringUtil.isEmpty(new_password)) {
			ToastUtil.show(this, "请输入新密码");
		} else if (StringUtil.isEmpty(new_password2)) {
			ToastUtil.show(this, "请确认新密码");
		} else if (!TextUtils.equals(new_password, new_password2)) {
			ToastUtil.show(this, "两次密码输入不一致");
		} else {
			showDialog();
			// Only the new value is sent; the confirmation is used just for the equality check.
			AppService.getInstance().modifyPassword(this, old_password, new_password);
		}
	}

}
