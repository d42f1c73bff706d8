/*
 * Tests three report screens: a public repair whose fault type is chosen in two levels, an estate
 * inspection whose date comes from a calendar screen, and a make-up sign-in date. Date screens are
 * driven by touches at the computed centre of a day's cell in the calendar grid, and the month
 * header is checked against Calendar before each touch. Each validation test submits repeatedly
 * and reads the latest toast, showing that fields are checked in a fixed order and that nothing
 * reaches the server. Successful submissions are read back through the server endpoints or the
 * server data.
 */
package com.welvavo.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.welvavo.widget.CalendarView;
import com.welvavo.widget.TextChoiceLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Public repair with fault types, estate inspection with the calendar, make-up sign-in. */
public class ReportTest extends AppTestBase {

	private static void clickItem(Activity a, int list, int position) {
		AdapterView<?> v = a.findViewById(list);
		// The position is passed as both the position and the row id.
		v.performItemClick(null, position, position);
	}

	private static TextChoiceLayout row(Activity a, int id) {
		return a.findViewById(id);
	}

	/** Touches a day of the month the calendar shows, at its cell's centre. */
	private static void touchDay(DateSelectAct a, Calendar day) {
		CalendarView v = a.findViewById(R.id.calendar);
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The cell index counts from Sunday: the weekday offset of the 1st plus the day minus one.
		// For a month whose 1st is a Wednesday (DAY_OF_WEEK 4, SUNDAY 1), the offset is 3 and day
		// 10 falls in cell 12.
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
		// The grid has seven columns and seven equal rows, the first row holding no days. Cell 12
		// is column 5 of day row 1, touched at x = 5.5/7 of the width and y = 2.5/7 of the height.
		float x = v.getWidth() * (cell % 7 + 0.5f) / 7, y = v.getHeight() * (cell / 7 + 1.5f) / 7;
		long t = SystemClock.uptimeMillis();
		// A down followed by an up at the same point and time forms a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String month(Calendar c) {
		// Calendar.MONTH is zero-based, hence the +1.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
	}

	/** DateSelectAct refuses a day of last month and stays open, then takes today. */
	private static void refuseLastMonthAndPickToday(DateSelectAct d) {
		TextView header = d.findViewById(R.id.calendarCenter);
		Calendar c = Calendar.getInstance();
		// The calendar opens on the current month, and calendarLeft steps back one month.
		assertEquals(month(c), header.getText().toString());
		click(d, R.id.calendarLeft);
		c.add(Calendar.MONTH, -1);
		assertEquals(month(c), header.getText().toString());
		touchDay(d, c);
		// A day of last month is refused with a toast and the screen stays open.
		assertEquals("请重新选择时间", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isFinishing());
		// After stepping forward to the current month again, today is accepted.
		click(d, R.id.calendarRight);
		touchDay(d, Calendar.getInstance());
	}

