/*
 * Stand-in for the WebView helper library's X5LogUtils (com.ycbjie.webviewlib, not served).
 */
package com.ycbjie.webviewlib.utils;

import android.util.Log;

public class X5LogUtils {

    private static boolean isLog;

    public static void setIsLog(boolean log) {
        isLog = log;
    }

    public static void i(String message) {
        if (isLog) {
            Log.i("X5LogUtils", message);
        }
    }
}
