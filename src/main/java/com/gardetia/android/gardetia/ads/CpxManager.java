package com.gardetia.android.gardetia.ads;

import android.app.Activity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;

public class CpxManager {

    private static Activity activity;
    /**
     * Stays null until initSdk runs while logged in. Until then, showOfferwall does nothing.
     */
    private static r.j.a.a offerWall;

    public static void setup(OffersBase callback, Activity activity) {
        CpxManager.activity = activity;
        initSdk();
    }

    public static void initSdk() {
        if (App.isLoggedIn()) {
            AppHelper.logDebug("CPX: update for user " + App.getUserId());

            r.j.a.h.d messageStyle = new r.j.a.h.d(
                    r.j.a.h.h_2.SideRightNormal,
                    "Earn up to 3 Coins in<br> 4 minutes with surveys",
                    20,
                    "#ffffff",
                    "ffaf20",
                    true
            );

            r.j.a.h.b sc = new r.j.a.h.b("YOUR_CPX_APP_ID", App.getUserId(), "YOUR_CPX_SECURE_HASH", messageStyle);
            r.j.a.h.a builder = sc.a();

            // Each refresh builds a new offer wall and replaces the previous reference.
            offerWall = r.j.a.a.l.a(activity, builder);
        }
    }

    public static void refresh() {
        initSdk();
    }

    public static void showOfferwall() {
        if (offerWall != null) {
            offerWall.a(activity);
        }
    }
}
