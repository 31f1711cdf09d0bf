/*
 * Stand-in for the inBrain survey SDK's main class, under the names the app calls it by:
 * d() = instance, a(ctx, id, secret, s2s, user) = configure, a(session, values) = user data,
 * a(callback) = native surveys, a(ctx, surveyId, callback) = open one native survey,
 * a(ctx, callback) = open the survey wall. The stand-in offers a few native surveys per user until
 * each is taken; surveys and the wall open the stand-in wall screen. Callbacks come on the main
 * thread.
 */
package com.inbrain.sdk;

import android.content.Context;

import com.inbrain.sdk.s.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.ads.WallActivity;

public class a {
    private static final int NATIVE_SURVEYS = 3;
    private static final a instance = new a();

    private String userId;
    private final HashMap<String, String> userData = new HashMap<>();
    private final List<c_2> surveys = new ArrayList<>();

    public static a d() {
        return instance;
    }

    public void a(Context context, String clientId, String clientSecret, boolean isS2S, String uid) {
        if (uid != null && uid.equals(userId)) return;
        userId = uid;
        userData.clear();
        surveys.clear();
        for (int n = 1; n <= NATIVE_SURVEYS; n++) {
            surveys.add(new c_2(uid + "-" + n, 10 * n, 5 * n));
        }
    }

    public void a(String sessionId, HashMap<String, String> data) {
        userData.putAll(data);
    }

    public void a(final com.inbrain.sdk.j.a callback) {
        final List<c_2> list = new ArrayList<>(surveys);
        WallActivity.post(() -> callback.a(list));
    }

    public void a(Context context, String surveyId, final com.inbrain.sdk.j.d callback) {
        c_2 found = null;
        for (c_2 s : surveys) {
            if (s.id.equals(surveyId)) found = s;
        }
        if (found == null) {
            WallActivity.post(() -> callback.a("No survey " + surveyId));
            return;
        }
        final c_2 survey = found;
        WallActivity.open(context, "inBrain survey", "survey " + survey.id + ", " + survey.points + " points, user " + userId,
                () -> surveys.remove(survey));
        WallActivity.post(callback::onSuccess);
    }

    public void a(Context context, final com.inbrain.sdk.j.d callback) {
        if (userId == null) {
            WallActivity.post(() -> callback.a("inBrain is not configured"));
            return;
        }
        WallActivity.open(context, "inBrain surveys", "user " + userId + (userData.isEmpty() ? "" : ", " + userData), null);
        WallActivity.post(callback::onSuccess);
    }
}
