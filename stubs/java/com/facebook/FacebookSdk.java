/*
 * Stand-in for the Facebook SDK's FacebookSdk: sdkInitialize records that the SDK was set up with
 * the application context, which login needs first.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
