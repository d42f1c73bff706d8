/*
 * Lets the user pick a department from a fixed list of six entries built in memory and returns the
 * choice to the caller as an activity result. onCreate sets up the layout and title. initData
 * binds mList to a DepartmenAdapter, fills it and sets the item click handler. The adapter and the
 * click handler share mList, so a list position maps straight to an entry.
 */
package com.welvavo.employee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavo.base.BaseActivity;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.CommonAdapter;
import com.welvavo.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**部门
 */
public class DepartmenAct extends BaseActivity implements View.OnClickListener{

	private ListView departmen_list;
	private TextView departmen_empty;
	private DepartmenAdapter mAdapter;
	/**
	 * Backing list for mAdapter; the click handler reads it by position, so it must hold exactly
	 * what the ListView shows.
	 */
	private List<Departmen> mList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_departmen);
		
		initLeftIv();
		initTitle(R.string.departmen_title);
		
		initData();
		
	}

	/**
	 * Order matters here. The adapter is attached to the still-empty list, entries are added, and
	 * then notifyDataSetChanged redraws. The empty view is set only after that, so with six
	 * entries it stays hidden.
	 */
	private void initData() {
		departmen_list = ViewHelper.get(this, R.id.departmen_list);
		departmen_empty = ViewHelper.get(this, R.id.departmen_empty);
		mList = new ArrayList<Departmen>();
		mAdapter = new DepartmenAdapter(this, R.layout.departmen_item, mList);
		departmen_list.setAdapter(mAdapter);
		
		Departmen departmen = new Departmen();
		departmen.setDepartmen_id("1");
		departmen.setDepartmen_name("国务院");
		mList.add(departmen);
		Departmen departmen1 = new Departmen();
		departmen1.setDepartmen_id("2");
		departmen1.setDepartmen_name("全国政协");
		mList.add(departmen1);
		Departmen departmen2 = new Departmen();
		departmen2.setDepartmen_id("3");
		departmen2.setDepartmen_name("外交部");
		mList.add(departmen2);
		Departmen departmen3 = new Departmen();
		departmen3.setDepartmen_id("4");
		departmen3.setDepartmen_name("商务部");
		mList.add(departmen3);
		Departmen departmen4 = new Departmen();
		departmen4.setDepartmen_id("5");
		departmen4.setDepartmen_name("国防部");
		mList.add(departmen4);
		Departmen departmen5 = new Departmen();
		departmen5.setDepartmen_id("6");
		departmen5.setDepartmen_name("小卖部");
		mList.add(departmen5);
		
		mAdapter.notifyDataSetChanged();
		departmen_list.setEmptyView(departmen_empty);
		
		departmen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mList directly: tapping row 0 returns id "1" together with that
				// row's name.
				Departmen departmen = mList.get(position);
				Intent intent = new Intent();
				intent.putExtra("name", departmen.getDepartmen_name());
				intent.putExtra("id", departmen.getDepartmen_id());
				// The caller receives both strings under the keys name and id with RESULT_OK;
				// finish then closes the picker immediately.
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	public void onEvent(String result) {

	}
	
	public class DepartmenAdapter extends CommonAdapter<Departmen> {

		public DepartmenAdapter(Context context,int layoutId,List<Departmen> datas){
			super(context, layoutId, datas);
		}
		@Override
		public void convert(ViewHolder holder, Departmen t) {
			// Each row shows only the name; the id reaches the caller only through the click
			// result.
			holder.setText(R.id.item_name, t.getDepartmen_name());
		}

	}
	
	public class Departmen {
		private String departmen_name;
		private String departmen_id;
		public String getDepartmen_name() {
			return departmen_name;
		}
		public void setDepartmen_name(String departmen_name) {
			this.departmen_name = departmen_name;
		}
		public String getDepartmen_id() {
			return departmen_id;
		}
		public void setDepartmen_id(String departmen_id) {
			this.departmen_id = departmen_id;
		}
		
	}

}
