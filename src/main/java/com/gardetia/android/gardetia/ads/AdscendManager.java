/*
 * Launches Adscend offer walls for the current user: apps and offers through OffersActivity,
 * surveys through MarketResearchActivity. Each method builds a fresh intent with the same
 * publisher id, its own wall id and App.getUserId, and starts it from the activity stored by
 * setup, so setup must run first.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;
import android.content.Intent;

import com.privinex.sdk.ui.MarketResearchActivity;
import com.privinex.sdk.ui.OffersActivity;
import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.util.AppHelper;

public class AdscendManager {
    private static Activity activity;

    public static void showApps() {
        AppHelper.logDebug("Adscend: show apps");
        String offerWallId = "YOUR_ADSCEND_APPS_OFFERWALL_ID";
        Intent i = OffersActivity.newIntent(activity, "YOUR_ADSCEND_PUBLISHER_ID", offerWallId, App.getUserId());
        activity.startActivity(i);
    }

    /**
     * Only the activity is kept; the callback is not used.
     */
    public static void setup(Object callback, Activity activity) {
        AdscendManager.activity = activity;
    }

    public static void showOffers() {
        AppHelper.logDebug("Adscend: show offers_base");
        String offerWallId = "YOUR_ADSCEND_OFFERS_OFFERWALL_ID";
        Intent i = OffersActivity.newIntent(activity, "YOUR_ADSCEND_PUBLISHER_ID", offerWallId, App.getUserId());
        activity.startActivity(i);
    }

    public static void showSurveys() {
        AppHelper.logDebug("Adscend: show surveys");
        String offerWallId = "YOUR_ADSCEND_SURVEYS_OFFERWALL_ID";
        Intent i = MarketResearchActivity.newIntent(activity, "YOUR_ADSCEND_PUBLISHER_ID", offerWallId, App.getUserId());
        activity.startActivity(i);
    }
}
