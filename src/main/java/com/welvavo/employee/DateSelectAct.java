/*
 * Shows a month calendar and returns a picked date only if it is today or later. The arrow buttons
 * move the CalendarView one month and refresh the centre label from getYearAndmonth. A tapped day
 * reaches calendarItemClickListener, which compares it with today's midnight: it either returns
 * the date in two formats and finishes, or shows a toast asking for another choice.
 */
package com.welvavo.employee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvavo.base.BaseActivity;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.ToastUtil;
import com.welvavo.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择
 */
public class DateSelectAct extends BaseActivity implements View.OnClickListener {

    private TextView calendarCenter;
    private ImageButton calendarLeft;
    private ImageButton calendarRight;
    private CalendarView calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_select);
        initLeftIv();
        initTitle(R.string.date_title);
        initView();
    }

    private void initView() {

        calendarLeft = ViewHelper.get(this, R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);

        calendarCenter = ViewHelper.get(this, R.id.calendarCenter);

        calendarRight = ViewHelper.get(this, R.id.calendarRight);
        calendarRight.setOnClickListener(this);

        calendar = ViewHelper.get(this, R.id.calendar);
        calendarCenter.setText(calendar.getYearAndmonth());
        calendar.setOnItemClickListener(new calendarItemClickListener());
    }

    public void onEvent(String type) {
    }

    @Override
    public void onClick(View v) {
        // After every month change the label must be reset, because the calendar does not update
        // calendarCenter itself.
        switch (v.getId()) {
            case R.id.calendarLeft:
                calendar.clickLeftMonth();//点击向左按钮
                calendarCenter.setText(calendar.getYearAndmonth());
                break;
            case R.id.calendarRight:
                calendar.clickRightMonth();//点击向右月份按钮
                calendarCenter.setText(calendar.getYearAndmonth());
                break;
        }
    }

    class calendarItemClickListener implements CalendarView.OnItemClickListener {
        @Override
        public void OnItemClick(Date date) {

            SimpleDateFormat sim1 = new SimpleDateFormat("yyyy年MM月dd日",
                    Locale.getDefault());
            SimpleDateFormat sim2 = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());

            if (date != null) {
                try {
                    // Formatting now as yyyy-MM-dd and parsing it back drops the time of day,
                    // giving midnight in the default zone. For example, 15:30 today becomes 00:00
                    // today, so today passes while yesterday fails.
                    Date dt = sim2.parse(sim2.format(new Date()));// 今天零点，当天可选

                    if (date.getTime() >= dt.getTime()) {
                        Intent intent = new Intent();
                        // date1 is the yyyy年MM月dd日 display form and date2 the yyyy-MM-dd form,
                        // both built from the same tapped date.
                        intent.putExtra("date1", sim1.format(date));
                        intent.putExtra("date2", sim2.format(date));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (date.getTime() < dt.getTime()) {
                        ToastUtil.show(DateSelectAct.this,"请重新选择时间");
                    }
                } catch (Exception e) {
                    // A parse failure is only printed: no result is set and the activity stays
                    // open.
                    e.printStackTrace();
                }
            }
        }

    }
}
