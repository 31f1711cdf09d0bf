/*
 * Stand-in for the BitLabs survey SDK's entry point (a Kotlin object, reached from Java through
 * INSTANCE): init keeps the user; launching opens the stand-in wall screen, only after init.
 */
package ai.bitlabs.sdk;

import android.content.Context;

import stubs.ads.WallActivity;

public final class BitLabs {
    public static final BitLabs INSTANCE = new BitLabs();

    private String userId;

    private BitLabs() {
    }

    public void init(String token, String uid) {
        userId = uid;
    }

    public void launchOfferWall(Context context) {
        if (userId == null) return;
        WallActivity.open(context, "BitLabs offer wall", "user " + userId, null);
    }
}
