/*
 * Drives the decoration-inspection flow under Robolectric, reaching the inspection screen from a
 * logged-in home and following the activity each click starts. The main test goes from the room
 * picker to the applications listed for that room, then to one application's detail, and submits
 * an inspection with text and a camera photo. The picker's result is handed back with
 * receiveResult, and the saved inspection is read back from the server data. The last test opens
 * the detail directly with room and id extras and checks the order in which missing fields are
 * refused.
 */
package com.welvavo.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Decoration inspection: choosing a room, its applications, one's detail and an inspection of it. */
public class DecorationTest extends AppTestBase {

	/**
	 * The inspection screen is the activity started by the fourth home tab.
	 */
	private static DecorationInspectAct inspectHome() {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		click(home, R.id.main_tab_4);
		return openNext(home);
	}

	/** Taps the row of the list showing that text, once it is shown. */
	private static void tap(ListView list, String text) {
		// The list may still be empty when the screen opens, so this waits for a first row. Items
		// are compared as strings, so the adapter must hold the shown texts themselves. An absent
		// text fails the test instead of clicking nothing.
		await(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			if (text.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError(text + " not listed");
	}

	private static TextView status(ListView list, int position) {
		// Inflates a fresh row from the adapter, so rows that were never laid out can be read too.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.status);
	}

	@Test
	public void okWithoutRoomAsksForRoom() {
		DecorationInspectAct a = inspectHome();
		// With no room chosen, the screen shows a toast and starts nothing.
		click(a, R.id.btn_ok);
		assertEquals("请选择房间号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void chooseRoomThenInspectApplication() throws Exception {
		DecorationInspectAct a = inspectHome();
		click(a, R.id.edit_fanghao);
		// The picker is started for a result, and its intent is kept so the picker's result can be
		// handed back with receiveResult below.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		BuildingSelectAct select = open(started.intent);
		ListView rows = select.findViewById(R.id.building_list);
		// The one list is reused for building, unit and room in turn, which is why tap waits and
		// searches again each time.
		tap(rows, "1栋");
		tap(rows, "1单元");
		tap(rows, "101");
		shadowOf(a).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("1栋 1单元 101", text(a, R.id.edit_louhao) + " " + text(a, R.id.edit_danyuan) + " " + text(a, R.id.edit_fanghao));

		click(a, R.id.btn_ok);
		DecorationListAct list = openNext(a);
		ListView apps = list.findViewById(R.id.listView);
		// Three applications are expected, one in each status of texts, in that order.
		await(() -> apps.getCount() == 3);
		String[] texts = { "待验收", "已验收", "验收未通过" };
		for (int i = 0; i < 3; i++) {
			assertEquals(texts[i], status(apps, i).getText().toString());
		}

		apps.performItemClick(null, 0, 0);
		DecorationDetailAct detail = openNext(list);
		await(() -> text(detail, R.id.progectItem).length() > 0);
		// The five fields are joined with spaces so one assert checks them all; the trailing 2 is
		// the count field.
		assertEquals("厨房改造 待验收 王师傅 13700001111 2", text(detail, R.id.progectItem) + " " + text(detail, R.id.status) + " "
				+ text(detail, R.id.name) + " " + text(detail, R.id.phone) + " " + text(detail, R.id.count));
		LinearLayout certificates = detail.findViewById(R.id.container);
		// The container holds two rows, and the second is named 出入证.
		assertEquals(2, certificates.getChildCount());
		assertEquals("出入证", ((TextView) certificates.getChildAt(1).findViewById(R.id.name)).getText().toString());

		((EditText) detail.findViewById(R.id.inspect_descripte)).setText("现场已按图纸施工");
		((GridView) detail.findViewById(R.id.image_root)).performItemClick(null, 0, 0);
		// Tapping the first grid cell asks for a photo, which answerCamera supplies.
		answerCamera(detail);
		click(detail, R.id.btn_submit);
		awaitToast("提交成功");
		assertTrue(detail.isFinishing());
		// The first inspection of the first decoration in the server data is the one just
		// submitted.
		JsonObject inspection = serverData().getAsJsonArray("decorations").get(0).getAsJsonObject()
				.getAsJsonArray("inspections").get(0).getAsJsonObject();
		assertEquals("现场已按图纸施工", inspection.get("descripte").getAsString());
		assertEquals(1, inspection.getAsJsonArray("imgs").size());
	}

	@Test
	public void inspectionNeedsDescriptionAndPhoto() {
		loginAs(BOUND_USER, BOUND_PASSWORD);
		DecorationDetailAct detail = open(new Intent(RuntimeEnvironment.getApplication(), DecorationDetailAct.class)
				.putExtra("room_no", "1-1-101").putExtra("decoration_id", "8001"));
		click(detail, R.id.btn_submit);
		assertEquals("请输入巡查描述", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.inspect_descripte)).setText("现场已按图纸施工");
		click(detail, R.id.btn_submit);
		assertEquals("亲，拍几张照片吧", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}
}
