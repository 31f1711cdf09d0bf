/*
 * Stand-in for the Adjoe playtime SDK: init finishes on the main thread (until then the offer wall
 * is not initialised), keeping the user; the offer wall is the stand-in wall screen. The stand-in
 * never runs its own process. canShowOfferwall is false on a device the SDK turns away
 * (deviceSupported false, which tests set).
 */
package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;

import stubs.ads.WallActivity;

public class Adjoe {
    private static String userId;
    private static boolean deviceSupported = true;

    public static boolean isAdjoeProcess() {
        return false;
    }

    public static void init(Context context, String sdkHash, Options options, final AdjoeInitialisationListener listener) {
        userId = null;
        final String id = options == null ? null : options.userId;
        WallActivity.post(() -> {
            userId = id;
            if (listener != null) listener.onInitialisationFinished();
        });
    }

    public static Intent getOfferwallIntent(Context context) throws AdjoeNotInitializedException, AdjoeException {
        if (userId == null) throw new AdjoeNotInitializedException("Adjoe is not initialized");
        return WallActivity.intent(context, "Adjoe offer wall", "user " + userId);
    }

    public static boolean canShowOfferwall(Context context) {
        return userId != null && deviceSupported;
    }

    public static class Options {
        String userId;

        public Options setUserId(String id) {
            userId = id;
            return this;
        }
    }
}
