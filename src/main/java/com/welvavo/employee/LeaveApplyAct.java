/*
 * Leave request form. The department, start date and number of days are chosen in child activities
 * started for result, the employee name comes from app data, and the reason is typed in. Each
 * SELECT_* code links a row click in onClick to its case in onActivityResult, which fills in the
 * row's text and, for date and days, keeps the raw values in fields. requestData validates the
 * input and hands time, days and reason to AppService.leaveApply. The outcome comes back through
 * the onEvent handlers: success closes the screen, failure shows a toast, and a token error logs
 * the user out.
 */
package com.welvavo.employee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.api.AppService;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.base.BaseEvent;
import com.welvavo.base.FailEvent;
import com.welvavo.base.TokenErrorEvent;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.StringUtil;
import com.welvavo.utils.ToastUtil;
import com.welvavo.widget.TextChoiceLayout;

public class LeaveApplyAct extends BaseActivity implements View.OnClickListener {

    // 选择部门，日期，请假天数，
    public static final int SELECT_DEPARTMEN = 1;
    public static final int SELECT_DATE = 2;
    public static final int SELECT_LEAVE_DAYS = 3;

    private TextChoiceLayout departmen_name, leave_employee, begin_time, leave_days;
    private Button btn_submit;
    private EditText apply_edit;

    /**
     * time holds DateSelectAct's "date2" extra and days holds LeaveDaysAct's "value" extra (for
     * example "3" for the row shown as "3天"); these raw values are what get sent, not the row
     * texts.
     */
    private String time, days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_apply);
        initLeftIv();
        initTitle(R.string.leave_apply);
        initView();
    }

    private void initView() {

        departmen_name = ViewHelper.get(this, R.id.departmen_name);
        departmen_name.setTitle(getResources().getString(R.string.departmen_name));
        departmen_name.setOnClickListener(this);

        leave_employee = ViewHelper.get(this, R.id.leave_employee);
        leave_employee.setTitle(getResources().getString(R.string.leave_employee));
        // The employee row is display-only: its arrow is hidden and it has no click listener.
        leave_employee.hideArrow(true);
        leave_employee.setContent(App.getInstance().appData.getReal_name());  // 设置姓名

        begin_time = ViewHelper.get(this, R.id.begin_time);
        begin_time.setTitle(getResources().getString(R.string.begin_time));
        begin_time.setOnClickListener(this);

        leave_days = ViewHelper.get(this, R.id.leave_days);
        leave_days.setTitle(getResources().getString(R.string.leave_days));
        leave_days.setOnClickListener(this);

        btn_submit = ViewHelper.get(this, R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        apply_edit = ViewHelper.get(this, R.id.apply_edit);
    }

    public void onEvent(BaseEvent event){
        // 请假申请提交成功
        ToastUtil.show(this, "请假申请提交成功");
        finish();
    }

    public void onEvent(FailEvent event){
        ToastUtil.show(this, event.getErrorMsg());
    }

    /**
     * The token was rejected, so ViewHelper.doLogout runs and then the message is shown.
     */
    public void onEvent(TokenErrorEvent event){
        ViewHelper.doLogout(this);
        ToastUtil.show(this, event.getErrorMsg());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.departmen_name:
                intent = new Intent(LeaveApplyAct.this, DepartmenAct.class);
                startActivityForResult(intent , SELECT_DEPARTMEN);
                break;

            case R.id.begin_time:
                intent = new Intent(LeaveApplyAct.this, DateSelectAct.class);
                startActivityForResult(intent, SELECT_DATE);
                break;

            case R.id.leave_days:
                intent = new Intent(LeaveApplyAct.this, LeaveDaysAct.class);
                startActivityForResult(intent, SELECT_LEAVE_DAYS);
                break;

            case R.id.btn_submit:
                requestData();
                break;
        }
    }

    private void requestData(){
        // The date check uses begin_time's displayed text, while time ("date2") is what gets sent;
        // the SELECT_DATE case sets both at once.
        String start_time = begin_time.getContent().toString().trim();  // 请假开始时间
        String reason = apply_edit.getText().toString().trim();

        // Only the first missing input is reported; the reason is trimmed, so a reason made only
        // of spaces counts as empty.
        if(StringUtil.isEmpty(start_time)){
            ToastUtil.show(this, "请选择请假时间");
        }else if(StringUtil.isEmpty(days)){
            ToastUtil.show(this, "请选择请假天数");
        }else if(StringUtil.isEmpty(reason)){
            ToastUtil.show(this, "请填写请假理由");
        }else{
            AppService.getInstance().leaveApply(this, time, days, reason);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results are ignored and the row keeps its previous content.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case SELECT_DEPARTMEN:
                    departmen_name.setContent(data.getStringExtra("name"));
                    break;

                case SELECT_DATE:
                    begin_time.setContent(data.getStringExtra("date1"));
                    time = data.getStringExtra("date2");
                    break;

                case SELECT_LEAVE_DAYS:
                    leave_days.setContent(data.getStringExtra("name"));
                    // Picking the "2天" row, for example, displays "2天" and stores "2" for the
                    // request.
                    days = data.getStringExtra("value");  //设置假期天数
                    break;

                default:
                    break;
            }
        }
    }

}
