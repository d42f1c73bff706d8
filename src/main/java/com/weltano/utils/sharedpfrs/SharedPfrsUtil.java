/*
 * Static helpers that write, read and delete single values in a named private SharedPreferences
 * file, reopened by name through the context on every call. Writes stage one value through
 * putValue and then apply or commit it. Reads return the caller's default, or a fixed one (empty
 * string, 0, 0.0f, false, null), when the key is absent. If a key holds a value of another type,
 * the SharedPreferences getters throw ClassCastException.
 */
package com.weltano.utils.sharedpfrs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import java.util.Set;

/**
 * 操作SharedPreferences的工具类
 *
 */
@SuppressWarnings("unchecked")
public class SharedPfrsUtil {

    /**
     * Stages one value in the named preferences file; the runtime type picks the put method. A
     * null value, an unsupported type, or a Set below API 11 stages nothing, so the later write
     * changes nothing.
     */
    private static <T> Editor putValue(Context context, String dataName, String key, T value) {
        SharedPreferences sp = context.getSharedPreferences(dataName,
                Context.MODE_PRIVATE);
        Editor sp_edit = sp.edit();
        if (value instanceof Float) {
            sp_edit.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            sp_edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            sp_edit.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            sp_edit.putLong(key, (Long) value);
        } else if (value instanceof String) {
            sp_edit.putString(key, (String) value);
        } else if (value instanceof Set && Build.VERSION.SDK_INT >= 11) {
            sp_edit.putStringSet(key, (Set<String>) value);
        }

        return sp_edit;
    }

    @TargetApi(10)
    public static <T> void applyValue(Context context, String dataName, String key, T value) {
        Editor sp_edit = putValue(context, dataName, key, value);
        if (Build.VERSION.SDK_INT >= 10) {
            sp_edit.apply();
        } else {
            sp_edit.commit();
        }
    }

    /**
     * Writes synchronously with commit on the calling thread; the boolean result of commit is
     * dropped, so a failed write goes unreported.
     */
    public static <T> void commitValue(Context context, String dataName, String key, T value) {
        Editor sp_edit = putValue(context, dataName, key, value);
        sp_edit.commit();
    }

    public static String getString(Context context, String dataName, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(dataName,
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * A missing key reads as the empty string.
     */
    public static String getString(Context context, String dataName, String key) {
       return getString(context,dataName,key,"");
    }

    public static int getInt(Context context, String dataName, String key, int defaultInt) {
        SharedPreferences sp = context.getSharedPreferences(dataName,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defaultInt);
    }

    public static int getInt(Context context, String dataName, String key) {
        return getInt(context,dataName,key,0);
    }

    /**
     * The Float default is unboxed for the call, so passing null throws NullPointerException.
     */
    public static float getFloat(Context context, String dataName, String key, Float defaultFloat) {
        SharedPreferences sp = context.getSharedPreferences(dataName,
                Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultFloat);
    }

    public static float getFloat(Context context, String dataName, String key) {
        return getFloat(context,dataName,key,0.0f);
    }

    public static long getLong(Context context, String dataName, String key, long defaultLong) {
        SharedPreferences sp = context.getSharedPreferences(dataName,
                Context.MODE_PRIVATE);
        return sp.getLong(key, defaultLong);
    }

    public static long getLong(Context context, String dataName, String key) {
        return getLong(context,dataName,key,0);
    }

    public static boolean getBoolean(Context context, String dataName, String key, boolean defaultBoolean) {
        SharedPreferences sp = context.getSharedPreferences(dataName,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultBoolean);
    }

    public static boolean getBoolean(Context context, String dataName, String key) {
        return getBoolean(context,dataName,key,false);
    }

    @TargetApi(11)
    public static Set<String> getStringSet(Context context, String dataName, String key, Set<String> defaultStringSet) {
        SharedPreferences sp = context.getSharedPreferences(dataName,
                Context.MODE_PRIVATE);
        // Below API 11 this returns null whatever is stored.
        return Build.VERSION.SDK_INT >= 11 ? sp.getStringSet(key, defaultStringSet) : null;
    }

    @TargetApi(11)
    public static Set<String> getStringSet(Context context, String dataName, String key) {
       // The default is null, so an absent key and an API below 11 both give null.
       return getStringSet(context,dataName,key,null);
    }

    /**
     * Deletes one key and commits at once; a key that is not there leaves the file unchanged.
     */
    public static void removeData(Context context,String dataName,String key) {
        Editor sp_edit = context.getSharedPreferences(dataName,
                Context.MODE_PRIVATE).edit();
        sp_edit.remove(key);
        sp_edit.commit();
    }

    /**
     * Clears every key of this one named file only, synchronously.
     */
    public static void cleanAllData(Context context,String dataName) {
        Editor sp_edit = context.getSharedPreferences(dataName,
                Context.MODE_PRIVATE).edit();
        sp_edit.clear();
        sp_edit.commit();
    }
}
