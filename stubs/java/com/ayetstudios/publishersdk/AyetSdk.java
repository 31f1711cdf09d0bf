/*
 * Stand-in for the ayeT-Studios publisher SDK: init keeps the user; the offer wall is the stand-in
 * wall screen, opened only after init.
 */
package com.ayetstudios.publishersdk;

import android.app.Application;

import stubs.ads.WallActivity;

public class AyetSdk {
    private static String externalId;

    public static void init(Application app, String userId, UserBalanceCallback callback) {
        externalId = userId;
    }

    public static void showOfferwall(Application app, String adSlot) {
        if (externalId == null) return;
        WallActivity.open(app, "ayeT-Studios offer wall", "slot " + adSlot + ", user " + externalId, null);
    }
}
