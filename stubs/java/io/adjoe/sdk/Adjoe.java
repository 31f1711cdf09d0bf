/*
 * Stand-in for the Adjoe playtime SDK: init keeps the user and reports success on the main
 * thread; the offer wall is the stand-in wall screen. The stand-in never runs its own process.
 */
package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;

import stubs.ads.WallActivity;

public class Adjoe {
    private static String userId;

    public static boolean isAdjoeProcess() {
        return false;
    }

    public static void init(Context context, String sdkHash, Options options, final AdjoeInitialisationListener listener) {
        userId = options == null ? null : options.userId;
        if (listener != null) WallActivity.post(listener::onInitialisationFinished);
    }

    public static Intent getOfferwallIntent(Context context) throws AdjoeNotInitializedException, AdjoeException {
        if (userId == null) throw new AdjoeNotInitializedException("Adjoe is not initialized");
        return WallActivity.intent(context, "Adjoe offer wall", "user " + userId);
    }

    public static boolean canShowOfferwall(Context context) {
        return userId != null;
    }

    public static class Options {
        String userId;

        public Options setUserId(String id) {
            userId = id;
            return this;
        }
    }
}
