/*
 * Sends error and debug lines to the Android log behind a master switch that starts off and
 * per-level switches that start on. Each line is tagged with the simple class name of whoever
 * called e or d, found from a fixed stack depth.
 */
package com.weltano.utlis.logutil;

import android.util.Log;

public class LogUtil {

    /**
     * Nothing is logged until setPrintLog(true) is called, whatever the level switches say.
     */
    private static boolean printLog = false;
    private static boolean enableE = true;
    private static boolean enableD = true;
    private static String prefix = "LogUtil";

    public static void e(String log) {
        if (printLog && enableE) {
            // A null message is logged as the literal text "null" instead of failing.
            log = log == null ? "null" : log;
            Log.e(getTag(getCallerStackTraceElement()), log);
        }
    }

    public static void e(String log, Exception e) {
        if (printLog && enableE) {
            log = log == null ? "null" : log;
            // The exception's message is appended to the line and its stack trace goes to standard
            // error.
            Log.e(getTag(getCallerStackTraceElement()), log + " \nException:"
                    + (e == null ? "null" : e.getMessage()));
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    public static void d(String log) {
        if (printLog && enableD) {
            log = log == null ? "null" : log;
            Log.d(getTag(getCallerStackTraceElement()), log);
        }
    }

    private static StackTraceElement getCallerStackTraceElement() {
        // The fixed index counts frames from the stack capture through this method and e or d to
        // their caller, so any extra call layer between them tags the line with the wrong class.
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * Keeps what follows the last dot, so "com.a.b.Foo" becomes "Foo" and an inner class shows as
     * "Foo$Bar".
     */
    private static String getTag(StackTraceElement caller) {
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName
                .lastIndexOf(".") + 1);
        return callerClazzName;
    }

    public static void setEnableE(boolean enableE) {
        LogUtil.enableE = enableE;
    }

    public static void setEnalbeD(boolean enableD) {
        LogUtil.enableD = enableD;
    }

    private static void setPrefix(String prefix) {
        LogUtil.prefix = "    " + prefix;
    }

    public static void setPrintLog(boolean printLog) {
        LogUtil.printLog = printLog;
    }

}
