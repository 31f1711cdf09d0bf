/*
 * Sets up the TheoremReach survey SDK for the signed-in user and opens its reward center on
 * demand. start stores the host activity, which updateTheoremReach then passes with the API key
 * and user id to the SDK's initializer, and refreshTheoremReach reruns that setup; nothing is
 * initialized while no user is signed in.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;

import theoremreach.com.theoremreach.TheoremReach;

public class TheoremReachOffers {
    private static Activity hostActivity;

    public static void updateTheoremReach() {
        if (App.isLoggedIn()) {
            AppHelper.logDebug("TheoremReach: update for user " + App.getUserId());
            TheoremReach.initWithApiKeyAndUserIdAndActivityContext(
                    "YOUR_THEOREMREACH_API_KEY",
                    App.getUserId(),
                    hostActivity);

            TheoremReach.getInstance().setNavigationBarText("Surveys");
        }
    }

    public static void start(OffersBase parent, Activity context) {
        hostActivity = context;

        updateTheoremReach();
    }

    public static void refreshTheoremReach() {
        updateTheoremReach();
    }

    public static void showSurveysIfAvailable() {
        final TheoremReach theoremReachInstance = TheoremReach.getInstance();
        // Opens the reward center only when the SDK reports a survey; otherwise the call does
        // nothing.
        if (theoremReachInstance.isSurveyAvailable()) {
            theoremReachInstance.showRewardCenter();
        }
    }
}
