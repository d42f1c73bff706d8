/*
 * Lets the user pick a room and then opens the decoration list for it. Tapping any of the three
 * fields opens BuildingSelectAct for a result with request code 1. The returned extras fill the
 * fields and fanghao, and OK proceeds only once fanghao is set, passing it to DecorationListAct as
 * "room_no".
 */
package com.welvavo.employee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvavo.base.BaseActivity;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.StringUtil;
import com.welvavo.utils.ToastUtil;

public class DecorationInspectAct extends BaseActivity implements View.OnClickListener {

	private Button btn_ok;
	/**
	 * These are tapped to start the selection screen, not typed into.
	 */
	private TextView edit_louhao;
	private TextView edit_danyuan;
	private TextView edit_fanghao;
	private String louhao;
	private String danyuan;
	private String fanghao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decoration_inspect);
		initLeftIv();
		initTitle("房间选择");
		edit_louhao = ViewHelper.get(this, R.id.edit_louhao);
		edit_danyuan = ViewHelper.get(this, R.id.edit_danyuan);
		edit_fanghao = ViewHelper.get(this, R.id.edit_fanghao);
		btn_ok = ViewHelper.get(this, R.id.btn_ok);
		edit_louhao.setOnClickListener(this);
		edit_danyuan.setOnClickListener(this);
		edit_fanghao.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_louhao:
		case R.id.edit_danyuan:
		case R.id.edit_fanghao:
			toBuildingSelect();
			break;
		case R.id.btn_ok:
			// fanghao stays null until a selection result arrives, so pressing OK first only shows
			// a toast.
			if (StringUtil.isEmpty(fanghao)) {
				ToastUtil.show(this, "请选择房间号");
				return;
			}
			Intent intent = new Intent(this, DecorationListAct.class);
			intent.putExtra("room_no", fanghao);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	private void toBuildingSelect() {
		Intent intent = new Intent(this, BuildingSelectAct.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Codes are kept for building, unit and room, but building and room are shown by
				// their names. The unit is shown by its code.
				louhao = data.getStringExtra("building_no");
				danyuan = data.getStringExtra("unit_no");
				// This room code is the only value OK passes on.
				fanghao = data.getStringExtra("room_no");
				edit_louhao.setText(data.getStringExtra("building_name"));
				edit_danyuan.setText(danyuan);
				edit_fanghao.setText(data.getStringExtra("room_name"));
				break;
			}
		}
	}

	public void onEvent(String s) {
	}

}
