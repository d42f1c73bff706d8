/*
 * Converts between JSON text, org.json objects, maps and plain classes by reflection. parseJson is
 * the entry point for typed parsing. It sends objects to handlerBean, Java arrays to handlerArray
 * and collections to handlerList, and each of these calls parseJson again for nested values, so
 * parsing recurses field by field and element by element. Only public fields found with getFields
 * are read or written, and any field named CREATOR is skipped. Errors are printed and turned into
 * null, an empty object or false rather than thrown, so callers must check the results.
 */
package com.welvavo.utils;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSonUtil {

	/**
	 * 根据json格式字符串获取JSONObject对象，解析失败时返回空对象
	 */
	public static JSONObject toJsonObject(String jString) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jString);
			if (null != jsonObject) {
				return jsonObject;
			} else {
				jsonObject = new JSONObject();
				return jsonObject;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Returning from finally discards any exception the constructor threw, checked or
			// unchecked, so this method never returns null: bad input gives an empty JSONObject.
			if (null == jsonObject) {
				jsonObject = new JSONObject();
				return jsonObject;
			}
		}
		return jsonObject;
	}

	/**
	 * Map集合装成JSON格式字符串
	 * 
	 * @param map
	 * @return
	 */
	public static String buildMap2Json(Map map) {
		JSONObject jsonObj = new JSONObject(map);
		return jsonObj.toString();
	}

	/**
	 * bean对象转成JSON
	 * 
	 * @param obj
	 * @return
	 */
	public static <T> String buildBean2Json(T obj) {
		// Reads public fields, including inherited and static ones, and stores each value under
		// its field name. Any exception, including one from a null obj, makes the method return
		// null.
		try {
			Class clz = obj.getClass();
			JSONObject jsonObj = new JSONObject();
			Field[] fs = clz.getFields();
			clz.getDeclaredFields();
			for (Field f : fs) {
				String name = f.getName();
				if ("CREATOR".equals(name)) {// 过滤掉类型为android.os.Parcelable.Creator的一个静态类
					continue;
				}
				f.setAccessible(true);
				Object value = f.get(obj);
				jsonObj.put(name, value);
			}
			return jsonObj.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

	}

	/**
	 * 将String转成Map
	 * */
	public static HashMap<String, String> paserJson2Map(String result) {
		try {
			// Strips one leading "[" and one trailing "]", so a one-object array such as [{"a":1}]
			// parses as {"a":1}. Values come from getString, so nested objects and arrays are kept
			// as their JSON text. Any failure, including null input, returns null.
			if (result.startsWith("[")) {
				result = result.substring(1, result.length());
			}
			if (result.endsWith("]")) {
				result = result.substring(0, result.length() - 1);
			}

			JSONObject jobj = new JSONObject(result);
			Iterator it = jobj.keys();
			HashMap<String, String> hm = new HashMap<String, String>();
			while (it.hasNext()) {
				String key = String.valueOf(it.next());
				hm.put(key, jobj.getString(key));
			}
			return hm;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将String转成Map
	 */
	public static HashMap<String, Object> paserJson2Map(String result, Class clazz) {
		try {
			// Arrays become an ArrayList whose elements are parsed as clazz, and objects become
			// one clazz instance. Every other value, JSON null included, is stored exactly as
			// org.json returned it.
			JSONObject jobj = new JSONObject(result);
			Iterator it = jobj.keys();
			HashMap<String, Object> hm = new HashMap<String, Object>();
			while (it.hasNext()) {
				String key = String.valueOf(it.next());
				Object obj = jobj.get(key);
				if (obj instanceof JSONArray) {
					Object value = parseJson(obj, ArrayList.class, clazz);
					hm.put(key, value);
				} else if (obj instanceof JSONObject) {
					Object value = parseJson(obj, clazz, null);
					hm.put(key, value);
				} else {
					hm.put(key, obj);
				}
			}
			return hm;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将String转成Map
	 */
	public static HashMap<String, Object> paserJson2Map(String result,
			HashMap<String, Class> keys_class, Class<?> clazz) {
		try {
			// Only keys listed in keys_class are converted; the others keep their org.json values.
			// For an array value, a Java array class is filled directly. Otherwise clazz is the
			// collection to build and the mapped class is its element type, and with no clazz the
			// raw JSONArray is kept. Example: keys_class {"items": Foo} with clazz List gives an
			// ArrayList of Foo. A null keys_class makes the whole call return null.
			JSONObject jobj = new JSONObject(result);
			Iterator it = jobj.keys();
			HashMap<String, Object> hm = new HashMap<String, Object>();
			while (it.hasNext()) {
				String key = String.valueOf(it.next());
				if (keys_class.containsKey(key)) {
					Object obj = jobj.get(key);
					Class<?> class_old = keys_class.get(key);
					if (obj instanceof JSONArray) {
						if (class_old.isArray()) {
							Object value = parseJson(obj, class_old, null);
							hm.put(key, value);
						} else {
							if (clazz != null) {
								Object value = parseJson(obj, clazz, class_old);
								hm.put(key, value);
							} else {
								hm.put(key, obj);
							}
						}
					} else if (obj instanceof JSONObject) {
						Object value = parseJson(obj, class_old, null);
						hm.put(key, value);
					} else {
						hm.put(key, obj);
					}
				} else {
					hm.put(key, jobj.get(key));
				}
			}
			return hm;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Description: json解析<br>
	 * @param json
	 *            被解析对象
	 * @param targetClz
	 *            目标类
	 * @param genericClazz
	 *            目标类泛型
	 */
	public static <T> T parseJson(Object json, Class<T> targetClz, Class<?> genericClazz) {
		T bean = null;
		try {
			JSONObject jsonObj = null;
			JSONArray jsonArray = null;
			// When genericClazz is set, the input is always treated as a collection of that
			// element type, and only String or JSONArray input is accepted.
			if (genericClazz != null) {
				if (json instanceof String) {
					jsonArray = new JSONArray((String) json);
				} else if (json instanceof JSONArray) {
					jsonArray = (JSONArray) json;
				} else {
					return bean;
				}
				bean = handlerList(targetClz, genericClazz, jsonArray);
				return bean;
			}
			if (json instanceof String) {
				// String input is read as an array only when targetClz is an array class;
				// otherwise it must parse as a JSON object.
				if (targetClz.isArray()) {
					jsonArray = new JSONArray((String) json);
				} else {
					jsonObj = new JSONObject((String) json);
				}
			} else if (json instanceof JSONObject) {
				jsonObj = (JSONObject) json;
			} else if (json instanceof JSONArray) {
				jsonArray = (JSONArray) json;
			} else {
				return bean;
			}
			if (jsonArray != null && jsonObj == null) {
				bean = handlerArray(targetClz, jsonArray);
			} else if (jsonArray == null && jsonObj != null) {
				bean = handlerBean(targetClz, jsonObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * @Description: list解析<br>
	 * @param targetClz
	 *            目标类
	 * @param genericClazz
	 *            目标类泛型
	 * @param jsonArray
	 * @return
	 */
	private static <T> T handlerList(Class<T> targetClz, Class<?> genericClazz, JSONArray jsonArray)
			throws IllegalAccessException, InstantiationException, JSONException {
		int length = jsonArray.length();
		// A target that ArrayList can be assigned to, such as List, Collection or ArrayList
		// itself, is built as an ArrayList. Any other class is created with its no-arg constructor
		// and must be a Collection, or the cast fails and parseJson returns null.
		Object obj = targetClz.isAssignableFrom(ArrayList.class) ? new ArrayList() : targetClz.newInstance();// List等接口用ArrayList
		Collection list = (Collection) obj;
		// For these element types the values from opt are added without conversion, so a number
		// keeps whatever number type org.json gave it, even in a list meant for Double.
		if (genericClazz == String.class || genericClazz == Integer.class || genericClazz == Double.class
				|| genericClazz == Long.class || genericClazz == Float.class) {
			for (int i = 0; i < length; i++) {
				list.add(jsonArray.opt(i));
			}
		} else {
			// Each other element is parsed into genericClazz; a JSONObject element becomes a bean
			// of that class.
			for (int i = 0; i < length; i++) {
				Object tmp = parseJson(jsonArray.get(i), genericClazz, null);
				list.add(tmp);
			}
		}
		return targetClz.cast(obj);
	}

	/**
	 * @Description:bean解析<br>
	 * @param targetClz
	 *            目标类
	 * @param jsonObj
	 * @return
	 */
	private static <T> T handlerBean(Class<T> targetClz, JSONObject jsonObj) throws IllegalAccessException,
			InstantiationException, ClassNotFoundException {
		// targetClz needs an accessible no-arg constructor. Private fields are not in getFields,
		// so they keep their constructor values.
		Field[] fields = targetClz.getFields();
		Object bean = targetClz.newInstance();

		for (Field f : fields) {
			String name = f.getName();
			if ("CREATOR".equals(name)) {// 过滤掉类型为android.os.Parcelable.Creator的一个静态类
				continue;
			}
			f.setAccessible(true);
			Class<?> type = f.getType();
			// Missing keys take the opt defaults: "" for String, 0 for int and long, false for
			// boolean and NaN for double. Float goes through formatStr2Float, so a missing value
			// there is NaN too.
			if (type == String.class) {
				f.set(bean, jsonObj.optString(f.getName()));
			} else if (type == int.class) {
				f.set(bean, jsonObj.optInt(f.getName()));
			} else if (type == boolean.class) {
				f.set(bean, jsonObj.optBoolean(f.getName()));
			} else if (type == double.class) {
				f.set(bean, jsonObj.optDouble(f.getName()));
			} else if (type == float.class) {
				f.set(bean, formatStr2Float(jsonObj.optString(f.getName())));
			} else if (type == long.class) {
				f.set(bean, jsonObj.optLong(f.getName()));
			} else {
				// Every other type reads the value as text. A missing key gives "" and leaves the
				// field null; otherwise the text is parsed again into the field's type.
				String result = jsonObj.optString(f.getName());
				if (result == null || "".equals(result)) {
					f.set(bean, null);
				} else {
					Class<?> genericClz = null;
					// For a parameterized field such as List<Foo>, the first type argument Foo is
					// passed as the element type, so parseJson builds a collection. For
					// List<Map<String,Foo>>, only the raw Map is used.
					if (f.getGenericType() instanceof ParameterizedType) {// 嵌套对象、包装类型没有泛型参数
						ParameterizedType type2 = (ParameterizedType) f.getGenericType();
						Type[] actualTypeArguments = type2.getActualTypeArguments();
						if (actualTypeArguments != null && actualTypeArguments.length > 0) {
							// 泛型参数本身带泛型时取其原始类型
							Type arg = actualTypeArguments[0];
							genericClz = (Class<?>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
						}
					}
					Object object = parseJson(result, type, genericClz);
					f.set(bean, object);
				}
			}
		}
		return targetClz.cast(bean);
	}

	/**
	 * @Description:array解析<br>
	 * @param targetClz
	 *            目标类
	 * @param jsonArray
	 * @return
	 */
	private static <T> T handlerArray(Class<T> targetClz, JSONArray jsonArray) {
		int length = jsonArray.length();
		Class<?> componentType = targetClz.getComponentType();
		Object bean;
		// String and primitive components are filled from opt values; float entries go through
		// formatStr2Float, so missing or non-numeric ones become NaN.
		if (componentType == String.class) {
			String[] dArr = new String[length];
			bean = dArr;
			for (int i = 0; i < length; i++) {
				dArr[i] = jsonArray.optString(i);
			}
		} else if (componentType == int.class) {
			int[] dArr = new int[length];
			bean = dArr;
			for (int i = 0; i < length; i++) {
				dArr[i] = jsonArray.optInt(i);
			}
		} else if (componentType == float.class) {
			float[] dArr = new float[length];
			bean = dArr;
			for (int i = 0; i < length; i++) {
				dArr[i] = formatStr2Float(jsonArray.optString(i));
			}
		} else if (componentType == double.class) {
			double[] dArr = new double[length];
			bean = dArr;
			for (int i = 0; i < length; i++) {
				dArr[i] = jsonArray.optDouble(i);
			}
		} else if (componentType == long.class) {
			long[] dArr = new long[length];
			bean = dArr;
			for (int i = 0; i < length; i++) {
				dArr[i] = jsonArray.optLong(i);
			}
		} else {
			// Other component types get a typed array, and each entry is parsed with parseJson. An
			// entry that is not an object, array or parseable string becomes null. Example: Foo[]
			// from [{"a":1}] gives one Foo.
			Object[] oArr = (Object[]) Array.newInstance(componentType, length);
			bean = oArr;
			for (int i = 0; i < length; i++) {
				oArr[i] = parseJson(jsonArray.opt(i), componentType, null);
			}
		}
		return (T) bean;
	}

	/**
	 * @Description: 转型<br>
	 * @param str
	 * @return
	 */
	private static Float formatStr2Float(String str) {
		// Example: "2.5" gives 2.5f, while "" or "abc" throw NumberFormatException and leave NaN.
		Float value = Float.NaN;// 与optDouble一致，缺少或非数字时为NaN
		try {
			value = Float.valueOf(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * @Description:将存储在HashMap中的数据转换成JsonObject形式逐步保存
	 * @param targetMap
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject getJSONObject(HashMap<String, Object> targetMap) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		Set<Entry<String, Object>> entrySet = targetMap.entrySet();
		Iterator<Entry<String, Object>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Entry<String, Object> next = iterator.next();
			Object value = next.getValue();
			// Recurses into HashMap and ArrayList values, subclasses included because instanceof
			// is used, so nested structures become nested JSONObject and JSONArray. Any other Map
			// or List type is put as is.
			if (value instanceof HashMap) {
				value = getJSONObject((HashMap) value);
			} else if (value instanceof ArrayList) {
				value = getJSONArray((ArrayList) value);
			}
			jsonObj.put(next.getKey(), value);
		}
		return jsonObj;
	}

	/**
	 * @Description: 将存储在ArrayList中的数据转换成JsonArray形式逐步保存
	 * @param targetList
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray getJSONArray(ArrayList<Object> targetList) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		Iterator<Object> iterator = targetList.iterator();
		while (iterator.hasNext()) {
			Object object = iterator.next();
			// Applies the same recursion as getJSONObject to each list element, keeping their
			// order.
			if (object instanceof HashMap) {
				object = getJSONObject((HashMap) object);
			} else if (object instanceof ArrayList) {
				object = getJSONArray((ArrayList) object);
			}
			jsonArray.put(object);
		}
		return jsonArray;
	}

	public static <T> T parseJson2Bean(Class<T> targetClz, String json) {
		try {
			// Wraps a lone object into a one-element array, so both {"a":1} and [{"a":1},...] are
			// read from element 0; any further elements are ignored.
			if (!json.startsWith("[")) {
				json = "[" + json + "]";
			}
			JSONArray jsonArray = new JSONArray(json);
			JSONObject jsonObj = jsonArray.getJSONObject(0);
			Field[] fields = targetClz.getFields();
			Object bean = targetClz.newInstance();

			// Fills fields with the same type rules and defaults as handlerBean.
			for (Field f : fields) {
				String name = f.getName();
				if ("CREATOR".equals(name)) {// 过滤掉类型为android.os.Parcelable.Creator的一个静态类
					continue;
				}
				f.setAccessible(true);
				Class<?> type = f.getType();
				if (type == String.class) {
					f.set(bean, jsonObj.optString(f.getName()));
				} else if (type == int.class) {
					f.set(bean, jsonObj.optInt(f.getName()));
				} else if (type == boolean.class) {
					f.set(bean, jsonObj.optBoolean(f.getName()));
				} else if (type == double.class) {
					f.set(bean, jsonObj.optDouble(f.getName()));
				} else if (type == float.class) {
					f.set(bean, formatStr2Float(jsonObj.optString(f.getName())));
				} else if (type == long.class) {
					f.set(bean, jsonObj.optLong(f.getName()));
				} else {
					String result = jsonObj.optString(f.getName());
					if (result == null || "".equals(result)) {
						f.set(bean, null);
					} else {
						Class<?> genericClz = null;
						if (f.getGenericType() instanceof ParameterizedType) {// 嵌套对象、包装类型没有泛型参数
							ParameterizedType type2 = (ParameterizedType) f.getGenericType();
							Type[] actualTypeArguments = type2.getActualTypeArguments();
							if (actualTypeArguments != null && actualTypeArguments.length > 0) {
								// 泛型参数本身带泛型时取其原始类型
								Type arg = actualTypeArguments[0];
								genericClz = (Class<?>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
							}
						}
						Object object = parseJson(result, type, genericClz);
						f.set(bean, object);
					}
				}
			}
			return targetClz.cast(bean);
		} catch (Exception e) {
			// Null input, an empty array and a first element that is not an object all end here:
			// the text is logged and null is returned.
			Log.e("parseJson2Bean", "Json数组：" + json);
			e.printStackTrace();
		}

		return null;
	}

	public static Map<String, String> parserJsonArray2Map(String jsonStr) {
		try {
			Map<String, String> kv_Map = new HashMap<String, String>();
			JSONArray json = new JSONArray(jsonStr);
			// Each element must be an object with "name" and "data"; a later duplicate name
			// overwrites the earlier entry. A missing key or a non-object element fails the whole
			// call and returns null.
			for (int i = 0; i < json.length(); i++) {
				JSONObject jo = (JSONObject) json.get(i);
				String key = jo.getString("name");
				String value = jo.getString("data");
				kv_Map.put(key, value);
			}
			return kv_Map;
		} catch (Exception e) {
			Log.e("parserJsonArray2Map", "不是Json数组：" + jsonStr);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从json对象中获取 string 值
	 * @param jobj
	 * @param key
	 * @return
	 */
	public static String getString(JSONObject jobj, String key) {
		try {
			// A missing key returns null. A present value is trimmed, and an empty value gives "".
			String value = jobj.getString(key);
			if (!TextUtils.isEmpty(value)) {
				value = value.trim();
			} else {
				value = "";
			}
			return value;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 写入数据到json对象中，值为String类型
	 * 
	 * @param jsonObj
	 * @param key
	 * @param value
	 * @return true 写入成功/false 写入失败
	 */
	public static boolean putJsonString(JSONObject jsonObj, String key, String value) {
		try {
			// A JSONException, for example from a null key, is reported as false.
			jsonObj.put(key, value);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 写入数据到json对象中
	 * 
	 * @param jsonObj
	 * @param key
	 * @param value
	 * @return true 写入成功/false 写入失败
	 */
	public static boolean putJsonObject(JSONObject jsonObj, String key, Object value) {
		try {
			// Returns false when put throws, for example on a null key or a NaN or infinite
			// number.
			jsonObj.put(key, value);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean putJsonObject(JSONArray jsonArray, int index, Object value) {
		try {
			// An index past the end pads the array with nulls up to that index; a JSONException
			// gives false.
			jsonArray.put(index, value);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
