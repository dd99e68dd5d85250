/*
 * Thin wrappers that write debug, info and error messages to the Android log under one tag.
 */
package com.game.usdk.xutils.tools.log;

import android.util.Log;

public class LoggerU {

    private static final String TAG = "GameUSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
