/*
 * Carries out every API call by handing the url and result string to HttpEngine.requestData with a
 * JSON handler. The handler turns the reply into an event posted on App.EVENTBUS, so callers get
 * results by subscribing to the event class. Replies are read as a map with a status code, a
 * message and a data payload. Status "0000" yields the parsed bean or list, "9989" a
 * TokenErrorEvent and any other status a FailEvent with the server's code. An unparseable body
 * gives a FailEvent with code "1", and a transport failure one with code "9998".
 */
package com.welvavo.base;

import android.content.Context;

import com.android.http.JsonResponseHandler;
import com.welvavo.utils.HttpEngine;
import com.welvavo.utils.JSonUtil;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.StringUtil;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseApi implements API {
	/**
	 * Keys read from the reply map; the handlers find the payload through the static data key, not
	 * through the data constructor argument.
	 */
	static String state = "errorCode";
	static String message = "errorMsg";
	static String data = "data";
	public final static String TAG = "BaseApi";

	static String RESPONSE_CODE_OK = "0000";// 返回正常
	static String RESPONSE_TOKEN_ERROR = "9989";// token过期

	@Override
	public <T extends BaseEvent> void get(Context context, Class<T> clazz, String url, String result, String data) {
		HttpEngine.requestData(context, url, result, new JsonResponseHandlerAdapter<T>(clazz, data));

	}

	@Override
	public <T extends BaseEvent> void update(Context context, Class<T> clazz, String url, String result, String data) {
		HttpEngine.requestData(context, url, result, new JsonResponseHandlerAdapter<T>(clazz, data));
	}

	@Override
	public <T extends BaseEvent> void delete(Context context, Class<T> clazz, String url, String result, String data) {
		HttpEngine.requestData(context, url, result, new JsonResponseHandlerAdapter<T>(clazz, data));
	}

	/**
	 * Overload that also tags the wrapper event with type. The five-argument query leaves type at
	 * its default of 0, which is not -1, so setType(0) is still called.
	 */
	public <T extends BaseEvent, E extends WrapListEvent> void query(Context context, Class<T> clazz, Class<E> wrap,
			String url, String result, String data, int type) {
		HttpEngine.requestData(context, url, result, new JsonResponseHandlerListAdapter<T, E>(clazz, wrap, type, data));
	}

	@Override
	public <T extends BaseEvent, E extends WrapListEvent> void query(Context context, Class<T> clazz, Class<E> wrap,
			String url, String result, String data) {
		HttpEngine.requestData(context, url, result, new JsonResponseHandlerListAdapter<T, E>(clazz, wrap, data));
	}

	@Override
	public <T extends BaseEvent> void upload(Context context, Class<T> clazz, String url, String result, File f,
			String data) {
		HttpEngine.requestData(context, url, result, new JsonResponseHandlerAdapter<T>(clazz, data));
	}

	protected static class JsonResponseHandlerAdapter<T extends BaseEvent> extends JsonResponseHandler {

		Class<T> clazz;

		public JsonResponseHandlerAdapter(Class<T> clazz, String data) {
			this.clazz = clazz;
		}

		@Override
		public void onFailure(Throwable e, String msg) {
			// Maps the exception to a user message. Either timeout class gives the timeout text
			// and ConnectException the no-network text. Anything else gives the handler's msg, or
			// a generic retry text when msg is empty. Every branch uses code "9998".
			LogUtil.e(TAG, "onFailure   msg=" + msg + "  e:" + e.getMessage());
			FailEvent fail = new FailEvent();
			if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
				fail.setErrorMsg("请求超时");
			} else if (e instanceof ConnectException) {
				fail.setErrorMsg("无法连接网络");
			} else {
				fail.setErrorMsg(StringUtil.isEmpty(msg) ? "请求失败，请稍后重试" : msg);
			}
			fail.setErrorCode("9998");
			App.EVENTBUS.post(fail);
		}

		@Override
		public void onSuccess(String json) {
			LogUtil.e(TAG, "response json====" + json);
			// A null map means the body could not be parsed; it is reported as a FailEvent with
			// code "1".
			Map<String, String> map = JSonUtil.paserJson2Map(json);
			if (map == null) {// 网络连接错误或者服务器错误，提示请求失败
				LogUtil.e(TAG, "onSuccess   解析失败　map=" + map);
				FailEvent fail = new FailEvent();
				fail.setErrorCode("1");
				fail.setErrorMsg("当前网络较差，请稍后再试!");
				App.EVENTBUS.post(fail);
			} else if (RESPONSE_CODE_OK.equals(map.get(state))) {// 请求成功;
				// On success the data payload is parsed into clazz. If that yields null, get
				// builds an empty instance that carries the server's code and message instead.
				T t = JSonUtil.parseJson2Bean(clazz, map.get(data));
				if (t == null) {
					t = get(map.get(state), map.get(message));
				}
				t.setErrorCode("0000");
				App.EVENTBUS.post(t);
			} else if (RESPONSE_TOKEN_ERROR.equals(map.get(state))) {// token 失效，
				LogUtil.e(TAG, "onSuccess   state=" + map.get(state));
				// Token expiry gets its own event type, so subscribers can tell it apart from the
				// ordinary failures posted as FailEvent.
				TokenErrorEvent fail = new TokenErrorEvent();
				fail.setErrorCode(map.get(state));
				fail.setErrorMsg(map.get(message));
				App.EVENTBUS.post(fail);
			} else {
				LogUtil.e(TAG, "onSuccess   state=" + map.get(state));
				FailEvent fail = new FailEvent();
				fail.setErrorCode(map.get(state));
				fail.setErrorMsg(map.get(message));
				App.EVENTBUS.post(fail);
			}
		}

		/**
		 * Creates clazz through its no-argument constructor and returns null if reflection fails.
		 */
		private T get(String state, String msg) {
			T bean = null;
			try {
				bean = clazz.newInstance();
				bean.setErrorCode(state);
				bean.setErrorMsg(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bean;

		}
	}

	/**
	 * List variant with the same failure and status handling, except that a success payload
	 * becomes a list of clazz, optionally wrapped in an E event.
	 */
	protected static class JsonResponseHandlerListAdapter<T extends BaseEvent, E extends WrapListEvent> extends
			JsonResponseHandler {

		Class<T> clazz;
		Class<E> wrap;
		int type;

		public JsonResponseHandlerListAdapter(Class<T> clazz, Class<E> wrap, int type, String data) {
			this.clazz = clazz;
			this.wrap = wrap;
			this.type = type;
		}

		public JsonResponseHandlerListAdapter(Class<T> clazz, Class<E> wrap, String data) {
			this.clazz = clazz;
			this.wrap = wrap;
		}

		@Override
		public void onFailure(Throwable e, String msg) {
			LogUtil.e(TAG, "onFailure   msg=" + msg + "  e:" + e.getMessage());
			FailEvent fail = new FailEvent();
			if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
				fail.setErrorMsg("请求超时");
			} else if (e instanceof ConnectException) {
				fail.setErrorMsg("无法连接网络");
			} else {
				fail.setErrorMsg(StringUtil.isEmpty(msg) ? "请求失败，请稍后重试" : msg);
			}
			fail.setErrorCode("9998");
			App.EVENTBUS.post(fail);
		}

		@Override
		public void onSuccess(String json) {
			System.out.println("json = =" + json);
			Map<String, String> map = JSonUtil.paserJson2Map(json);
			if (map == null) {// 网络连接错误或者服务器错误，提示请求失败
				FailEvent fail = new FailEvent();
				fail.setErrorCode("1");
				fail.setErrorMsg("当前网络较差，请稍后再试!");
				App.EVENTBUS.post(fail);
			} else if (RESPONSE_CODE_OK.equals(map.get(state))) {// 请求成功;
				@SuppressWarnings("unchecked")
				List<T> list = JSonUtil.parseJson(map.get(data), ArrayList.class, clazz);
				// An unparseable or missing payload becomes an empty list, so a success always
				// posts a list, bare or wrapped.
				if (list == null) {
					list = new ArrayList<T>();
				}
				// With a wrapper class, the list is posted inside an E instance and the method
				// returns. If instantiation fails, or wrap is null, the bare list is posted
				// instead.
				if (wrap != null) {
					try {
						E e = wrap.newInstance();
						e.setList(list);
						if (type != -1)
							e.setType(type);
						App.EVENTBUS.post(e);
						return;
					} catch (InstantiationException e1) {
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					}
				}
				App.EVENTBUS.post(list);
			} else if (RESPONSE_TOKEN_ERROR.equals(map.get(state))) {// token 失效，
				LogUtil.e(TAG, "onSuccess   state=" + map.get(state));
				TokenErrorEvent fail = new TokenErrorEvent();
				fail.setErrorCode(map.get(state));
				fail.setErrorMsg(map.get(message));
				App.EVENTBUS.post(fail);
			} else {
				LogUtil.e(TAG, "onSuccess   state=" + map.get(state));
				FailEvent fail = new FailEvent();
				fail.setErrorCode(map.get(state));
				fail.setErrorMsg(map.get(message));
				App.EVENTBUS.post(fail);
			}
		}

		private T get(String state, String msg) {
			T bean = null;
			try {
				bean = clazz.newInstance();
				bean.setErrorCode(state);
				bean.setErrorMsg(msg);
				return bean;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

}
