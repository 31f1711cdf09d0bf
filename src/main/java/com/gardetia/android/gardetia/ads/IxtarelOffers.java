package com.gardetia.android.gardetia.ads;

import android.app.Activity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;

public class IxtarelOffers {
    private static Activity hostActivity;
    private static String ixtarelAppId = "YOUR_IXTAREL_APP_ID";
    private static String ixtarelApiKey = "YOUR_IXTAREL_API_KEY";
    private static String ixtarelUserId;

    /**
     * start must run first: hostActivity is dereferenced here, so a logged-in call before start
     * throws NullPointerException.
     */
    public static void updateIxtarel() {
        if (App.isLoggedIn()) {
            String uid = App.getUserId();
            AppHelper.logDebug("Ixtarel: update for user " + uid);
            // The SDK keeps the user of its first init, so another user's sign-in starts it anew.
            if (!uid.equals(ixtarelUserId)) {
                com.ixtarel.sdk.IxtarelSdk.destroy();
                ixtarelUserId = uid;
            }

            com.ixtarel.sdk.IxtarelSdk.getInstance().init(hostActivity.getApplicationContext(), ixtarelAppId, ixtarelApiKey, uid);
        }
    }

    public static void start(OffersBase parent, Activity context) {
        // Set first so updateIxtarel has an activity to take the application context from.
        hostActivity = context;

        updateIxtarel();
    }

    public static void refreshIxtarel() {
        updateIxtarel();
    }

    public static void showOfferwall() {
        com.ixtarel.sdk.IxtarelSdk.getInstance().showOfferWall();
    }
}
