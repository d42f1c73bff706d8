/*
 * Checks where launching the app lands: on LoginAct with empty preferences, and on MainAct when
 * token, id and isbind are saved, with App then holding the saved token.
 */
package com.welvavo.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void opensLoginWithoutSession() {
		Activity next = launch();
		System.out.println("Start reached " + next.getClass().getSimpleName());
		assertTrue(next instanceof LoginAct);
	}

	@Test
	public void opensHomeWithSavedSession() {
		// commit writes synchronously, so the session is in place before launch reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("token", "t").putString("id", "1").putBoolean("isbind", true).commit();
		Activity next = launch();
		assertTrue(next instanceof MainAct);
		assertEquals("t", com.welvavo.base.App.getInstance().appData.getToken());
	}
}
