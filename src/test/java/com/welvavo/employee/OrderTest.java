/*
 * Covers work orders: the untreated and accepted lists of the order home, an order's detail,
 * accepting, finishing with a remark and photos, the handled and submitted lists under Mine, and
 * orders opened from a push. Lists are read as order ids from their adapters. A detail is opened
 * by tapping the row of a given id and awaited until its order number shows. After an accept or
 * finish, the detail's result is handed back with receiveResult so the list reloads, and the
 * server's order detail confirms the new handle_status. Push tests seed the login preferences and
 * open the detail with the push extra.
 */
package com.welvavo.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushManager;
import com.welvavo.entity.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Work orders: Home's lists, detail, accept, finish with photos, Mine's lists and a push. */
public class OrderTest extends AppTestBase {

	private static OrderHomeAct orderHome() {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		// The order home is the activity started by the first home tab.
		click(home, R.id.main_tab_1);
		return openNext(home);
	}

	/**
	 * The generic return type lets each caller assign the result to the activity it expects. The
	 * wrong entry then fails with a ClassCastException at the assignment.
	 */
	private static <T extends Activity> T fromMine(int entry) {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		click(home, R.id.right_iv);
		MineAct mine = openNext(home);
		click(mine, entry);
		return openNext(mine);
	}

