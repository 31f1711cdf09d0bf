/*
 * Stand-in for the AdColony ads SDK's main class: configure (Activity, app id, zones), set app
 * options, and request an interstitial. No video is fetched: a request for a configured zone is
 * filled at once with a stand-in video, otherwise it is not filled. Listener callbacks come on the
 * main thread.
 */
package com.adcolony.sdk;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import stubs.ads.WallActivity;

public class AdColony {
    static Activity activity;
    static AdColonyAppOptions options;
    private static List<String> zones;

    public static boolean configure(Activity act, String appId, String... zoneIds) {
        activity = act;
        zones = Arrays.asList(zoneIds);
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions appOptions) {
        options = appOptions;
        return zones != null;
    }

    /** adOptions are not used by the stand-in. */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, Object adOptions) {
        final boolean filled = zones != null && zones.contains(zoneId);
        WallActivity.post(() -> {
            if (filled) listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            else listener.onRequestNotFilled(new AdColonyZone());
        });
        return zones != null;
    }
}
