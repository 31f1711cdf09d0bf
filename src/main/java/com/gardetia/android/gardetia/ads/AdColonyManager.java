/*
 * Keeps one AdColony interstitial video loaded for the rewards screen and reports its state
 * through the shared OffersBase callback. setup stores the activity and callback. startAdColony
 * then builds the listener and configures the SDK on a new thread, after which resetAndLoad sends
 * the first request. Fill and no-fill results go to onAdResult, which either stores the ad and
 * clears the requested flag or schedules a delayed retry. A closed or expiring ad triggers a new
 * request. All state is static, so there is a single ad slot for the whole app, and setup must run
 * before any other call.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;
import android.os.Handler;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.Date;

public class AdColonyManager {
    /**
     * True from resetAndLoad until onAdResult reaches a final result; while it is set, further
     * resetAndLoad calls only push the user options and return, so a refresh during a load does
     * not start a second request chain.
     */
    private static boolean requested;
    private static Activity activity;
    private static com.adcolony.sdk.AdColonyInterstitial ad;
    private static int loadRetries;
    private static boolean ready;

    private static com.adcolony.sdk.AdColonyInterstitialListener listener;
    private static OffersBase callback;

    static void retryRequest() {
        requestAd();
    }

    public static void setup(OffersBase callback, Activity activity) {
        // setup AdColony
        AdColonyManager.activity = activity;
        AdColonyManager.callback = callback;
        startAdColony();
    }

    private static void onAdResult(com.adcolony.sdk.AdColonyInterstitial result) {
        // The result is final when a fill arrives or the retry budget is spent. Example with no
        // fills: requests go out at start and after 1 s, 2 s and 3 s; the fourth no-fill sees
        // loadRetries at 3 and marks ready with a null ad, so getStatus reports no video.
        ready = (result != null || loadRetries >= 3);
        if (ready) {
            // ok, either we got something or too many retries
            ad = result;
            requested = false;
            callback.refreshOnUi();
        } else {
            // no ad & retry < 3
            loadRetries++;

            // retry again next time
            int msRetryTime = loadRetries * 1000; // 1→1s 2→2s 3→3s
            // The retry calls requestAd directly rather than resetAndLoad, so the requested flag
            // stays set and loadRetries keeps counting across attempts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryRequest();
                }
            }, msRetryTime);
        }
    }

    static void configureAndLoad() {
        resetAndLoad();
    }

    public static void startAdColony() {
        listener = new com.adcolony.sdk.AdColonyInterstitialListener() {
            @Override
            public void onRequestNotFilled(com.adcolony.sdk.AdColonyZone zone) {
                AppHelper.logDebug("AdColony onRequestNotFilled");
                onAdResult(null);
            }

            @Override
            public void onClosed(com.adcolony.sdk.AdColonyInterstitial ad) {
                // A shown ad is spent, so a fresh request goes out at once; it bypasses
                // resetAndLoad, so loadRetries and ready keep their old values and the old ad
                // reference stays until the next fill.
                retryRequest();
                App.onActivityResumed(activity);
            }

            @Override
            public void onExpiring(com.adcolony.sdk.AdColonyInterstitial ad) {
                retryRequest();
            }

            @Override
            public void onOpened(com.adcolony.sdk.AdColonyInterstitial ad) {
                // Paired with App.onActivityResumed in onClosed, so the app's current activity is
                // cleared only while the video covers it.
                App.clearCurrentActivity();
            }

            @Override
            public void onRequestFilled(com.adcolony.sdk.AdColonyInterstitial ad) {
                AppHelper.logDebug("AdColony onRequestFilled");
                onAdResult(ad);
            }
        };

        // configure runs off the calling thread, and the first load follows it on that same
        // thread, so no request goes out before configuration.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.adcolony.sdk.AdColony.configure(activity, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
                configureAndLoad();
                AppHelper.logDebug("AdColony configured");
            }
        }).start();
    }

    public static boolean hasAd() {
        return (ad != null);
    }

    public static void refresh() {
        resetAndLoad();
    }

    private static void requestAd() {
        com.adcolony.sdk.AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", listener, null);
    }

    private static void resetAndLoad() {
        if (!App.isLoggedIn()) return;
        com.adcolony.sdk.AdColonyAppOptions options = new com.adcolony.sdk.AdColonyAppOptions();
        // The user options are pushed on every call, even when a load is already in flight and the
        // method returns just below.
        options.setUserID(App.getUserId());
        com.adcolony.sdk.AdColony.setAppOptions(options);

        if (requested) return;

        requested = true;
        ad = null;
        loadRetries = 0;
        ready = false;
        // Tells the UI the slot was emptied, so getStatus now returns the loading text.
        callback.refreshOnUi();

        requestAd();
    }

    public static void showAd() {
        String nextDay = App.getNextSessionVideoRewards();
        if (nextDay != null) {
            // The stored value is a Unix time parsed as a long; a non-numeric string makes
            // parseLong throw NumberFormatException. Example: a limit ending 600 s from now gives
            // needsWait 600, so the dialog shows and no ad plays.
            long nextDayAllowed = Long.parseLong(nextDay);
            long nowDay = AppHelper.toUnixTime(new Date());
            long needsWait = (nextDayAllowed - nowDay);
            if (needsWait > 0) {
                String msg = "You have reached the maximum video rewards for a session.\nPlease try again later:\n\n" + AppHelper.formatUnixTime(Long.parseLong(nextDay));
                AppHelper.showStickyDialog(activity, null, msg);
                return;
            }
        }

        // With no loaded ad the call does nothing, even after the session limit check has passed.
        if (ad != null) {
            ad.show();
        }
    }

    /**
     * Three states: not ready gives the loading text, ready with an ad gives an empty string, and
     * ready after the retries ran out with no ad gives the no-video text.
     */
    public static String getStatus() {
        if (!ready) {
            return "Loading...";
        } else {
            if (hasAd()) return "";
            return "No Video For Now";
        }
    }
}
