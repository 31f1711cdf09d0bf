/*
 * Connects the InBrain survey SDK to the logged-in user, fetches its native survey list for the
 * UI, and opens either a chosen native survey or the full survey wall. setup stores the activity
 * and callback and runs refresh at once. refresh, which reload simply calls, sets the credentials
 * and user id, sends optional gender and age, then fetches surveys. The fetch callback updates the
 * public surveys list and newSurveysAvailable, then asks the callback to redraw.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;
import android.util.Log;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.HashMap;
import java.util.List;

public class InBrainManager {
    private static Activity activity;
    private static OffersBase callback;

    /**
     * Public and read elsewhere; null until the first fetch returns, and replaced as a whole by
     * each fetch.
     */
    public static List<com.inbrain.sdk.model.Survey> surveys;
    public static boolean newSurveysAvailable;

    public static void setup(OffersBase callback, Activity activity) {
        InBrainManager.activity = activity;
        InBrainManager.callback = callback;

        refresh();
    }

    public static void showNativeSurvey(String surveyId) {
        com.inbrain.sdk.InBrain.getInstance().showNativeSurvey(activity, surveyId, new com.inbrain.sdk.callback.StartSurveysCallback() {
            @Override
            public void onSuccess() {
                Log.d("MainActivity", "Successfully started InBrain");
            }

            @Override
            public void onFail(String message) {
                Log.e("MainActivity", "Failed to start inBrain:" + message);
            }


        });
    }

    public static void refresh() {
        if (App.isLoggedIn()) {
            AppHelper.logDebug("InBrain: update for user " + App.getUserId());
            com.inbrain.sdk.InBrain.getInstance().setInBrain(activity, "YOUR_INBRAIN_CLIENT_ID",
                    "YOUR_INBRAIN_CLIENT_SECRET",
                    true, App.getUserId());

            // Only known values go in: gender is sent as male for "m" and female for any other
            // non-null value, and age as its decimal string.
            HashMap<String, String> optionalValues = new HashMap<>();
            String gender = App.getGender();
            if (gender != null) {
                optionalValues.put("gender", gender.equals("m") ? "male" : "female");
            }
            Integer age = App.getAge();
            if (age != null) {
                optionalValues.put("age", String.valueOf(age));
            }
            // The values call is skipped entirely when neither gender nor age is known.
            if (!optionalValues.isEmpty()) {
                com.inbrain.sdk.InBrain.getInstance().setInBrainValuesFor("session_1", optionalValues);
                Log.d("InBrain", "Set optional user data: " + optionalValues.toString());
            }

            com.inbrain.sdk.InBrain.getInstance().getNativeSurveys(new com.inbrain.sdk.callback.GetNativeSurveysCallback() {
                @Override
                public void nativeSurveysReceived(List<com.inbrain.sdk.model.Survey> inBrainSurveyList) {
                    Log.d("InBrain", inBrainSurveyList != null ? "Got native surveys: " + inBrainSurveyList.size() : "Got empty native surveys");

                    // Example: an empty previous fetch and two surveys now gives true; three
                    // before and two now gives false; none now gives false whatever came before.
                    boolean lastEmpty = (surveys == null || surveys.isEmpty());
                    boolean nowEmpty = (inBrainSurveyList == null || inBrainSurveyList.isEmpty());

                    // surveys are "new" only when the previous fetch had none
                    newSurveysAvailable = !nowEmpty && lastEmpty;

                    surveys = inBrainSurveyList;

                    // Runs after every fetch, even when the list is empty or unchanged.
                    callback.refreshOnUi();
                }

            });
        }
    }

    public static void reload() {
        refresh();
    }

    public static void showSurveys() {
        // Start success and failure are ignored here, unlike showNativeSurvey, which logs them.
        com.inbrain.sdk.InBrain.getInstance().showSurveys(activity, new com.inbrain.sdk.callback.StartSurveysCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String message) {
            }


        });
    }
}
