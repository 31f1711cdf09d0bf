/*
 * Builds a CPX survey entry point for the logged-in user with a fixed message style, and keeps the
 * built object in offerWall for later display. initSdk runs on setup and refresh and replaces
 * offerWall each time. While logged out it leaves the previous value in place, which is null if no
 * login has happened yet.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;

public class CpxManager {

    private static Activity activity;
    private static r.j.a.a offerWall;

    public static void setup(OffersBase callback, Activity activity) {
        CpxManager.activity = activity;
        initSdk();
    }

    public static void initSdk() {
        if (App.isLoggedIn()) {
            AppHelper.logDebug("CPX: update for user " + App.getUserId());

            app.model.MessageStyle messageStyle = new app.model.MessageStyle(
                    app.model.SurveyPosition.SideRightNormal,
                    "Earn up to 3 Coins in<br> 4 minutes with surveys",
                    20,
                    "#ffffff",
                    "ffaf20",
                    true
            );

            app.model.SurveyConfig sc = new app.model.SurveyConfig("YOUR_CPX_APP_ID", App.getUserId(), "YOUR_CPX_SECURE_HASH", messageStyle);
            app.model.SurveyBuilder builder = sc.toBuilder();

            // offerWall is reassigned on each logged-in init, so the most recent user's settings
            // win.
            offerWall = r.j.a.a.l.a(activity, builder);
        }
    }

    public static void refresh() {
        initSdk();
    }

    public static void showOfferwall() {
        // Does nothing until a logged-in initSdk has set offerWall.
        if (offerWall != null) {
            offerWall.a(activity);
        }
    }
}