	/**
	 * Ids are returned in adapter order, and each item must be an Order.
	 */
	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(((Order) list.getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	/** Opens the order's detail from a list, as a tap on its row, once its answer is in. */
	private static OrderDetailAct openOrder(Activity a, ListView list, String id) {
		// Waiting for the wanted id, not just any row, covers a list that is still loading.
		// indexOf gives the adapter position to click.
		await(() -> ids(list).contains(id));
		list.performItemClick(null, ids(list).indexOf(id), 0);
		return awaitDetail(openNext(a));
	}

	private static OrderDetailAct awaitDetail(OrderDetailAct detail) {
		await(() -> text(detail, R.id.order_no).length() > 0);
		return detail;
	}

	private static boolean shown(Activity a, int id) {
		// Only VISIBLE counts, so both GONE and INVISIBLE read as not shown.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void addPhoto(OrderDetailAct detail, int choice) throws Exception {
		GridView grid = detail.findViewById(R.id.finish_image_root);
		// The last grid cell is tapped, and the chooser dialog that follows offers camera or
		// gallery.
		int last = grid.getAdapter().getCount() - 1;
		grid.performItemClick(null, last, 0);
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		// The request code is checked before answering, camera 13 and gallery 11, so the photo is
		// delivered to the request the detail actually sent.
		if (choice == R.id.tv_from_camera) {
			assertEquals(13, shadowOf(detail).peekNextStartedActivityForResult().requestCode);
			answerCamera(detail);
		} else {
			assertEquals(11, shadowOf(detail).peekNextStartedActivityForResult().requestCode);
			answerGallery(detail);
		}
	}

	@Test
	public void homeListsUntreatedOfMyCommunityAndAcceptedByMe() {
		OrderHomeAct orders = orderHome();
		ListView untreated = orders.findViewById(R.id.order_untreat_list);
		await(() -> untreated.getAdapter().getCount() > 0);
		// 5002 is listed before 5001, so row 1 is the kitchen leak of 5001.
		assertEquals(Arrays.asList("5002", "5001"), ids(untreated));
		View row = untreated.getAdapter().getView(1, null, untreated);
		assertEquals("家庭报修", ((TextView) row.findViewById(R.id.item_type)).getText().toString());
		assertEquals("厨房水管漏水", ((TextView) row.findViewById(R.id.item_content)).getText().toString());

		((RadioGroup) orders.findViewById(R.id.order_radio)).getChildAt(1).performClick();
		ListView accepted = orders.findViewById(R.id.order_accept_list);
		await(() -> accepted.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("5003"), ids(accepted));
		assertTrue(shown(orders, R.id.accept_layout));
	}

	@Test
	public void acceptingAnUntreatedOrderPutsItInHand() throws Exception {
		OrderHomeAct orders = orderHome();
		ListView untreated = orders.findViewById(R.id.order_untreat_list);
		OrderDetailAct detail = openOrder(orders, untreated, "5002");
		// The detail was started for a result, and its intent is kept so that result can be handed
		// back.
		IntentForResult started = shadowOf(orders).getNextStartedActivityForResult();
		assertEquals("WO202403050002", text(detail, R.id.order_no));
		assertEquals("未处理", text(detail, R.id.order_status));
		assertEquals("2栋电梯运行有异响", text(detail, R.id.order_descripte));
		assertTrue(shown(detail, R.id.btn_accept));
		// an order without photos shows no photo grid
		assertTrue(!shown(detail, R.id.img_root) && !shown(detail, R.id.title_bxtp));

		click(detail, R.id.btn_accept);
		awaitToast("接单成功");
		assertTrue(detail.isFinishing());
		shadowOf(orders).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// Once accepted, 5002 leaves the untreated list and only 5001 remains.
		await(() -> ids(untreated).equals(Arrays.asList("5001")));
		// An accepted order has handle_status 2 on the server.
		assertEquals(2, ((JSONObject) ask("rest/employee/queryOrderDetail", "order_id", "5002")).getInt("handle_status"));
	}

	@Test
	public void finishingAnOrderInHandSendsRemarkAndPhotos() throws Exception {
		OrderHomeAct orders = orderHome();
		((RadioGroup) orders.findViewById(R.id.order_radio)).getChildAt(1).performClick();
		ListView accepted = orders.findViewById(R.id.order_accept_list);
		OrderDetailAct detail = openOrder(orders, accepted, "5003");
		IntentForResult started = shadowOf(orders).getNextStartedActivityForResult();
		assertTrue(shown(detail, R.id.finish_layout) && shown(detail, R.id.btn_finish));
		addPhoto(detail, R.id.tv_from_camera);
		addPhoto(detail, R.id.tv_from_gallery);
		GridView grid = detail.findViewById(R.id.finish_image_root);
		// The two photos plus the trailing add cell make three cells. Deleting the first photo
		// leaves 2, and the server later receives a single URL.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.del_img).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		// The grid's own count matches the adapter, so the view has picked up the deletion.
		assertEquals(2, grid.getCount());

		((TextView) detail.findViewById(R.id.finish_edit)).setText("已更换插座");
		click(detail, R.id.btn_finish);
		awaitToast("处理成功");
		shadowOf(orders).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		await(() -> ids(accepted).isEmpty());
		JSONObject order = (JSONObject) ask("rest/employee/queryOrderDetail", "order_id", "5003");
		// A finished order has handle_status 3, and finish_img holds its photo URLs joined by
		// commas.
		assertEquals(3, order.getInt("handle_status"));
		assertEquals("已更换插座", order.getString("finish_remark"));
		String[] urls = order.getString("finish_img").split(",");
		assertEquals(1, urls.length);
		assertTrue(urls[0].startsWith("http://"));
	}

	@Test
	public void mineHandledOpensRatedOrderWithRemarkPhotosAndStars() {
		MineDisposeAct handled = fromMine(R.id.mine_dispose);
		ListView list = handled.findViewById(R.id.order_list);
		OrderDetailAct detail = openOrder(handled, list, "5005");
		// The list is read after openOrder has waited for it, so both handled orders are in.
		assertEquals(Arrays.asList("5004", "5005"), ids(list));
		assertEquals("已评价", text(detail, R.id.order_status));
		assertEquals("已更换门禁读卡器", text(detail, R.id.finish_edit2));
		assertEquals(2, ((GridView) detail.findViewById(R.id.finish_image_root2)).getAdapter().getCount());
		assertEquals("师傅很专业，修得很快", text(detail, R.id.edit_comment_content));
		LinearLayout stars = detail.findViewById(R.id.comment_root);
		assertEquals(5, stars.getChildCount());
		for (int i = 0; i < 5; i++) {
			// Only the first four stars are selected, a rating of four out of five.
			assertEquals(i < 4, stars.getChildAt(i).findViewById(R.id.btn_comment).isSelected());
		}
	}

	@Test
	public void mineSubmittedListsMyOrders() {
		MineSubmitAct submitted = fromMine(R.id.mine_submit);
		ListView list = submitted.findViewById(R.id.order_list);
		OrderDetailAct detail = openOrder(submitted, list, "5002");
		assertEquals(Arrays.asList("5002", "5005"), ids(list));
		assertEquals("2栋电梯运行有异响", text(detail, R.id.order_descripte));
	}

	/**
	 * Seeds the bound user's login in the preferences, then opens the detail with only the push
	 * extra naming the order.
	 */
	private static OrderDetailAct openFromPush(String orderId) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("token", "seed-token-1001").putString("id", "1001").putBoolean("isbind", true).commit();
		return awaitDetail(open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailAct.class)
				.putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"order_id\":\"" + orderId + "\"}")));
	}

	@Test
	public void pushOpensTheNamedOrderAndAcceptActsOnIt() throws Exception {
		OrderDetailAct detail = openFromPush("5001");
		assertEquals("厨房水管漏水", text(detail, R.id.order_descripte));
		click(detail, R.id.btn_accept);
		awaitToast("接单成功");
		assertEquals(2, ((JSONObject) ask("rest/employee/queryOrderDetail", "order_id", "5001")).getInt("handle_status"));
	}

	@Test
	public void backFromPushGoesHomeOnlyWhenTheAppWasNotOpen() {
		OrderDetailAct detail = openFromPush("5001");
		// With no app screen open behind the detail, back starts MainAct and finishes the detail.
		detail.onBackPressed();
		assertEquals(MainAct.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());

		// Once launch has opened MainAct, back from a push detail only finishes it and starts
		// nothing.
		assertTrue(launch() instanceof MainAct);
		OrderDetailAct again = openFromPush("5001");
		again.onBackPressed();
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
