/*
 * Exercises the entries of the Mine screen under Robolectric: personal info, a lookup of a
 * resident's houses by phone number with their orders and bills, leave applications, the employee
 * QR code and a password change. Each test logs in with the bound account, opens Mine from the
 * home screen's right icon and follows the activity each click starts. Validation tests fill
 * fields one at a time and read the latest toast, checking that checks run in a fixed order and
 * that no screen opens or finishes. Submitted data are checked on screen and by asking the server
 * endpoint for them.
 */
package com.welvavo.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welvavo.base.App;
import com.welvavo.widget.TextChoiceLayout;


import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine: personal info, a resident's houses, leaves, QR code and password. */
public class MineTest extends AppTestBase {

	/**
	 * Mine is reached from the right icon of home, not from a tab.
	 */
	private static MineAct mine() {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		click(home, R.id.right_iv);
		return openNext(home);
	}

	/** The texts of a list row's views, once the list holds at least n rows. */
	private static String row(ListView list, int n, int position, int... ids) {
		// Waiting for n rows makes any position below n safe to inflate. Each text is followed by
		// '|', so three ids give a string of the form a|b|c|.
		await(() -> list.getAdapter().getCount() >= n);
		View v = list.getAdapter().getView(position, null, list);
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			b.append(((TextView) v.findViewById(id)).getText()).append('|');
		}
		return b.toString();
	}

	private static void chooseItem(Activity a, int id, int listId, int position) {
		// The lambda runs on the chooser screen that pick hands it and clicks the row at position
		// in that screen's list listId.
		pick(a, id, child -> ((ListView) child.findViewById(listId)).performItemClick(null, position, 0));
	}

	/** A day in the middle of next month's grid. */
	private static void chooseDate(LeaveApplyAct apply) {
		pick(apply, R.id.begin_time, child -> {
			// calendarRight moves the grid to the next month before the touch.
			click(child, R.id.calendarRight);
			View cal = child.findViewById(R.id.calendar);
			long t = SystemClock.uptimeMillis();
			// Only an ACTION_UP is dispatched, at the centre of the calendar view, so the day
			// picked depends on the calendar acting on the up event alone.
			cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cal.getWidth() / 2f, cal.getHeight() / 2f, 0));
		});
	}

	@Test
	public void personalInfoShowsTheEmployee() {
		MineAct mine = mine();
		click(mine, R.id.mine_info);
		UserInfoAct info = openNext(mine);
		// ids and expected are parallel arrays: index i pairs each view with its expected text.
		int[] ids = { R.id.mine_info1, R.id.mine_info2, R.id.mine_info3, R.id.mine_info4, R.id.mine_info5, R.id.mine_info6, R.id.mine_info7 };
		String[] expected = { "张伟", "男", "E1001", "维修工", "翠湖花园", "工程部", "13912345678" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], text(info, ids[i]));
		}
	}

	@Test
	public void houseLookupShowsHousesOrdersAndBills() {
		MineAct mine = mine();
		click(mine, R.id.mine_house);
		// The phone-number dialog is the latest dialog shown after the click.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_tel)).setText("13800138000");
		dialog.findViewById(R.id.btn_next).performClick();
		HouseListAct houses = openNext(mine);
		ListView list = houses.findViewById(R.id.house_list);
		// The first call waits for both houses. Both rows belong to the same resident, who has
		// houses in two estates.
		assertEquals("翠湖花园|1栋1单元101|陈明|", row(list, 2, 0, R.id.house_name, R.id.house_no, R.id.user_name));
		assertEquals("锦绣家园|9栋1单元101|陈明|", row(list, 2, 1, R.id.house_name, R.id.house_no, R.id.user_name));
		list.performItemClick(null, 0, 0);
		HouseOrderList house = openNext(houses);
		ListView orders = house.findViewById(R.id.order_bx_list);
		assertEquals("厨房水管漏水|", row(orders, 2, 0, R.id.item_content));
		assertEquals("客厅插座没电|", row(orders, 2, 1, R.id.item_content));
		house.findViewById(1).performClick(); // the bills tab, renumbered 1 by HouseOrderList
		// Clicking the bills tab shows the bills frame.
		assertEquals(View.VISIBLE, house.findViewById(R.id.jf_layout).getVisibility());
		ListView bills = house.findViewById(R.id.order_jf_list);
		int[] ids = { R.id.item_type, R.id.item_date, R.id.item_amount, R.id.item_state };
		// Each bill row reads type, period, amount and payment state.
		assertEquals("物业费|2024.01.01-2024.03.31|360.00元|已缴费|", row(bills, 2, 0, ids));
		assertEquals("水费|2024.02.01-2024.02.29|85.50元|未缴费|", row(bills, 2, 1, ids));
	}

	@Test
	public void houseLookupRefusesEmptyAndMalformedNumbers() {
		MineAct mine = mine();
		click(mine, R.id.mine_house);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty number is refused first, then a malformed one. 12345678901 has eleven digits,
		// so its length alone does not pass the check.
		dialog.findViewById(R.id.btn_next).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.edit_tel)).setText("12345678901");
		dialog.findViewById(R.id.btn_next).performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		// After both refusals the dialog stays open and no screen is started.
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(mine).getNextStartedActivity());
	}

	@Test
	public void leaveApplicationIsSentAndListed() throws Exception {
		MineAct mine = mine();
		click(mine, R.id.mine_leave);
		// The controller is kept so the test can drive the leave list's lifecycle itself: pause
		// and stop it while the apply screen is on top, then restart and resume it.
		ActivityController<MineLeaveAct> leavesCtl = Robolectric.buildActivity(MineLeaveAct.class, shadowOf(mine).getNextStartedActivity()).setup();
		MineLeaveAct leaves = leavesCtl.get();
		ListView list = leaves.findViewById(R.id.leave_listview);
		int[] ids = { R.id.leave_reason, R.id.leave_days, R.id.leave_time, R.id.leave_status };
		// Three seeded leaves are listed newest first: one under review, one approved and one
		// refused.
		assertEquals("家中有事|2天|2024-03-10|审核中|", row(list, 3, 0, ids));
		assertEquals("身体不适|1天|2024-02-18|已同意|", row(list, 3, 1, ids));
		assertEquals("外出旅游|5天|2024-01-20|不同意|", row(list, 3, 2, ids));
		Button right = leaves.findViewById(R.id.right_btn);
		assertEquals("请假申请", right.getText().toString());
		right.performClick();
		leavesCtl.pause().stop(); // as the system does under the screen it opened
		LeaveApplyAct apply = openNext(leaves);

		// Position 2 is 外交部 in the department list and 3天 in the days list, as the asserts below
		// confirm.
		chooseItem(apply, R.id.departmen_name, R.id.departmen_list, 2);
		chooseDate(apply);
		chooseItem(apply, R.id.leave_days, R.id.leave_list, 2);
		assertEquals("外交部", ((TextChoiceLayout) apply.findViewById(R.id.departmen_name)).getContent());
		assertEquals("3天", ((TextChoiceLayout) apply.findViewById(R.id.leave_days)).getContent());
		((EditText) apply.findViewById(R.id.apply_edit)).setText("回老家");
		click(apply, R.id.btn_submit);
		awaitToast("请假申请提交成功");
		assertTrue(apply.isFinishing());

		// The server lists the new leave first and stores its days as the bare number "3", without
		// 天.
		JSONArray server = (JSONArray) ask("rest/employee/queryLeaveList");
		assertEquals("回老家", server.getJSONObject(0).getString("reason"));
		assertEquals("3", server.getJSONObject(0).getString("leave_days"));
		String time = server.getJSONObject(0).getString("leave_time");
		// The regex rewrites the server's year-month-day string into the 年月日 form, which must
		// match what the date row shows.
		assertEquals(time.replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日"), ((TextChoiceLayout) apply.findViewById(R.id.begin_time)).getContent());
		// Restarting the list screen reloads it, so a fourth row appears with the new leave on
		// top, under review.
		leavesCtl.restart().resume();
		assertEquals("回老家|3天|" + time + "|审核中|", row(list, 4, 0, ids));
	}

	@Test
	public void leaveApplicationNeedsDateDaysAndReason() {
		MineAct mine = mine();
		click(mine, R.id.mine_leave);
		MineLeaveAct leaves = openNext(mine);
		click(leaves, R.id.right_btn);
		LeaveApplyAct apply = openNext(leaves);
		click(apply, R.id.btn_submit);
		assertEquals("请选择请假时间", ShadowToast.getTextOfLatestToast());
		chooseDate(apply);
		click(apply, R.id.btn_submit);
		assertEquals("请选择请假天数", ShadowToast.getTextOfLatestToast());
		chooseItem(apply, R.id.leave_days, R.id.leave_list, 0);
		click(apply, R.id.btn_submit);
		assertEquals("请填写请假理由", ShadowToast.getTextOfLatestToast());
		assertFalse(apply.isFinishing());
	}

	@Test
	public void qrCodeDecodesToItsText() throws Exception {
		MineAct mine = mine();
		click(mine, R.id.mine_code);
		MineCodeAct code = openNext(mine);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_erweima)).getDrawable()).getBitmap();
		// The QR bitmap is a square 70% of the screen width. For example, a 480 px wide screen
		// gives (int) 336.0 = 336 px.
		int width = (int) (code.getResources().getDisplayMetrics().widthPixels * 0.7);
		assertEquals(width, bitmap.getWidth());
		assertEquals(width, bitmap.getHeight());
		int[] pixels = new int[width * width];
		// The pixels are read row by row with a stride of width, into the ARGB array that
		// RGBLuminanceSource expects; HybridBinarizer then turns them into black and white for
		// QRCodeReader.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, width);
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, width, pixels)));
		assertEquals("我是项目负责人张三，出了问题我负责", new QRCodeReader().decode(binary).getText());
	}

	@Test
	public void changedPasswordLogsInAgain() {
		MineAct mine = mine();
		click(mine, R.id.modify_password);
		ModifyPasswordAct modify = openNext(mine);
		((EditText) modify.findViewById(R.id.old_edit)).setText(BOUND_PASSWORD);
		((EditText) modify.findViewById(R.id.new_edit1)).setText("654321");
		((EditText) modify.findViewById(R.id.new_edit2)).setText("654321");
		click(modify, R.id.btn_save);
		awaitToast("修改成功,请重新登陆");
		// After a successful change the token is gone both from memory and from the default
		// preferences, and the next screen is the login.
		assertNull(App.getInstance().appData.getToken());
		assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("token", null));
		LoginAct login = openNext(modify);
		typeAndLogin(login, BOUND_USER, BOUND_PASSWORD);
		// The old password is now refused, and only the new one logs in.
		awaitToast("用户名或密码错误");
		typeAndLogin(login, BOUND_USER, "654321");
		// The login answer arrives later, so the test waits until a next activity has been
		// started.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertTrue(openNext(login) instanceof MainAct);
	}

	@Test
	public void passwordChecksFieldsAndCurrentPassword() {
		MineAct mine = mine();
		click(mine, R.id.modify_password);
		ModifyPasswordAct modify = openNext(mine);
		// Each row holds old, new and confirmation passwords and the expected toast. Every row
		// fills the fields before the one it leaves out, so the toasts prove the checks run in the
		// order old, new, confirm, then match.
		String[][] cases = { { "", "1", "1", "请输入当前密码" }, { "x", "", "1", "请输入新密码" }, { "x", "1", "", "请确认新密码" },
				{ "x", "1", "2", "两次密码输入不一致" } };
		for (String[] c : cases) {
			((EditText) modify.findViewById(R.id.old_edit)).setText(c[0]);
			((EditText) modify.findViewById(R.id.new_edit1)).setText(c[1]);
			((EditText) modify.findViewById(R.id.new_edit2)).setText(c[2]);
			click(modify, R.id.btn_save);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		((EditText) modify.findViewById(R.id.old_edit)).setText("wrong");
		((EditText) modify.findViewById(R.id.new_edit2)).setText("1");
		click(modify, R.id.btn_save);
		awaitToast("原密码错误");
		assertFalse(modify.isFinishing());
		// A refused change keeps the user logged in.
		assertNotNull(App.getInstance().appData.getToken());
	}
}
