/*
 * Stand-in for the RapidoReach survey SDK's main class: init keeps the user and activity; surveys
 * are available once the SDK is initialised; the reward centre is the stand-in wall screen.
 */
package com.rapidoreach.rapidoreachsdk;

import android.app.Activity;

import stubs.ads.WallActivity;

public class RapidoReach {
    private static final RapidoReach instance = new RapidoReach();

    private Activity activity;
    private String userId;

    public static void initWithApiKeyAndUserIdAndActivityContext(String apiKey, String uid, Activity act) {
        instance.userId = uid;
        instance.activity = act;
    }

    public static RapidoReach getInstance() {
        return instance;
    }

    public boolean isSurveyAvailable() {
        return userId != null && activity != null;
    }

    public void showRewardCenter() {
        if (!isSurveyAvailable()) return;
        WallActivity.open(activity, "RapidoReach reward centre", "user " + userId, null);
    }
}
