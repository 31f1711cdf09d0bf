/*
 * Stand-in for the BitLabs survey SDK's entry point, under the name the app calls it by: init
 * keeps the user; launching opens the stand-in wall screen, only after init.
 */
package ai.bitlabs.sdk.d;

import android.app.Activity;

import stubs.ads.WallActivity;

public class a {
    private static String userId;

    /** init */
    public static void a(String token, String uid) {
        userId = uid;
    }

    /** launch the offer wall */
    public static void a(Activity activity) {
        if (userId == null) return;
        WallActivity.open(activity, "BitLabs offer wall", "user " + userId, null);
    }
}
