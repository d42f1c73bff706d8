/*
 * Picker for leave length. It fills a list with five fixed entries (1 to 5 days), and when the
 * user taps one it returns that entry's name, id and value as result extras and finishes.
 * LeaveDays is a plain holder for three strings, and LeaveDaysAdapter shows only each entry's
 * name, using the department item layout. LeaveApplyAct starts this screen for SELECT_LEAVE_DAYS
 * and reads the "name" and "value" extras.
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
        // The adapter shares mList, so the entries added below appear after notifyDataSetChanged.
        mAdapter = new LeaveDaysAdapter(this, R.layout.departmen_item, mList);
        leave_list.setAdapter(mAdapter);

        // Each id is one higher than its value: "1天" has id "2" and value "1", up to "5天" with id
        // "6" and value "5".
        LeaveDays leaveDays = new LeaveDays();
        leaveDays.setLeave_id("2");
        leaveDays.setLeave_name("1天");
        leaveDays.setLeave_value("1");
        mList.add(leaveDays);
        LeaveDays leaveDays1 = new LeaveDays();
        leaveDays1.setLeave_id("3");
        leaveDays1.setLeave_name("2天");
        leaveDays1.setLeave_value("2");
        mList.add(leaveDays1);
        LeaveDays leaveDays2 = new LeaveDays();
        leaveDays2.setLeave_id("4");
        leaveDays2.setLeave_name("3天");
        leaveDays2.setLeave_value("3");
        mList.add(leaveDays2);
        LeaveDays leaveDays3 = new LeaveDays();
        leaveDays3.setLeave_id("5");
        leaveDays3.setLeave_name("4天");
        leaveDays3.setLeave_value("4");
        mList.add(leaveDays3);
        LeaveDays leaveDays4 = new LeaveDays();
        leaveDays4.setLeave_id("6");
        leaveDays4.setLeave_name("5天");
        leaveDays4.setLeave_value("5");
        mList.add(leaveDays4);
        // Needed because the items were added after the adapter was attached.
        mAdapter.notifyDataSetChanged();

        leave_list.setEmptyView(leave_empty);

        leave_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position maps straight to mList, since the list has no header rows.
                LeaveDays leaveDays = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("name", leaveDays.getLeave_name());
                intent.putExtra("id", leaveDays.getLeave_id());
                intent.putExtra("value", leaveDays.getLeave_value());
                // The caller handles only RESULT_OK, so this code is what makes the choice count.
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

    /**
     * Inner (non-static) holder for one list entry: id, display name and the value sent with the
     * leave request.
     */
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
            // Only the display name is bound; id and value are used only in the click result.
            holder.setText(R.id.item_name, t.getLeave_name());
        }
    }

}
