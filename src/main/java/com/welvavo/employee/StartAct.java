/*
 * Splash screen that resets the app's activity stack, waits two seconds, and then reads the saved
 * login fields from the default SharedPreferences. If the token and the id are both non-empty,
 * every saved profile field is copied into the shared app data and MainAct opens. Otherwise
 * LoginAct opens. Either way the splash finishes, so Back does not return to it.
 */
package com.welvavo.employee;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;

import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.help.CustomHandler;
import com.welvavo.utils.StringUtil;

//启动页

public class StartAct extends BaseActivity {
	
	/**
	 * Runs once, when the delayed message from init arrives.
	 */
	private CustomHandler mHandler=new CustomHandler(this) {
		@Override
		protected void handleCustomMessage(Message msg) {
			SharedPreferences sharedPrefer = PreferenceManager.getDefaultSharedPreferences(StartAct.this);
			String token = sharedPrefer.getString("token", null);
			String id = sharedPrefer.getString("id", null);
			String real_name = sharedPrefer.getString("real_name", null);
			Boolean isbind=sharedPrefer.getBoolean("isbind", false);
			String tel = sharedPrefer.getString("tel", null);
			String sex = sharedPrefer.getString("sex", null);
			String employee_no = sharedPrefer.getString("employee_no", null);
			String community_name = sharedPrefer.getString("community_name", null);
			String role_name = sharedPrefer.getString("role_name", null);
			String dept_name = sharedPrefer.getString("dept_name", null);
			// Only the token and the id are required; the other fields may be null and are copied
			// as they are.
			if (!StringUtil.isEmpty(token)&&!StringUtil.isEmpty(id)) {
				App.getInstance().appData.setToken(token);
				App.getInstance().appData.setId(id);
				App.getInstance().appData.setReal_name(real_name);
				App.getInstance().appData.setIsbind(isbind);
				App.getInstance().appData.setTel(tel);
				App.getInstance().appData.setSex(sex);
				App.getInstance().appData.setEmployee_no(employee_no);
				App.getInstance().appData.setCommunity_name(community_name);
				App.getInstance().appData.setRole_name(role_name);
				App.getInstance().appData.setDept_name(dept_name);
				startActivity(MainAct.class);
			}else {
				startActivity(LoginAct.class);
			}
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the reset comes before anything the base class does
		// during creation.
		App.getInstance().activityStack.clear();
        App.getInstance().activityStackIndex = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		init();
	}
	
	private void init(){
		// The handler ignores the message code; only the 2000 ms delay matters.
		mHandler.sendEmptyMessageDelayed(0, 2000);
	}

	public void onEvent(String s) {
		
	}
}
