/*
 * Wrapper over android.util.Log that drops every message unless BuildConfig.DEBUG is true, so
 * release builds write nothing. The one-argument forms use the tag "metalapp".
 */
package com.torvivo.metalapp.utils;

import com.torvivo.metalapp.BuildConfig;

/**
 * 日志输出，只在调试版本中写出。
 */
public class Log {

    private static final String TAG = "metalapp";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        // String.valueOf turns a null message into the text "null", so a null message is still
        // printed.
        if (BuildConfig.DEBUG) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (BuildConfig.DEBUG) android.util.Log.v(tag, String.valueOf(msg));
    }
}
