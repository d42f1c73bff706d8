/*
 * Logs in as the bound account, opens the statistics tab and checks the WebView's last loaded URL,
 * built from Constants.SERVER and employee id 1001; fetching that URL must return a page headed by
 * the employee's name.
 */
package com.welvavo.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welvavo.config.Constants;

import org.junit.Test;

/** Statistics: the WebView loads this employee's page from the server. */
public class StatisticsTest extends AppTestBase {

	@Test
	public void webViewLoadsEmployeesStatisticsPage() throws Exception {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		click(home, R.id.main_tab_6);
		StatisticsAct a = openNext(home);
		String url = shadowOf((WebView) a.findViewById(R.id.statistics_webview)).getLastLoadedUrl();
		assertEquals(Constants.SERVER + "/estate/wo/app/statistics_index?emp_id=1001", url);
		assertTrue(fetch(url).contains("<h3>张伟 · "));
	}
}
