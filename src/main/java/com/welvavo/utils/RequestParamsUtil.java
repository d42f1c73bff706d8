package com.welvavo.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welvavo.base.App;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device fields and the hash that every request carries.
 */
public class RequestParamsUtil {

	public static String getTimeStamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getImei() {
		return getImei(App.getInstance());
	}

	/** Empty when the device id can't be read. */
	public static String getImei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getPhoneNo() {
		return getPhoneNo(App.getInstance());
	}

	/** Empty when the line's number can't be read. */
	public static String getPhoneNo(Context context) {
		try {
			String no = telephony(context).getLine1Number();
			return no == null ? "" : no;
		} catch (SecurityException e) {
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * MD5 of the parameters as name=value pairs in name order.
	 */
	public static String getHashCode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The form field "params": the map under "data", beside the device fields and their hash, as
	 * HttpEngine.requestData builds it.
	 */
	public static String getHttpParams(Map<String, String> map) {
		Map<String, String> common = new TreeMap<String, String>();
		common.put("timestamp", getTimeStamp());
		common.put("deviceOsType", "02");
		common.put("deviceOsVersion", getOsVersion());
		common.put("deviceImei", getImei());
		common.put("devicePhoneNo", getPhoneNo());
		try {
			JSONObject json = new JSONObject(common);
			json.put("data", new JSONObject(map));
			json.put("hash", getHashCode(common));
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
