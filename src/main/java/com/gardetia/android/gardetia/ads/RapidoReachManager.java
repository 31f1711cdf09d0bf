/*
 * Registers the logged-in user with the RapidoReach SDK against the stored activity and opens its
 * reward center when a survey is available. setup and refresh both run initSdk, which does nothing
 * while logged out.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;

public class RapidoReachManager implements com.rapidoreach.rapidoreachsdk.RapidoReachRewardListener, com.rapidoreach.rapidoreachsdk.RapidoReachSurveyListener,
        com.rapidoreach.rapidoreachsdk.RapidoReachSurveyAvailableListener {

    private static Activity activity;

    public static void setup(OffersBase callback, Activity activity) {
        RapidoReachManager.activity = activity;
        initSdk();
    }

    public static void initSdk() {
        // initialize the sdk on login
        if (App.isLoggedIn()) {
            AppHelper.logDebug("RapidoReach: update for user " + App.getUserId());
            com.rapidoreach.rapidoreachsdk.RapidoReach.initWithApiKeyAndUserIdAndActivityContext("YOUR_RAPIDOREACH_API_KEY", App.getUserId(), activity);
        }
    }

    public static void refresh() {
        initSdk();
    }

    public static void showSurveys() {
        // With no survey available the call returns silently and shows no message to the user.
        if (com.rapidoreach.rapidoreachsdk.RapidoReach.getInstance().isSurveyAvailable()) {
            com.rapidoreach.rapidoreachsdk.RapidoReach.getInstance().showRewardCenter();
        }
    }

}
