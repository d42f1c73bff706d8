/*
 * Shows the user's notices in two tabs, pending (index 1) and done (index 0), and keeps each tab's
 * list filled from the server. Switching the radio group or coming back from the detail screen
 * sets index and calls requestData, which shows a progress dialog and asks AppService for the
 * notice list of that status. The results arrive through the onEvent methods, which dismiss the
 * dialog and then fill one tab, log out or show an error. Tapping a row opens NeedDoDetailAct for
 * that notice's id under request code 1, so a successful action there can send the index back and
 * trigger a reload.
 */
package com.welvavo.employee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.api.AppService;
import com.welvavo.base.BaseActivity;
import com.welvavo.base.FailEvent;
import com.welvavo.base.TokenErrorEvent;
import com.welvavo.entity.NoticeEvent;
import com.welvavo.entity.NoticeWrapList;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.CommonAdapter;
import com.welvavo.utils.ToastUtil;
import com.welvavo.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own radio group, so a checked change calls onCheckedChanged with the ids that
 * onCreate gives the two buttons.
 */
public class NeedDoAct extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private ViewGroup need_layout;
    private ViewGroup done_layout;

    private ListView need_list;
    private TextView need_empty_view;
    private ListView done_list;
    private TextView done_empty_view;

    private List<NoticeEvent> needList;
    private List<NoticeEvent> doneList;
    private NoticeAdapter needAdapter;
    private NoticeAdapter doneAdapter;

    private RadioGroup order_radio;
    private RadioButton radio_need;
    private RadioButton radio_done;

    /**
     * Doubles as the status string sent to the server, so it must stay 1 or 0 to match the button
     * ids and the switch in onEvent(NoticeWrapList).
     */
    private int index = 1;// 1待办，0已办

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_do);
        initLeftIv();
        initTitle("待办事宜");

        order_radio = ViewHelper.get(this, R.id.order_radio);
        order_radio.setOnCheckedChangeListener(this);

        need_layout = ViewHelper.get(this, R.id.need_layout);
        done_layout = ViewHelper.get(this, R.id.done_layout);
        radio_need = ViewHelper.get(this, R.id.radio_need);
        // Marks the pending tab as selected at start, matching the initial index of 1 and the
        // status "1" that initData requests.
        radio_need.setSelected(true);
        // Ids are replaced with 1 and 0 so that checkedId in onCheckedChanged can be copied
        // straight into index and compared against it.
        radio_need.setId(1);
        radio_done = ViewHelper.get(this, R.id.radio_done);
        radio_done.setId(0);

        need_list = ViewHelper.get(this, R.id.need_list);
        need_empty_view = ViewHelper.get(this, R.id.need_empty_view);
        done_list = ViewHelper.get(this, R.id.done_list);
        done_empty_view = ViewHelper.get(this, R.id.done_empty_view);

        need_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NeedDoAct.this, NeedDoDetailAct.class);
                // Sends the current tab's index along, and the detail screen returns it so this
                // screen reloads the same tab.
                intent.putExtra("index", index);
                intent.putExtra("id", needList.get(position).getId());
                startActivityForResult(intent, 1);
            }
        });

        done_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NeedDoAct.this, NeedDoDetailAct.class);
                intent.putExtra("index", index);
                intent.putExtra("id", doneList.get(position).getId());
                startActivityForResult(intent, 1);
            }
        });

        // Must run after the list views are looked up, because initData attaches the adapters to
        // them.
        initData();
    }

    /**
     * Each adapter wraps its list object directly, so later clear and addAll calls on needList or
     * doneList show up after notifyDataSetChanged without a new adapter.
     */
    private void initData() {
        needList = new ArrayList<NoticeEvent>();
        needAdapter = new NoticeAdapter(this, R.layout.notice_item, needList);
        need_list.setAdapter(needAdapter);

        doneList = new ArrayList<NoticeEvent>();
        doneAdapter = new NoticeAdapter(this, R.layout.notice_item, doneList);
        done_list.setAdapter(doneAdapter);

        requestData("1");
    }

    private void requestData(String status) {
        showDialog();
        AppService.getInstance().queryNoticeList(this, status);
    }

    public void onEvent(TokenErrorEvent event) {
        dismissDialog();
        ViewHelper.doLogout(this);
    }

    /**
     * The tab that gets the data is chosen by index as it stands when the response arrives, and
     * only that tab's layout is made visible. For example, with index 0 the rows replace doneList
     * and need_layout is hidden.
     */
    public void onEvent(NoticeWrapList wrap) {
        dismissDialog();
        switch (index) {
        case 1:
            need_layout.setVisibility(View.VISIBLE);
            done_layout.setVisibility(View.GONE);
            needList.clear();
            needList.addAll(wrap.getList());
            needAdapter.notifyDataSetChanged();
            // The empty view is attached only after the first load, so the placeholder text is not
            // shown before any data has come back.
            need_list.setEmptyView(need_empty_view);
            break;

        case 0:
            need_layout.setVisibility(View.GONE);
            done_layout.setVisibility(View.VISIBLE);
            doneList.clear();
            doneList.addAll(wrap.getList());
            doneAdapter.notifyDataSetChanged();
            done_list.setEmptyView(done_empty_view);
            break;
        }
    }

    public void onEvent(FailEvent event) {
        dismissDialog();
        ToastUtil.show(this, event.getErrorMsg());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled detail screen returns something other than RESULT_OK, and the method returns
        // before data is read, so no reload happens.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case 1:
            // Falls back to the pending tab (1) if the returned intent has no index.
            index = data.getIntExtra("index", 1);
            radio_need.setSelected(index == 1);
            radio_done.setSelected(index == 0);
            requestData(index + "");
            break;

        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skips the request when the checked button already matches index, so checking the current
        // tab again does not reload it.
        if (index != checkedId) {
            index = checkedId;
            radio_need.setSelected(index == 1);
            radio_done.setSelected(index == 0);
            requestData(index + "");
        }
    }

    /**
     * Fills notice_item rows with a type label, the content and the creation time for each
     * NoticeEvent.
     */
    public class NoticeAdapter extends CommonAdapter<NoticeEvent> {
        public NoticeAdapter(Context context, int layoutId, List<NoticeEvent> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, NoticeEvent t) {
            // Type 0 is labelled as a system notice and type 1 as a pending item; any other type
            // leaves notice_type unset by this method.
            switch (t.getType()) {
            case 0:
                holder.setText(R.id.notice_type, "[系统通知]");
                break;

            case 1:
                holder.setText(R.id.notice_type, "[待办事项]");
                break;
            }
            holder.setText(R.id.notice_content, t.getContent());
            holder.setText(R.id.notice_time, t.getCreate_time());
        }
    }
}
