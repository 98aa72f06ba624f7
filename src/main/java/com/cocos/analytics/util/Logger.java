/*
 * Sends messages and exceptions to Android's log under one tag, so all analytics output can be
 * filtered together.
 */
package com.cocos.analytics.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "CAAgent";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logException(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
