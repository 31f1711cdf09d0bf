package com.ixtarel.sdk.logging;

import android.util.Log;

import java.util.Map;

/**
 * Writes a failed step of the SDK to the log: where it happened, what failed, the exception, and
 * the SDK context (package, api_key, sub_id, ip) when given.
 */
public class ErrorLogger {

    private static final String TAG = "IxtarelSdk";

    public static void log(String where, String message, Exception e) {
        log(where, message, e, null);
    }

    public static void log(String where, String message, Exception e, Map<String, String> params) {
        Log.e(TAG, where + ": " + message + (params != null ? " " + params : ""), e);
    }
}
