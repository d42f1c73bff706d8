/*
 * Home screen that sends taps on six tiles and a title-bar icon to other activities. Most tiles
 * open only when the account's bound-community flag in App's shared appData is set. onCreate makes
 * this activity the listener for every tile and sets App's isOpening to true; onBackPressed sets
 * it back to false only when the user actually leaves. Back has to be pressed twice within two
 * seconds to exit.
 */
package com.welvavo.employee;

import android.os.Bundle;
import android.view.View;

import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.entity.LoginEvent;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.ToastUtil;

public class MainAct extends BaseActivity implements View.OnClickListener {
	/**
	 * Time in ms of the last back press that showed the exit hint; 0 means there has been none
	 * yet.
	 */
	private long exitTime = 0;
	private Boolean isBind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initTitle(R.string.mian_title);
		initRightIv(R.drawable.icon_me, this);

		ViewHelper.get(this, R.id.main_tab_1).setOnClickListener(this);
		ViewHelper.get(this, R.id.main_tab_2).setOnClickListener(this);
		ViewHelper.get(this, R.id.main_tab_3).setOnClickListener(this);
		ViewHelper.get(this, R.id.main_tab_4).setOnClickListener(this);
		ViewHelper.get(this, R.id.main_tab_5).setOnClickListener(this);
		ViewHelper.get(this, R.id.main_tab_6).setOnClickListener(this);

		App.getInstance().isOpening = true;
		isBind = App.getInstance().appData.getIsbind();
	
	}

	public void onEvent(LoginEvent event) {
		// 登录成功
		setRequestSuccess();
		setRequestFailure(new RefreshListener() {
			@Override
			public void onRefresh() {

			}
		});
	}

	@Override
	public void onClick(View v) {

		// The flag is read from appData on each tap, so the current value is used rather than the
		// one captured in onCreate.
		Boolean isBind = App.getInstance().appData.getIsbind();

		// Tab 3 and the right icon open without the bind check; tabs 1, 2, 4, 5 and 6 show a toast
		// instead when the account is unbound.
		switch (v.getId()) {
		case R.id.main_tab_1:// 次生事件待处理
			if (isBind) {
				startActivity(OrderHomeAct.class);
			} else {
				ToastUtil.show(this, "该账号未绑定小区");
			}
			break;
		case R.id.main_tab_2:// 公共报修
			if (isBind) {
				startActivity(PublicRepairAct.class);
			} else {
				ToastUtil.show(this, "该账号未绑定小区");
			}

			break;
		case R.id.main_tab_3:// 待办事项
			startActivity(NeedDoAct.class);

			break;
		case R.id.main_tab_4:// 装修巡检
			if (isBind) {
				startActivity(DecorationInspectAct.class);
			} else {
				ToastUtil.show(this, "该账号未绑定小区");
			}
			break;
		case R.id.main_tab_5:// 工程巡检
			if (isBind) {
				startActivity(InspectAct.class);
			} else {
				ToastUtil.show(this, "该账号未绑定小区");
			}
			break;
		case R.id.main_tab_6:// 统计查询
			if (isBind) {
				startActivity(StatisticsAct.class);
			} else {
				ToastUtil.show(this, "该账号未绑定小区");
			}
			break;
		case R.id.right_iv:

			startActivity(MineAct.class);

			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Example: a first press at 10000 ms with exitTime 0 gives 10000 > 2000, so only the hint
		// shows and exitTime becomes 10000; a second press at 11500 gives 1500, so the activity
		// closes.
		if (System.currentTimeMillis() - exitTime > 2000) {
			ToastUtil.show(MainAct.this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
			App.getInstance().isOpening = false;
		}

	}

}
