/*
 * Stand-in for the HyprMX ads SDK's logger: writes to the Android log under the tag "HyprMX".
 */
package com.hyprmx.android.sdk.utility;

import android.util.Log;

public class HyprMXLog {
    public static void d(String message) {
        Log.d("HyprMX", message);
    }

    public static void e(String message) {
        Log.e("HyprMX", message);
    }
}
