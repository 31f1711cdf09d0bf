/*
 * Stand-in for the inBrain survey SDK's main class: the instance, configuration (setInBrain), user
 * data, native surveys, opening one native survey and opening the survey wall. The stand-in offers
 * a few native surveys per user until each is taken; surveys and the wall open the stand-in wall
 * screen. Callbacks come on the main thread.
 */
package com.inbrain.sdk;

import android.content.Context;

import com.inbrain.sdk.callback.GetNativeSurveysCallback;
import com.inbrain.sdk.callback.StartSurveysCallback;
import com.inbrain.sdk.model.Survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.ads.WallActivity;

public class InBrain {
    private static final int NATIVE_SURVEYS = 3;
    private static final InBrain instance = new InBrain();

    private String userId;
    private final HashMap<String, String> userData = new HashMap<>();
    private final List<Survey> surveys = new ArrayList<>();

    public static InBrain getInstance() {
        return instance;
    }

    public void setInBrain(Context context, String clientId, String clientSecret, boolean isS2S, String uid) {
        if (uid != null && uid.equals(userId)) return;
        userId = uid;
        userData.clear();
        surveys.clear();
        for (int n = 1; n <= NATIVE_SURVEYS; n++) {
            surveys.add(new Survey(uid + "-" + n, 10 * n, 5 * n));
        }
    }

    public void setInBrainValuesFor(String sessionId, HashMap<String, String> data) {
        userData.putAll(data);
    }

    public void getNativeSurveys(final GetNativeSurveysCallback callback) {
        final List<Survey> list = new ArrayList<>(surveys);
        WallActivity.post(() -> callback.nativeSurveysReceived(list));
    }

    public void showNativeSurvey(Context context, String surveyId, final StartSurveysCallback callback) {
        Survey found = null;
        for (Survey s : surveys) {
            if (s.id.equals(surveyId)) found = s;
        }
        if (found == null) {
            WallActivity.post(() -> callback.onFail("No survey " + surveyId));
            return;
        }
        final Survey survey = found;
        WallActivity.open(context, "inBrain survey", "survey " + survey.id + ", " + survey.points + " points, user " + userId,
                () -> surveys.remove(survey));
        WallActivity.post(callback::onSuccess);
    }

    public void showSurveys(Context context, final StartSurveysCallback callback) {
        if (userId == null) {
            WallActivity.post(() -> callback.onFail("inBrain is not configured"));
            return;
        }
        WallActivity.open(context, "inBrain surveys", "user " + userId + (userData.isEmpty() ? "" : ", " + userData), null);
        WallActivity.post(callback::onSuccess);
    }
}