	/** Picks the first day of next month in DateSelectAct. */
	private static void pickNextMonth(DateSelectAct d) {
		click(d, R.id.calendarRight);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 1);
		assertEquals(month(c), ((TextView) d.findViewById(R.id.calendarCenter)).getText().toString());
		c.set(Calendar.DAY_OF_MONTH, 1);
		touchDay(d, c);
	}

	private static String today(String pattern) {
		// Formats with the default locale, the same one the screens are expected to use.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	private static String nextMonthFirst(String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
	}

	@Test
	public void publicRepairSubmitsFaultOfChosenType() throws Exception {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		click(home, R.id.main_tab_2);
		PublicRepairAct repair = openNext(home);
		pick(repair, R.id.select_type, (FaultTypeAct types) -> {
			AdapterView<?> list = types.findViewById(R.id.type_listview);
			// The fault list starts with three rows. Tapping the first shows its two subtypes and
			// keeps the screen open, and tapping again picks the subtype.
			await(() -> list.getCount() == 3);
			clickItem(types, R.id.type_listview, 0);
			assertEquals(2, list.getCount());
			assertFalse(types.isFinishing());
			clickItem(types, R.id.type_listview, 0);
		});
		// The repair row shows the name of the subtype picked.
		assertEquals("水管漏水", row(repair, R.id.select_type).getContent());
		row(repair, R.id.fault_address).setEditText("1栋大堂");
		((EditText) repair.findViewById(R.id.repair_edit)).setText("大堂水管漏水");
		((AdapterView<?>) repair.findViewById(R.id.image_root)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_gallery).performClick();
		answerGallery(repair);
		click(repair, R.id.btn_submit);
		awaitToast("提交成功");
		assertTrue(repair.isFinishing());
		// The newest order comes first in the list for order_state "6", with order_type 1.
		JSONObject order = ((JSONArray) ask("rest/employee/queryOrderList", "order_state", "6")).getJSONObject(0);
		assertEquals("大堂水管漏水", order.getString("descripte"));
		assertEquals(1, order.getInt("order_type"));
		JSONObject detail = (JSONObject) ask("rest/employee/queryOrderDetail", "order_id", order.getString("id"));
		assertEquals("水管漏水", detail.getString("type_name"));
		assertEquals("1栋大堂", detail.getString("work_space"));
		assertFalse(detail.getString("img_list").isEmpty());
	}

	@Test
	public void publicRepairStopsAtEachMissingField() throws Exception {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		click(home, R.id.main_tab_2);
		PublicRepairAct repair = openNext(home);
		click(repair, R.id.btn_submit);
		assertEquals("请选择故障类型", ShadowToast.getTextOfLatestToast());
		pick(repair, R.id.select_type, (FaultTypeAct types) -> {
			await(() -> ((AdapterView<?>) types.findViewById(R.id.type_listview)).getCount() == 3);
			clickItem(types, R.id.type_listview, 2);
		});
		click(repair, R.id.btn_submit);
		assertEquals("请输入报障地点", ShadowToast.getTextOfLatestToast());
		row(repair, R.id.fault_address).setEditText("1栋大堂");
		click(repair, R.id.btn_submit);
		assertEquals("请选择报障详情", ShadowToast.getTextOfLatestToast());
		((EditText) repair.findViewById(R.id.repair_edit)).setText("大堂灯不亮");
		click(repair, R.id.btn_submit);
		assertEquals("亲，拍几张照片吧", ShadowToast.getTextOfLatestToast());
		assertFalse(repair.isFinishing());
		// The list still holds its 2 seeded orders, so none of the refused submits reached the
		// server.
		assertEquals(2, ((JSONArray) ask("rest/employee/queryOrderList", "order_state", "6")).length());
	}

	@Test
	public void inspectionSubmitsTodayAndPhoto() throws Exception {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		click(home, R.id.main_tab_5);
		InspectAct inspect = openNext(home);
		pick(inspect, R.id.inspect_time, ReportTest::refuseLastMonthAndPickToday);
		// The screen shows the date in the 年月日 form, while the server stores it as yyyy-MM-dd.
		assertEquals(today("yyyy年MM月dd日"), row(inspect, R.id.inspect_time).getContent());
		row(inspect, R.id.inspect_address).setEditText("2栋楼顶");
		((EditText) inspect.findViewById(R.id.inspect_descripte)).setText("水箱正常");
		AdapterView<?> grid = inspect.findViewById(R.id.image_root);
		grid.performItemClick(null, 0, 0);
		answerCamera(inspect);
		click(inspect, R.id.btn_submit);
		awaitToast("提交成功");
		assertTrue(inspect.isFinishing());
		JsonArray received = serverData().getAsJsonArray("inspections");
		// The newest inspection is the last entry of the server's array.
		assertEquals(today("yyyy-MM-dd"), received.get(received.size() - 1).getAsJsonObject().get("time").getAsString());
	}

	@Test
	public void inspectionStopsAtEachMissingField() throws Exception {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		click(home, R.id.main_tab_5);
		InspectAct inspect = openNext(home);
		click(inspect, R.id.btn_submit);
		assertEquals("请输入巡检地点", ShadowToast.getTextOfLatestToast());
		row(inspect, R.id.inspect_address).setEditText("2栋楼顶");
		click(inspect, R.id.btn_submit);
		// The expected toast is matched exactly as the screen writes it.
		assertEquals("请出入巡检描述", ShadowToast.getTextOfLatestToast());
		((EditText) inspect.findViewById(R.id.inspect_descripte)).setText("水箱正常");
		click(inspect, R.id.btn_submit);
		assertEquals("亲，拍几张照片吧", ShadowToast.getTextOfLatestToast());
		assertFalse(inspect.isFinishing());
		((AdapterView<?>) inspect.findViewById(R.id.image_root)).performItemClick(null, 0, 0);
		// answerCameraRebuilt hands back a new InspectAct. Its grid holds 2 cells, one photo and
		// the add cell, so the photo is kept across the rebuild.
		InspectAct rebuilt = answerCameraRebuilt(inspect);
		assertEquals(2, ((AdapterView<?>) rebuilt.findViewById(R.id.image_root)).getAdapter().getCount());
	}

	@Test
	public void signShowsPickedDate() {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		// The sign screen is opened directly after login, not from a home tab.
		SignAct sign = open(new Intent(home, SignAct.class));
		pick(sign, R.id.sign_time, ReportTest::pickNextMonth);
		// The sign date shown is the first day of next month.
		assertEquals(nextMonthFirst("yyyy年MM月dd日"), row(sign, R.id.sign_time).getContent());
	}
}
