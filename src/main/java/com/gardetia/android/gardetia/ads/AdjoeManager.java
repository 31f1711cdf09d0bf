/*
 * Initialises the Adjoe SDK for the logged-in user and opens its offer wall from the stored
 * activity. setup and refresh both run initSdk, which does nothing while logged out and whose
 * listener only logs the outcome. showOfferwall gathers each failure into one message and shows a
 * single dialog instead of throwing, so callers need no error handling.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;
import android.content.Intent;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;

import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoeInitialisationListener;
import io.adjoe.sdk.AdjoeNotInitializedException;

public class AdjoeManager {
    private static Activity activity;

    public static void initSdk() {
        if (App.isLoggedIn()) {
            String uid = App.getUserId();

            AppHelper.logDebug("AdJoe: update for user " + uid);
            // The user id is bound to the SDK at init, so a change of user needs refresh to run
            // init again.
            Adjoe.Options additionalParams = new Adjoe.Options().setUserId(uid);
            Adjoe.init(activity, "YOUR_ADJOE_SDK_HASH", additionalParams, new AdjoeInitialisationListener() {
                @Override
                public void onInitialisationError(final Exception exception) {
                    // initialisation error
                    AppHelper.logDebug("AdJoe: initialization failed: " + exception.getMessage());
                }

                @Override
                public void onInitialisationFinished() {
                    // initialisation was successful
                    AppHelper.logDebug("AdJoe: initialized successfully");
                }
            });
        }
    }

    public static void setup(OffersBase callback, Activity activity) {
        AdjoeManager.activity = activity;
        initSdk();
    }

    public static void refresh() {
        initSdk();
    }

    public static void showOfferwall() {
        String severeErrorMessage = null;

        try {
            // The intent is requested before the permission check, so an uninitialised SDK is
            // reported through the catch below rather than as the permission message.
            Intent intent = Adjoe.getOfferwallIntent(activity);

            boolean canShow = Adjoe.canShowOfferwall(activity);
            if (!canShow) {
                severeErrorMessage = "Cannot show offerwall to the user. Check permission.";
            } else {
                activity.startActivity(intent);
            }

        } catch (AdjoeNotInitializedException ex) {
            severeErrorMessage = "NotInitializedException: " + ex.getMessage();
        } catch (AdjoeException e) {
            severeErrorMessage = "Exception: " + e.getMessage();
        }

        // Any of the three failure paths leaves a message here, and the raw reason is appended in
        // parentheses for the user.
        if (severeErrorMessage != null) {
            AppHelper.showDialog(activity, "Not Available", "Tasks are not available for now. Please try again.\n\n(" + severeErrorMessage + ")");
        }
    }
}
