/*
 * Stand-in for the RapidoReach survey SDK's main class, under the names the app calls it by:
 * b(key, user, activity) = init, J() = instance, v() = survey available, C() = show the reward
 * centre (the stand-in wall screen). Surveys are available once the SDK is initialised.
 */
package com.rapidoreach.rapidoreachsdk;

import android.app.Activity;

import stubs.ads.WallActivity;

public class e {
    private static final e instance = new e();

    private Activity activity;
    private String userId;

    public static void b(String apiKey, String uid, Activity act) {
        instance.userId = uid;
        instance.activity = act;
    }

    public static e J() {
        return instance;
    }

    public boolean v() {
        return userId != null && activity != null;
    }

    public void C() {
        if (!v()) return;
        WallActivity.open(activity, "RapidoReach reward centre", "user " + userId, null);
    }
}
