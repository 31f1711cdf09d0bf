/*
 * Registers the current user with the BitLabs SDK and opens its offer wall from the stored
 * activity. initSdk runs on setup and refresh but only while logged in, and showOfferwall makes no
 * check of its own before launching.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;

public class BitlabsManager {

    private static Activity activity;

    public static void setup(OffersBase callback, Activity activity) {
        BitlabsManager.activity = activity;
        initSdk();
    }

    public static void initSdk() {
        // initialize the sdk on login
        if (App.isLoggedIn()) {
            AppHelper.logDebug("Bitlabs: update for user " + App.getUserId());
            ai.bitlabs.sdk.BitLabs.INSTANCE.init("YOUR_BITLABS_TOKEN", App.getUserId());
        }
    }

    public static void refresh() {
        initSdk();
    }

    public static void showOfferwall() {
        ai.bitlabs.sdk.BitLabs.INSTANCE.launchOfferWall(activity);
    }

}
