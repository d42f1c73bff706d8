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

public class LeaveDaysAct extends BaseActivity implements View.OnClickListener {

    private ListView leave_list;
    private List<LeaveDays> mList;
    private LeaveDaysAdapter mAdapter;
    private TextView leave_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_days);
        initLeftIv();
        initTitle(R.string.day_title);
        initData();
    }

    private void initData() {
        leave_list = ViewHelper.get(this, R.id.leave_list);
        leave_empty = ViewHelper.get(this, R.id.departmen_empty);
        mList = new ArrayList<LeaveDays>();
        mAdapter = new LeaveDaysAdapter(this, R.layout.departmen_item, mList);
        leave_list.setAdapter(mAdapter);

        LeaveDays lll = new LeaveDays();
        lll.setLeave_id("2");
        lll.setLeave_name("1天");
        lll.setLeave_value("1");
        mList.add(lll);
        LeaveDays lll1 = new LeaveDays();
        lll1.setLeave_id("3");
        lll1.setLeave_name("2天");
        lll1.setLeave_value("2");
        mList.add(lll1);
        LeaveDays lll2 = new LeaveDays();
        lll2.setLeave_id("4");
        lll2.setLeave_name("3天");
        lll2.setLeave_value("3");
        mList.add(lll2);
        LeaveDays lll3 = new LeaveDays();
        lll3.setLeave_id("5");
        lll3.setLeave_name("4天");
        lll3.setLeave_value("4");
        mList.add(lll3);
        LeaveDays lll4 = new LeaveDays();
        lll4.setLeave_id("6");
        lll4.setLeave_name("5天");
        lll4.setLeave_value("5");
        mList.add(lll4);
        mAdapter.notifyDataSetChanged();

        leave_list.setEmptyView(leave_empty);

        leave_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                LeaveDays lll = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("name", lll.getLeave_name());
                intent.putExtra("id", lll.getLeave_id());
                intent.putExtra("value", lll.getLeave_value());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void onEvent(String s) {

    }

    @Override
    public void onClick(View v) {

    }

    public class LeaveDays{
        private String leave_id, leave_name, leave_value;

        public String getLeave_value() {
            return leave_value;
        }

        public void setLeave_value(String leave_value) {
            this.leave_value = leave_value;
        }

        public String getLeave_name() {
            return leave_name;
        }

        public void setLeave_name(String leave_name) {
            this.leave_name = leave_name;
        }

        public String getLeave_id() {
            return leave_id;
        }

        public void setLeave_id(String leave_id) {
            this.leave_id = leave_id;
        }

    }

    public class LeaveDaysAdapter extends CommonAdapter<LeaveDays> {
        public LeaveDaysAdapter(Context context, int layoutId, List<LeaveDays> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, LeaveDays t) {
            holder.setText(R.id.item_name, t.getLeave_name());
        }
    }

}
