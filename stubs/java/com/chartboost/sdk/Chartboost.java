/*
 * Stand-in for the Chartboost ads SDK's Chartboost class: no ad is fetched; an interstitial shown
 * after startWithAppId is reported to the delegate as displayed and then closed, on the main thread.
 */
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import stubs.ads.WallActivity;

public class Chartboost {
    private static boolean started;
    private static boolean showing;
    private static ChartboostDelegate delegate;

    public static void startWithAppId(Context context, String appId, String appSignature) {
        started = true;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    public static void showInterstitial(final String location) {
        final ChartboostDelegate d = delegate;
        if (d == null || showing) return;
        if (!started) {
            WallActivity.post(() -> d.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED));
            return;
        }
        showing = true;
        WallActivity.post(() -> {
            d.didDisplayInterstitial(location);
            showing = false;
            d.didCloseInterstitial(location);
        });
    }

    /** True when an ad on screen took the back press; the stand-in never keeps one on screen. */
    public static boolean onBackPressed() {
        return false;
    }
}
