/*
 * Shows operation statistics in a WebView. It loads a server page with the current employee id
 * appended as the emp_id query value. JavaScript, zoom, overview mode and single-column layout are
 * set before the load. Each event handler dismisses the loading dialog that requestData shows. A
 * token error logs out, a RichEvent replaces the page with the returned HTML, and a FailEvent
 * shows the error as a toast.
 */
package com.welvavo.employee;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.api.AppService;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.base.FailEvent;
import com.welvavo.base.TokenErrorEvent;
import com.welvavo.config.Constants;
import com.welvavo.entity.RichEvent;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.ToastUtil;

//运营统计

public class StatisticsAct extends BaseActivity {
	
	private WebView statistics_webview;
	private String test_url="http://192.168.3.49:9991/estate/wo/app/statistics_index?emp_id=";
	/**
	 * With id "42" the loaded address is SERVER + "/estate/wo/app/statistics_index?emp_id=42".
	 */
	private String url=Constants.SERVER + "/estate/wo/app/statistics_index?emp_id=";
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		initLeftIv();
		initTitle(R.string.statistics_title);
		statistics_webview = ViewHelper.get(this, R.id.statistics_webview);
		statistics_webview.getSettings().setJavaScriptEnabled(true);
		statistics_webview.getSettings().setSupportZoom(true);
		statistics_webview.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		statistics_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 单列布局
		statistics_webview.loadUrl(url+App.getInstance().appData.getId());
		System.out.println(url+App.getInstance().appData.getId());
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to an
		// external browser.
		statistics_webview.setWebViewClient(new WebViewClient());
	}
	
	private void requestData() {
		showDialog();
		AppService.getInstance().operationStatistics(this);
	}
	
	public void onEvent(TokenErrorEvent tee) {
		dismissDialog();
		ViewHelper.doLogout(this);
	}
	
	public void onEvent(RichEvent re) {
		dismissDialog();
		// The returned HTML replaces whatever page is currently shown.
		statistics_webview.loadData(re.getContent(), "text/html; charset=UTF-8", null);
	}
	
	public void onEvent(FailEvent fe) {
		dismissDialog();
		ToastUtil.show(this, fe.getErrorMsg());
	}
}
