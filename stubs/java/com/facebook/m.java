/*
 * Stand-in for the Facebook SDK's entry point (its sdkInitialize, under the name the app calls):
 * records that the SDK was set up with the application context, which login needs first.
 */
package com.facebook;

import android.content.Context;

public final class m {
    private static Context applicationContext;

    /** Initializes the SDK. */
    public static void c(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
