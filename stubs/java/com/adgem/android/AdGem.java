/*
 * Stand-in for the AdGem offer-wall SDK's main class: keeps the player data and opens the stand-in
 * wall screen for that player.
 */
package com.adgem.android;

import android.app.Activity;

import stubs.ads.WallActivity;

public class AdGem {
    private static final AdGem instance = new AdGem();
    private PlayerMetadata player;

    public static AdGem get() {
        return instance;
    }

    public void setPlayerMetaData(PlayerMetadata metaData) {
        player = metaData;
    }

    public void showOfferWall(Activity activity) {
        WallActivity.open(activity, "AdGem offer wall", player == null ? null : player.toString(), null);
    }
}
