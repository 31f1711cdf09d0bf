/*
 * Wraps the ObreTro offer wall behind a static switch. start keeps the host activity and runs
 * updateObreTro, which, when enabled and a user is signed in, builds a fresh ObreTro and
 * initializes it with that activity and the user id. refreshObreTro repeats that setup, and
 * showOfferwall opens the wall only if an instance exists and reports ready for the host activity.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;
import com.obretro.ui.activities.ObreTro;

public class ObreTroOffers {
    private static ObreTro obreTro;
    private static Activity hostActivity;

    public static void updateObreTro() {
        if (!isEnabled()) return;

        if (App.isLoggedIn()) {
            AppHelper.logDebug("ObreTro: update for user " + App.getUserId());
            obreTro = new ObreTro();
            obreTro.init(hostActivity, "YOUR_OBRETRO_APP_ID", App.getUserId());
        }
    }

    public static void start(OffersBase parent, Activity context) {
        hostActivity = context;

        updateObreTro();
    }
    /**
     * isEnabled always returns false, so updateObreTro and showOfferwall return at once and no ObreTro
     * instance is ever created.
     */
    private static boolean isEnabled() {
        return false;
    }

    public static void refreshObreTro() {
        updateObreTro();
    }

    public static void showOfferwall() {
        if (!isEnabled()) return;

        if (obreTro != null) {
            if (obreTro.isReady(hostActivity)) {
                obreTro.showWall();
            }
        }
    }
}
