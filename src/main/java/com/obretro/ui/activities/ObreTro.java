package com.obretro.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point of the ObreTro offer wall. init(Activity, appId, userId) sets it up for a user in an
 * activity, isReady(Activity) tells whether it is set up there, and showWall() opens the wall in
 * NewTabActivity.
 */
public class ObreTro {
    private static final String WALL_URL = "https://wall.obretro.example/offers";

    private Activity activity;
    private String appId;
    private String userId;

    /** init */
    public void init(Activity activity, String appId, String userId) {
        this.activity = activity;
        this.appId = appId;
        this.userId = userId;
    }

    /** is ready in activity */
    public boolean isReady(Activity activity) {
        return activity != null && activity == this.activity && appId != null && userId != null;
    }

    /** show the wall */
    public void showWall() {
        String url = Uri.parse(WALL_URL).buildUpon()
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("user_id", userId)
                .build().toString();
        Intent intent = new Intent(activity, NewTabActivity.class);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }
}
