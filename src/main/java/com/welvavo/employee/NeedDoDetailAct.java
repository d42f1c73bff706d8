/*
 * Shows the details of one notice's work order and lets the user trigger the supervising action on
 * it. The notice id and tab index come from the intent that NeedDoAct sends. initData then posts
 * for the notice detail and passes the parsed NoticeEvent to onEvent(NoticeEvent), which fills the
 * screen and stores order_id. The supervising button sends notice_id and order_id through
 * AppService. On success it returns RESULT_OK with the same index, so the list screen reloads that
 * tab. XGViewHelper is called from onStart, onStop and onBackPressed, and can supply a different
 * notice_id in onStart, which causes a reload.
 */
package com.welvavo.employee;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.api.AppService;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.welvavo.adapter.ImageGridAdapter;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.base.FailEvent;
import com.welvavo.base.TokenErrorEvent;
import com.welvavo.config.Constants;
import com.welvavo.entity.NoticeEvent;
import com.welvavo.entity.OrderDetailEvent;
import com.welvavo.entity.SupervisingEvent;
import com.welvavo.help.BusinessResponseHandler;
import com.welvavo.help.TaskHelper;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.HttpUtil;
import com.welvavo.utils.RequestParamsUtil;
import com.welvavo.utils.StringUtil;
import com.welvavo.utils.ToastUtil;
import com.welvavo.utils.XGViewHelper;
import com.welvavo.widget.ImageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NeedDoDetailAct extends BaseActivity {
    private GridView img_root;
    private Button btn_supervising;
    private ViewGroup order_time_layout;

    private String notice_id;
    private String order_id;
    /**
     * Received from the list screen and handed back unchanged in the result, defaulting to 1 (the
     * pending tab).
     */
    private int index;

    private ImageGridAdapter mAdapter;
    private String[] mImgs;
    private List<String> mList;

    /**
     * Created in onCreate before onStart runs, since onStart, onStop and onBackPressed all call
     * it.
     */
    private XGViewHelper xgViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_detail);
        initLeftIv();
        initTitle("待办详情");
        img_root = ViewHelper.get(this, R.id.img_root);
        btn_supervising = ViewHelper.get(this, R.id.btn_supervising);
        order_time_layout = ViewHelper.get(this, R.id.order_time_layout);
        btn_supervising.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog();
                // order_id is only set once onEvent(NoticeEvent) has run, so a press before the
                // detail loads sends whatever order_id holds at that moment.
                AppService.getInstance().supervisingNotice(NeedDoDetailAct.this, notice_id, order_id);
            }
        });

        xgViewHelper = new XGViewHelper(this);

        notice_id = getIntent().getStringExtra("id");
        index = getIntent().getIntExtra("index", 1);
        // Without an id in the intent nothing is requested here; onStart may still load a notice
        // if xgViewHelper supplies one.
        if (notice_id != null) {
            initData(notice_id);
        }
    }

    /**
     * Fills in a missing token or user id from the default SharedPreferences and writes it back to
     * app data. If either is still empty, it starts LoginAct through TaskHelper.finishAffinity and
     * finishes without sending a request.
     */
    private void initData(String notice_id) {
        String token = App.getInstance().appData.getToken();
        String id = App.getInstance().appData.getId();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (StringUtil.isEmpty(token)) {
            token = sp.getString("token", null);
            App.getInstance().appData.setToken(token);
            if (StringUtil.isEmpty(token)) {
                Intent intent = new Intent(this, LoginAct.class);
                TaskHelper.finishAffinity(this, intent);
                finish();
                return;
            }
        }
        if (StringUtil.isEmpty(id)) {
            id = sp.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {
                Intent intent = new Intent(this, LoginAct.class);
                TaskHelper.finishAffinity(this, intent);
                finish();
                return;
            }
        }
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        map.put("notice_id", notice_id);
        map.put("token", token);
        map.put("id", id);
        // The three values are not sent as separate fields; RequestParamsUtil.getHttpParams turns
        // the map into a single value under the key "params".
        params.put("params", RequestParamsUtil.getHttpParams(map));
        HttpUtil.post(Constants.TEST_URL + Constants.API.User.GET_NOTICE_DETAIL, params, new BusinessResponseHandler(this, true) {
            @Override
            protected void onBusinessSuccess(JSONObject response, Object extra) {
                super.onBusinessSuccess(response, extra);
                // The "data" field of the response is parsed with Gson into a NoticeEvent and
                // handed straight to onEvent in this class, not through AppService.
                NoticeEvent event = new Gson().fromJson(response.optString("data"), NoticeEvent.class);
                NeedDoDetailAct.this.onEvent(event);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // A non-null result from xgViewHelper replaces notice_id with its "notice_id" field and
        // reloads the detail for that notice.
        JSONObject jo = xgViewHelper.onStart();
        if (jo != null) {
            notice_id = jo.optString("notice_id");
            initData(notice_id);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when xgViewHelper returns true.
        if (xgViewHelper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        xgViewHelper.onStop();
    }

    /**
     * Relies on getWork_order() being present in the parsed notice, because every field below is
     * read from it.
     */
    public void onEvent(NoticeEvent event) {
        OrderDetailEvent ode = event.getWork_order();
        order_id = ode.getOrder_id();
        TextView order_type = ViewHelper.get(this, R.id.order_type);
        order_type.setText(ode.getType_name());
        TextView order_no = ViewHelper.get(this, R.id.order_no);
        order_no.setText(ode.getOrder_no());
        TextView order_status = ViewHelper.get(this, R.id.order_status);
        order_status.setText(getOrderStatus(ode.getHandle_status()));
        TextView order_create_time = ViewHelper.get(this, R.id.order_create_time);
        order_create_time.setText(ode.getCreate_time());
        TextView order_accept_time = ViewHelper.get(this, R.id.order_accept_time);
        // When the order has no accept time, its row is hidden instead of showing a blank value.
        if (StringUtil.isEmpty(ode.getAccpet_time())) {
            order_time_layout.setVisibility(View.GONE);
        } else {
            order_time_layout.setVisibility(View.VISIBLE);
            order_accept_time.setText(ode.getAccpet_time());
        }
        TextView order_address = ViewHelper.get(this, R.id.order_address);
        order_address.setText(StringUtil.isEmpty(ode.getWork_space()) ? "" : ode.getWork_space());
        TextView order_tel = ViewHelper.get(this, R.id.order_create_tel);
        order_tel.setText(StringUtil.isEmpty(ode.getCreate_tel()) ? "" : ode.getCreate_tel());
        TextView order_descripte = ViewHelper.get(this, R.id.order_descripte);
        order_descripte.setText(ode.getDescripte());

        // an empty image list yields no images rather than one blank entry
        mImgs = StringUtil.isEmpty(ode.getImg_list()) ? new String[0] : ode.getImg_list().split(",");
        // A value such as "a.jpg,b.jpg" splits into two entries and shows two grid images; tapping
        // a cell opens that image's string in an ImageDialog.
        if (mImgs.length != 0) {
            img_root.setVisibility(View.VISIBLE);
            ViewHelper.get(this, R.id.title_bxtp).setVisibility(View.VISIBLE);
            mList = new ArrayList<String>();
            for (int i = 0; i < mImgs.length; i++) {
                mList.add(mImgs[i]);
            }
            mAdapter = new ImageGridAdapter(this, R.layout.image_grid_item, mList, true);
            img_root.setAdapter(mAdapter);

            img_root.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    new ImageDialog(NeedDoDetailAct.this, mList.get(position)).show();
                }
            });
        } else {
            img_root.setVisibility(View.GONE);
            ViewHelper.get(this, R.id.title_bxtp).setVisibility(View.GONE);
        }

        // The supervising button is hidden only when is_under_supervision is 0; any other value
        // shows it.
        btn_supervising.setVisibility(event.getIs_under_supervision() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The activity closes right after the toast, and the returned index tells NeedDoAct which tab
     * to reload in onActivityResult.
     */
    public void onEvent(SupervisingEvent event) {
        dismissDialog();
        ToastUtil.show(this, "下发成功");

        Intent intent = new Intent();
        intent.putExtra("index", index);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onEvent(TokenErrorEvent event) {
        dismissDialog();
        ViewHelper.doLogout(this);
    }

    public void onEvent(FailEvent event) {
        dismissDialog();
        ToastUtil.show(this, event.getErrorMsg());
    }

    /**
     * Maps handle_status 1 to 4 to its label; any other value, including 0, returns an empty
     * string, so the status view shows nothing.
     */
    private String getOrderStatus(int status) {
        String orderStatus = "";
        switch (status) {
        case 1:
            orderStatus = "未处理";
            break;

        case 2:
            orderStatus = "处理中";
            break;

        case 3:
            orderStatus = "处理完成";
            break;

        case 4:
            orderStatus = "已评价";
            break;
        }
        return orderStatus;
    }
}
