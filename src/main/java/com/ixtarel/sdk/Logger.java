/*
 * Thin wrappers over android.util.Log at debug, info, verbose and error level, all under one fixed
 * tag.
 */
package com.ixtarel.sdk;

import android.util.Log;

/**
 * The SDK's log lines, all under one tag.
 */
public class Logger {

    private static final String TAG = "IxtarelSdk";

    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log.
     */
    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /**
     * Prefixes "Error in "; string concatenation also prints a null message as "null".
     */
    public static void logError(String message) {
        Log.e(TAG, "Error in " + message);
    }
}
