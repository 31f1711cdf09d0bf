/*
 * Stand-in for the AdGem offer-wall SDK's main class, under the name the app calls it by: keeps
 * the player data and opens the stand-in wall screen for that player.
 */
package r.a.a;

import android.app.Activity;

import stubs.ads.WallActivity;

public class a {
    private static final a instance = new a();
    private g player;

    public static a get() {
        return instance;
    }

    public void setPlayerMetaData(g metaData) {
        player = metaData;
    }

    public void showOfferWall(Activity activity) {
        WallActivity.open(activity, "AdGem offer wall", player == null ? null : player.toString(), null);
    }
}
