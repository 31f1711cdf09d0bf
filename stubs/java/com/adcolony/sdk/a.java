/*
 * Stand-in for the AdColony ads SDK's main class, under the names the app calls it by:
 * configure (Activity, app id, zones), set app options, and request an interstitial. No video is
 * fetched: a request for a configured zone is filled at once with a stand-in video, otherwise it
 * is not filled. Listener callbacks come on the main thread.
 */
package com.adcolony.sdk;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import stubs.ads.WallActivity;

public class a {
    static Activity activity;
    static f options;
    private static List<String> zones;

    /** configure */
    public static boolean a(Activity act, String appId, String... zoneIds) {
        activity = act;
        zones = Arrays.asList(zoneIds);
        return true;
    }

    /** setAppOptions */
    public static boolean a(f appOptions) {
        options = appOptions;
        return zones != null;
    }

    /** requestInterstitial; adOptions are not used by the stand-in. */
    public static boolean a(final String zoneId, final k listener, Object adOptions) {
        final boolean filled = zones != null && zones.contains(zoneId);
        WallActivity.post(() -> {
            if (filled) listener.h(new j(zoneId, listener));
            else listener.a(new n());
        });
        return zones != null;
    }
}
