/*
 * Shows a tree of fault types and returns the leaf the user picks. requestData shows a dialog and
 * asks AppService for the types. Each of the three onEvent handlers dismisses that dialog, then
 * fills mList, logs out, or shows the error message. Clicks walk down the tree in place by
 * replacing mList's contents with a node's children until the user picks a node with no children.
 */
package com.welvavo.employee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.api.AppService;
import com.welvavo.adapter.SimpleListAdapter;
import com.welvavo.base.BaseActivity;
import com.welvavo.base.FailEvent;
import com.welvavo.base.TokenErrorEvent;
import com.welvavo.entity.Type;
import com.welvavo.entity.TypeWrapList;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**故障类型
 */
public class FaultTypeAct extends BaseActivity implements View.OnClickListener{

	private ListView type_listview;
	
	private SimpleListAdapter mAdapter;
	private List<Type> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fault_type);
		
		initLeftIv();
		initTitle(R.string.repair_type);
		
		type_listview = ViewHelper.get(this, R.id.type_listview);
		
		mList = new ArrayList<>();
		mAdapter = new SimpleListAdapter(this,R.layout.simple_list_item,mList);
		type_listview.setAdapter(mAdapter);
		
		requestData();
		
		type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Type type = mList.get(position);
				// A null or empty child list marks a leaf, whose type_no, name and id go back with
				// RESULT_OK. Otherwise the same list and adapter are reused, so after descending,
				// positions refer to the children.
				if(type.getChilds() == null || type.getChilds().isEmpty()){
					Intent intent = new Intent();
					intent.putExtra("type_no", type.getType_no());
					intent.putExtra("name", type.getName());
					intent.putExtra("id", type.getId());
					setResult(RESULT_OK, intent);
					finish();
				}else{
					// descend into the sub-types
					mList.clear();
					mList.addAll(type.getChilds());
					mAdapter.notifyDataSetChanged();
				}
				
			}
			
		});
		
	}
	
	private void requestData(){
		showDialog();
		AppService.getInstance().getFaultType(this);
	}
	
	public void onEvent(TypeWrapList result){
		dismissDialog();
		// Appends to mList rather than replacing its contents.
		mList.addAll(result.getList());
		mAdapter.notifyDataSetChanged();
	}
	public void onEvent(TokenErrorEvent event){
		dismissDialog();
		ViewHelper.doLogout(this);
	}
	public void onEvent(FailEvent event){
		dismissDialog();
		ToastUtil.show(this, event.getErrorMsg());
	}
	@Override
	public void onClick(View v) {
		
	}

}
