/*
 * Drives the login, home and settings screens under Robolectric through helpers inherited from
 * AppTestBase. Each test then checks what the app leaves behind: the default SharedPreferences,
 * App's appData token, the latest toast and the activity each click starts. Most tests begin with
 * loginAs on the bound or unbound account and follow the chain of screens with openNext or
 * shadowOf(...).getNextStartedActivity(). That call removes the started intent from Robolectric's
 * queue, so each check sees only what started since the previous one. Where the server's answer
 * arrives later, the test waits with await before asserting.
 */
package com.welvavo.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.welvavo.base.App;
import com.welvavo.widget.EditLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Logging in and out, Home's tabs, and an expired token. */
public class SessionTest extends AppTestBase {

	/**
	 * Reads the application's default preferences, which is where these tests expect the session's
	 * id, token and isbind flag to be kept.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void loginSavesSession() {
		loginAs(BOUND_USER, BOUND_PASSWORD);
		// Expects the bound account's id to be 1001, and the saved token to equal the one App
		// holds in memory.
		assertEquals("1001", prefs().getString("id", null));
		assertEquals(App.getInstance().appData.getToken(), prefs().getString("token", null));
		assertTrue(prefs().getBoolean("isbind", false));
	}

	/** The login screen's EditLayout: text_size in pixels, and its own colour without edt_color. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void editLayoutTakesSizeInPixelsAndDefaultColour() {
		Context context = RuntimeEnvironment.getApplication();
		// The attribute set carries only text_size and no edt_color, so the colour check below
		// sees the view's fallback colour.
		EditLayout edit = new EditLayout(context, Robolectric.buildAttributeSet().addAttribute(R.attr.text_size, "20sp").build());
		EditText text = edit.findViewById(R.id.edit_content);
		// Under the xhdpi qualifier the density is 2, so 20sp at a font scale of 1 becomes 20 × 2
		// = 40 pixels; the 0.5 delta absorbs rounding.
		assertEquals(40f, text.getTextSize(), 0.5f);
		assertEquals(context.getResources().getColor(R.color.text_555), text.getCurrentTextColor());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		LoginAct login = (LoginAct) launch();
		typeAndLogin(login, BOUND_USER, "wrong");
		// The refusal arrives with the server's answer, so the test waits for the toast; after it,
		// no screen may have started and login must still be open.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyUsernameIsRefused() {
		LoginAct login = (LoginAct) launch();
		typeAndLogin(login, "", BOUND_PASSWORD);
		// Checked without waiting, so the empty name is expected to be refused before any request
		// is made.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void unboundAccountOpensOnlyToDo() {
		MainAct home = loginAs(UNBOUND_USER, UNBOUND_PASSWORD);
		for (int tab : new int[] { R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_4, R.id.main_tab_5, R.id.main_tab_6 }) {
			// Cleared on every round; otherwise the toast from the previous tab would satisfy the
			// assertion even if this tab showed none.
			ShadowToast.reset();
			click(home, tab);
			assertEquals("该账号未绑定小区", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(home).getNextStartedActivity());
		}
		// The to-do tab is the one tab expected to open for an unbound account.
		click(home, R.id.main_tab_3);
		assertEquals(NeedDoAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void boundAccountOpensEveryTab() {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		// tabs and screens pair up by index, seven of each, with right_iv paired with MineAct; a
		// new entry must go at the same position in both arrays.
		int[] tabs = { R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4, R.id.main_tab_5, R.id.main_tab_6, R.id.right_iv };
		Class<?>[] screens = { OrderHomeAct.class, PublicRepairAct.class, NeedDoAct.class, DecorationInspectAct.class,
				InspectAct.class, StatisticsAct.class, MineAct.class };
		for (int i = 0; i < tabs.length; i++) {
			click(home, tabs[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		// The first press only shows the warning toast; the second, straight after it, must finish
		// Home.
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void logoutClearsSessionAndNextStartLogsIn() {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		click(home, R.id.right_iv);
		MineAct mine = openNext(home);
		click(mine, R.id.btn_logout);
		assertNull(prefs().getString("token", null));
		assertNull(App.getInstance().appData.getToken());
		// Logout must open login, and a fresh start with the cleared session must also land on
		// login.
		assertTrue(openNext(mine) instanceof LoginAct);
		assertTrue(launch() instanceof LoginAct);
	}

	@Test
	public void unknownTokenLogsOut() {
		// Plants a session the server never issued; commit writes it synchronously, so launch
		// already treats the app as logged in and opens Home.
		prefs().edit().putString("token", "expired").putString("id", "1001").putBoolean("isbind", true).commit();
		MainAct home = (MainAct) launch();
		click(home, R.id.main_tab_1);
		OrderHomeAct orders = openNext(home);
		// peek, not get, leaves the started intent in place while waiting; the next line expects
		// it to be the login screen.
		await(() -> shadowOf(orders).peekNextStartedActivity() != null);
		assertTrue(openNext(orders) instanceof LoginAct);
		assertNull(prefs().getString("token", null));
	}
}
