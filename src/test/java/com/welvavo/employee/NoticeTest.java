/*
 * Tests the to-do notice screen: two tabs of notices, each in its own list inside its own frame, a
 * notice's detail, supervising a notice, and a detail opened from a push message. The list on
 * screen is found from the need frame's visibility, and its notice ids are read from the adapter
 * and compared with the seeded ids. After supervising, the detail's result is handed back with
 * receiveResult and the notice is expected to leave the list. The push test seeds the login
 * preferences and opens the detail with the push extra only.
 */
package com.welvavo.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushManager;
import com.welvavo.entity.NoticeEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** To-do notices: the two tabs, a notice's detail, supervising, and a notice opened from a push. */
public class NoticeTest extends AppTestBase {

	private static NeedDoAct toDo() {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		// The to-do screen is the activity started by the third home tab.
		click(home, R.id.main_tab_3);
		return openNext(home);
	}

	/** The list the user sees: the one whose frame is shown. */
	private static ListView shownList(NeedDoAct a) {
		// If the need frame is visible the first tab is shown; otherwise the done list is the one
		// on screen.
		return a.findViewById(a.findViewById(R.id.need_layout).getVisibility() == View.VISIBLE ? R.id.need_list : R.id.done_list);
	}

	private static List<String> shownIds(NeedDoAct a) {
		ListView list = shownList(a);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Ids are collected in adapter order, and each item must be a NoticeEvent.
			ids.add(((NoticeEvent) list.getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	private static NeedDoDetailAct awaitDetail(NeedDoDetailAct detail) {
		// A non-empty order number shows that the detail's answer has been applied.
		await(() -> text(detail, R.id.order_no).length() > 0);
		return detail;
	}

	@Test
	public void tabsListNoticesToDoAndDone() {
		NeedDoAct a = toDo();
		await(() -> shownIds(a).size() == 2);
		assertEquals("[7001, 7002]", shownIds(a).toString());
		View row = shownList(a).getAdapter().getView(0, null, shownList(a));
		assertEquals("[待办事项]", ((TextView) row.findViewById(R.id.notice_type)).getText().toString());
		assertEquals("工单WO202403050002超时未受理，请督办", ((TextView) row.findViewById(R.id.notice_content)).getText().toString());
		assertEquals("2024-03-05 12:30:00", ((TextView) row.findViewById(R.id.notice_time)).getText().toString());
		((RadioGroup) a.findViewById(R.id.order_radio)).getChildAt(1).performClick();
		await(() -> shownIds(a).equals(Arrays.asList("7003")));
		row = shownList(a).getAdapter().getView(0, null, shownList(a));
		assertEquals("[系统通知]", ((TextView) row.findViewById(R.id.notice_type)).getText().toString());
	}

	@Test
	public void superviseSendsNoticeAndRefreshesList() throws Exception {
		NeedDoAct a = toDo();
		await(() -> shownIds(a).size() == 2);
		shownList(a).performItemClick(null, 0, 0);
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		NeedDoDetailAct detail = awaitDetail(open(started.intent));
		assertEquals("WO202403050002", text(detail, R.id.order_no));
		assertEquals("未处理", text(detail, R.id.order_status));
		// This notice has no photos, so its photo grid is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.img_root).getVisibility());
		click(detail, R.id.btn_supervising);
		awaitToast("下发成功");
		assertTrue(detail.isFinishing());
		// The detail was started for a result, and handing that result back makes the list reload
		// without 7001.
		shadowOf(a).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		await(() -> shownIds(a).equals(Arrays.asList("7002")));
		// The server's notice list queried with status "0" now holds 7001, matched as a quoted id
		// in the serialized array.
		assertTrue(((JSONArray) ask("rest/ordermsgnotice/queryNoticeList", "status", "0")).toString().contains("\"7001\""));
	}

	@Test
	public void pushOpensNamedNotice() {
		// Writing the token, id and bind flag into the default preferences lets the detail open as
		// the logged-in bound user without going through login.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("token", "seed-token-1001").putString("id", "1001").putBoolean("isbind", true).commit();
		NeedDoDetailAct detail = awaitDetail(open(new Intent(RuntimeEnvironment.getApplication(), NeedDoDetailAct.class)
				.putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"notice_id\":\"7002\"}")));
		assertEquals("WO202403040001", text(detail, R.id.order_no));
		assertEquals("处理中", text(detail, R.id.order_status));
		// This notice's order has one photo in the grid, and its supervise button is hidden.
		assertEquals(1, ((GridView) detail.findViewById(R.id.img_root)).getAdapter().getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_supervising).getVisibility());
	}
}
