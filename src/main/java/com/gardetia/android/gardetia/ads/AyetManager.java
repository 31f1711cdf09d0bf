/*
 * Initialises the AyeT studios SDK with the app's Application and the current user id, and opens
 * its "default_offerwall" placement. refresh runs the same init again, which is skipped while
 * there is no user id.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;

import com.ayetstudios.publishersdk.AyetSdk;
import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.util.AppHelper;

public class AyetManager {

    private static Activity activity;

    public static void setup(Object callback, Activity activity) {
        AyetManager.activity = activity;
        initSdk();
    }

    public static void initSdk() {
        AppHelper.logDebug("AyeTstudios SDK: init");
        String userId = App.getUserId();
        // Only null is checked here; an empty id still reaches AyetSdk.init.
        if (userId == null) {
            AppHelper.logDebug("AyeTstudios SDK: init: Missing UserID");
            return;
        }

        AyetSdk.init(activity.getApplication(), userId, null);
    }

    public static void refresh() {
        initSdk();
    }

    public static void showOfferwall() {
        AppHelper.logDebug("AyeTstudios SDK: show offer");
        // Uses activity.getApplication, so setup must have stored a non-null activity or this
        // throws NullPointerException.
        AyetSdk.showOfferwall(activity.getApplication(), "default_offerwall");
    }
}
