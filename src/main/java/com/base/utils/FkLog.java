/*
 * Writes messages to logcat under one fixed tag at four levels. String.valueOf turns a null
 * message into the text "null" instead of failing.
 */
package com.base.utils;

import android.util.Log;

public class FkLog {

    private static final String TAG = "Tellevio";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
