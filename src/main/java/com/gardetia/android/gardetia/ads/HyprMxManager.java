/*
 * Initialises HyprMX for the logged-in user and keeps one rewarded placement loaded, showing it on
 * request. initialize passes consent as given; on success onInitialized calls loadPlacement, which
 * replaces the static placement and starts a load. The placement listener reloads after an ad
 * starts or closes if the stored placement has no ad left. showPlacement reloads after telling the
 * user nothing is available. The placement field stays null until initialisation completes, so
 * showPlacement does nothing before then.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;
import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.core.HyprMXErrors;
import com.hyprmx.android.sdk.core.HyprMXIf;
import com.hyprmx.android.sdk.placement.Placement;
import com.hyprmx.android.sdk.placement.PlacementListener;

public class HyprMxManager {

    private static Activity activity;
    private static String distributorId = "YOUR_HYPRMX_DISTRIBUTOR_ID";
    private static Placement placement;

    public static void setup(OffersBase callback, Activity activity) {
        HyprMxManager.activity = activity;
        initialize();
    }

    public static void initialize() {
        // initialize the sdk on login
        if (App.isLoggedIn()) {
            AppHelper.logDebug("HyprMX: update for user " + App.getUserId());

            HyprMXIf.HyprMXInitializationListener initializationListener = new HyprMXIf.HyprMXInitializationListener() {
                @Override
                public void initializationComplete() {
                    AppHelper.logDebug("HyprMX: initialized");
                    onInitialized();
                }


                // A failed init is only logged; nothing retries it until setup or refresh calls
                // initialize again.
                @Override
                public void initializationFailed() {
                    AppHelper.logDebug("[ERROR] HyprMX: initialization failed");
                }

            };

            HyprMX.INSTANCE.initialize(activity, distributorId, App.getUserId(), ConsentStatus.CONSENT_GIVEN, initializationListener);
        }
    }

    public static void refresh() {
        initialize();
    }

    static void onInitialized() {
        loadPlacement();
    }

    private static void loadPlacement() {
        PlacementListener listener = new PlacementListener() {
            @Override
            public void onAdAvailable(Placement placement) {
                AppHelper.logDebug("HyprMX: ad available");
            }


            @Override
            public void onAdNotAvailable(Placement placement) {
                AppHelper.logDebug("HyprMX: ad not available");
            }

            @Override
            public void onAdExpired(Placement placement) {

            }

            @Override
            public void onAdStarted(Placement placement) {
                // reload once the current placement has no ad left
                if (HyprMxManager.placement != null && !HyprMxManager.placement.isAdAvailable()) {
                    // The check reads the static field, not the callback argument, so it looks at
                    // the placement most recently loaded.
                    onInitialized();
                }
            }

            @Override
            public void onAdDisplayError(Placement placement, HyprMXErrors hyprMXErrors) {

            }

            @Override
            public void onAdClosed(Placement placement, boolean finished) {
                // reload once the current placement has no ad left
                if (HyprMxManager.placement != null && !HyprMxManager.placement.isAdAvailable()) {
                    onInitialized();
                }
            }
        };

        // getPlacement is called on each load, and the listener is attached again to whatever it
        // returns before loadAd starts.
        placement = HyprMX.INSTANCE.getPlacement("Rewarded_POS1");
        placement.setPlacementListener(listener)
                .loadAd();
    }

    public static void showPlacement() {
        // Null until initializationComplete has run loadPlacement, so calls made earlier do
        // nothing.
        if (placement == null) return;
        if (placement.isAdAvailable()) {
            placement.showAd();
        } else {
            AppHelper.showDialog(activity, "Not Available", "Tasks are not available for now. Please try again.");
            // A reload starts right after the dialog, so a later attempt may find an ad ready.
            loadPlacement();
        }
    }

}
