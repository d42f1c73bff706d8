/*
 * Shows the logged-in employee's profile, read from the shared app data, in seven text views:
 * name, sex, employee number, role, community, department and phone. Most fields show an empty
 * string when the value is empty.
 */
package com.welvavo.employee;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.data.ApplicationData;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.StringUtil;

public class UserInfoAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initLeftIv();
        initTitle(R.string.mine_info);
        initView();
    }

    private void initView() {
        ApplicationData data = App.getInstance().appData;

        TextView mine_info1 = ViewHelper.get(this, R.id.mine_info1);
        TextView mine_info2 = ViewHelper.get(this, R.id.mine_info2);
        TextView mine_info3 = ViewHelper.get(this, R.id.mine_info3);
        TextView mine_info4 = ViewHelper.get(this, R.id.mine_info4);
        TextView mine_info5 = ViewHelper.get(this, R.id.mine_info5);
        TextView mine_info6 = ViewHelper.get(this, R.id.mine_info6);
        TextView mine_info7 = ViewHelper.get(this, R.id.mine_info7);

        // The name is set directly, with no empty check, unlike the fields below.
        mine_info1.setText(data.getReal_name());
        // Cleared first, so any sex code other than "1" (male) or "2" (female), including null,
        // shows as blank.
        mine_info2.setText("");
        if (TextUtils.equals("1", data.getSex())) {
            // 男
            mine_info2.setText("男");
        } else if (TextUtils.equals("2", data.getSex())) {
            // 女
            mine_info2.setText("女");
        }
        // Empty or null values are shown as "", so the view never receives null.
        mine_info3.setText(StringUtil.isEmpty(data.getEmployee_no()) ? "" : data.getEmployee_no());
        mine_info4.setText(StringUtil.isEmpty(data.getRole_name()) ? "" : data.getRole_name());
        mine_info5.setText(StringUtil.isEmpty(data.getCommunity_name()) ? "" : data.getCommunity_name());
        mine_info6.setText(StringUtil.isEmpty(data.getDept_name()) ? "" : data.getDept_name());
        mine_info7.setText(StringUtil.isEmpty(data.getTel()) ? "" : data.getTel());
    }

    public void onEvent(String s) {

    }
}
