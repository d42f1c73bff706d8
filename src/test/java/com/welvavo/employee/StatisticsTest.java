package com.welvavo.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welvavo.config.Constants;

import org.junit.Test;

/** Statistics: the WebView loads this employee's page from the server, with figures from its data. */
public class StatisticsTest extends AppTestBase {

	@Test
	public void webViewLoadsEmployeesStatisticsPage() throws Exception {
		MainAct home = loginAs(BOUND_USER, BOUND_PASSWORD);
		click(home, R.id.main_tab_6);
		StatisticsAct a = openNext(home);
		String url = shadowOf((WebView) a.findViewById(R.id.statistics_webview)).getLastLoadedUrl();
		assertEquals(Constants.SERVER + "/estate/wo/app/statistics_index?emp_id=1001", url);
		String page = fetch(url);
		for (String figure : new String[] { "已接工单</td><td>3", "处理中</td><td>1", "已处理</td><td>2", "平均评分</td><td>4.0",
				"我提交的</td><td>2", "小区待受理</td><td>2", "巡检次数</td><td>0", "请假申请</td><td>3" }) {
			assertTrue(figure, page.contains(figure));
		}
	}
}
