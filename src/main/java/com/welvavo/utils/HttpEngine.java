/*
 * Builds and sends the app's HTTP requests through the shared HttpManage instance. Each request
 * carries device details, the stored token and resident id, and a hash of those values. The JSON
 * path splices the caller's data text and these fields into one "params" form value. The header
 * path sends the same fields as headers and passes the caller's map unchanged. Each build uses one
 * timestamp for both the sent field and the hash, and the URL is the configured base plus the
 * path.
 */
package com.welvavo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.http.HttpManage;
import com.android.http.JsonResponseHandler;
import com.weltano.utils.sharedpfrs.SharedPfrsUtil;
import com.welvavo.config.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HttpEngine {

	public static final String TAG = "HttpEngine";

	/**
	 * Shortcut for a JSON request with no file upload.
	 */
	public static void requestData(Context context, String url, String data, JsonResponseHandler jsonResponseHandler) {
		requestData(context, url, data, null, jsonResponseHandler);
	}

	/**
	 * 把data包装成带公共参数的json放入params中发起请求，file不为空时以FILE上传
	 * @param context 上下文
	 * @param url 路径
	 * @param data json对象
	 * @param file 上传的文件
	 * @param jsonResponseHandler 返回的json监听类
	 */
	public static void requestData(Context context, String url, String data, File file,
			JsonResponseHandler jsonResponseHandler) {
		LogUtil.i(TAG, "data = " + data);
		String json = null;
		Map<String, String> hparams = null;
		// With null data, no "params" entry is sent and commonString is never called, so this call
		// adds neither the common fields nor its token and resident_id headers.
		if (data != null) {
			hparams = new HashMap<String, String>();
			// data is spliced in as raw text, so it must already be valid JSON. Example: data
			// {"a":1} gives {"data":{"a":1}}; cutting the last brace and appending gives
			// {"data":{"a":1},"timestamp":"...",...,"hash":"..."}.
			json = "{\"data\":" + data + "}";
			// 去掉末尾的括号后拼接公共参数
			json = json.subSequence(0, json.length() - 1) + "," + commonString(context) + "}";
			hparams.put("params", json);
		}
		Map<String, File> hfparams = null;
		// The file is uploaded under the fixed part name FILE.
		if (file != null) {
			hfparams = new HashMap<String, File>();
			hfparams.put("FILE", file);
		}
		LogUtil.e(TAG, "params=" + data);
		LogUtil.e(TAG, "FILE=" + file);
		HttpManage.getInstance().requestData(getFullUrl(url), hparams, hfparams, jsonResponseHandler);
	}

	/**
	 * Sends map as given, with the common fields carried as headers that initHeader sets just
	 * before the call.
	 */
	public static void requestData(Context context, String url, String contentType, Map<String, String> map,
			File file, JsonResponseHandler jsonResponseHandler) {
		initHeader(context);
		Map<String, File> hfparams = null;
		if (file != null) {
			hfparams = new HashMap<String, File>();
			hfparams.put("FILE", file);
		}
		LogUtil.e(TAG, "params=");
		LogUtil.e(TAG, "FILE=" + file);
		HttpManage.getInstance().requestData(getFullUrl(url), contentType, map, hfparams, jsonResponseHandler);
	}

	/**
	 * Returns the common fields as a JSON member list without braces, ending with the hash, for
	 * the caller to splice into an object. An empty token or resident id is left out of both the
	 * text and the hashed map, so the hash covers the same keys that are sent.
	 */
	private static String commonString(Context context) {
		String token = SharedPfrsUtil.getString(context, "userData", "token");
		String uid = SharedPfrsUtil.getString(context, "userData", "residentId");
		HashMap<String, String> params = new HashMap<String, String>();
		String timestamp = RequestParamsUtil.getTimeStamp();// 签名与发送用同一时间戳

		params.put("timestamp", timestamp);
		params.put("deviceOsType", "02");
		params.put("deviceOsVersion", RequestParamsUtil.getOsVersion());
		params.put("deviceImei", RequestParamsUtil.getImei(context));
		params.put("devicePhoneNo", RequestParamsUtil.getPhoneNo(context));

		String result = "\"timestamp\":\"" + timestamp + "\","
				+ " \"deviceOsType\":\"02\"," + "\"deviceOsVersion\":\"" + RequestParamsUtil.getOsVersion() + "\","
				+ "\"deviceImei\":\"" + RequestParamsUtil.getImei(context) + "\"," + "\"devicePhoneNo\":\""
				+ RequestParamsUtil.getPhoneNo(context) + "\",";
		if (!TextUtils.isEmpty(uid)) {
			params.put("resident_id", uid);
			HttpManage.getInstance().addHeader("resident_id", uid);
			result += "\"resident_id\":\"" + uid + "\",";
		}
		if (!TextUtils.isEmpty(token)) {
			params.put("token", token);
			HttpManage.getInstance().addHeader("token", token);
			result += "\"token\":\"" + token + "\",";
		}
		result += "\"hash\":\"" + RequestParamsUtil.getHashCode(params) + "\"";
		return result;
	}

	/**
	 * Uses the same fields and hash rule as commonString, but every value goes out as a header on
	 * the shared HttpManage instance instead of as body text.
	 */
	private static void initHeader(Context context) {
		String token = SharedPfrsUtil.getString(context, "userData", "token");
		String uid = SharedPfrsUtil.getString(context, "userData", "residentId");
		HashMap<String, String> params = new HashMap<String, String>();
		String timestamp = RequestParamsUtil.getTimeStamp();// 签名与请求头用同一时间戳
		HttpManage.getInstance().addHeader("timestamp", timestamp);
		HttpManage.getInstance().addHeader("deviceOsType", "02");
		HttpManage.getInstance().addHeader("deviceOsVersion", RequestParamsUtil.getOsVersion());
		HttpManage.getInstance().addHeader("deviceImei", RequestParamsUtil.getImei(context));
		HttpManage.getInstance().addHeader("devicePhoneNo", RequestParamsUtil.getPhoneNo(context));
		params.put("timestamp", timestamp);
		params.put("deviceOsType", "02");
		params.put("deviceOsVersion", RequestParamsUtil.getOsVersion());
		params.put("deviceImei", RequestParamsUtil.getImei(context));
		params.put("devicePhoneNo", RequestParamsUtil.getPhoneNo(context));
		if (!TextUtils.isEmpty(uid)) {
			params.put("resident_id", uid);
			HttpManage.getInstance().addHeader("resident_id", uid);
		}
		if (!TextUtils.isEmpty(token)) {
			params.put("token", token);
			HttpManage.getInstance().addHeader("token", token);
		}
		HttpManage.getInstance().addHeader("hash", RequestParamsUtil.getHashCode(params));
	}

	/**
	 * The path is appended with no separator, so it must carry any slash the base URL needs.
	 */
	private static String getFullUrl(String path) {
		String result = Constants.TEST_URL + path;
		LogUtil.e(TAG, "Url = " + result);
		return result;
	}
}
