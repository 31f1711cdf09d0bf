/*
 * Drives Pollfish surveys for the logged-in user. initPollfish builds the SDK parameters and
 * listeners, initialises against the stored activity and then hides the indicator, and show makes
 * it visible. The listeners store survey availability and reward in static fields, which
 * getStatusText and isSurveyAvailable read, and trigger a UI refresh through the callback.
 * surveyOpen stays set while a survey is on screen so that onResume does not reinitialise it, and
 * closing a survey runs initPollfish again to fetch the next one. setup only stores the activity
 * and callback, so a later init call is needed before any survey arrives.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.gardetia.android.gardetia.util.AppHelper;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;

public class PollfishManager {
    private static Activity activity;
    private static OffersBase callback;

    private static String apiKey = "YOUR_POLLFISH_API_KEY";
    private static boolean surveyAvailable;
    private static int rewardPoints;
    private static boolean surveyOpen;
    private static boolean offerWallMode;
    /**
     * Created when the class loads, so the class must first be used on a thread with a Looper; the
     * no-argument Handler constructor throws otherwise.
     */
    private static Handler handler = new Handler();

    public static void show(Activity newActivity) {
        // Reinitialises only for a new non-null activity; since initPollfish ends by hiding, show
        // must come after it for the indicator to appear.
        if (newActivity != null && newActivity != activity) {
            activity = newActivity;
            initPollfish();
        }
        PollFish.show();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        // no hide needed here, initPollfish hides at the end
        initPollfish();
    }

    public static void setup(OffersBase callback, Activity newActivity) {
        PollfishManager.activity = newActivity;
        PollfishManager.callback = callback;
    }

    private static void onSurveyResult(boolean available, int reward) {
        surveyAvailable = available;
        rewardPoints = reward;
        callback.refreshOnUi();
    }

    public static void hide() {
        PollFish.hide();
    }

    public static void initPollfish() {
        // Reset before the login check, so even a logged-out call clears surveyOpen and rereads
        // the offer wall mode.
        surveyOpen = false;
        offerWallMode = App.isPollfishOfferwallMode();

        if (App.isLoggedIn()) {
            PollfishReceivedSurveyListener surveyReceivedListener = new PollfishReceivedSurveyListener() {
                @Override
                public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {
                    if (surveyInfo != null) {
                        int surveyClass = surveyInfo.getSurveyCPA();
                        int surveyReward = surveyInfo.getRewardValue();
                        AppHelper.logDebug("onPollfishSurveyReceived(" + surveyClass + ", " + surveyReward + ")");

                        // Availability and reward are both replaced; the survey CPA is only
                        // logged.
                        onSurveyResult(true, surveyReward);
                    }
                }
            };

            PollfishOpenedListener surveyOpenedListener = new PollfishOpenedListener() {
                @Override
                public void onPollfishOpened() {
                    AppHelper.logDebug("onPollfishOpened");
                    surveyOpen = true;
                    // Paired with App.onActivityResumed on close, so the current activity is
                    // cleared only while the survey covers it.
                    App.clearCurrentActivity();
                }
            };

            PollfishClosedListener surveyClosedListener = new PollfishClosedListener() {
                @Override
                public void onPollfishClosed() {
                    AppHelper.logDebug("onPollfishClosed");
                    surveyOpen = false;

                    // Re-init fetches the next survey and, through its final hide, leaves the
                    // indicator hidden until show runs again.
                    initPollfish();

                    App.onActivityResumed(activity);

                }
            };

            PollfishSurveyNotAvailableListener surveyNotAvailableListener = new PollfishSurveyNotAvailableListener() {
                @Override
                public void onPollfishSurveyNotAvailable() {
                    AppHelper.logDebug("onPollfishSurveyNotAvailable");
                    onSurveyResult(false, 0);
                }
            };

            PollfishUserNotEligibleListener userNotEligibleListener = new PollfishUserNotEligibleListener() {
                @Override
                public void onUserNotEligible() {
                    AppHelper.logDebug("onPollfishUserNotEligible");
                    hide();

                    // The dialog appears 1000 ms after hide is requested, posted on the class-wide
                    // handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppHelper.showDialog(activity, "Not Rewarded", "Sorry, you were not eligible to continue with this survey based on your answer to the last question. Please try again later for other surveys.");
                        }
                    }, 1000);
                }
            };

            PollFish.ParamsBuilder paramsBuilder = new PollFish.ParamsBuilder(apiKey)
                    .requestUUID(App.getUserId())
                    .indicatorPadding(50)
                    .indicatorPosition(Position.MIDDLE_RIGHT)
                    .rewardMode(true)
                    .offerWallMode(offerWallMode)
                    .releaseMode(true)
                    .pollfishReceivedSurveyListener(surveyReceivedListener)
                    .pollfishSurveyNotAvailableListener(surveyNotAvailableListener)
                    .pollfishUserNotEligibleListener(userNotEligibleListener)
                    .pollfishOpenedListener(surveyOpenedListener)
                    .pollfishClosedListener(surveyClosedListener);

            PollFish.initWith(activity, paramsBuilder.build());
            // Hidden right after init, so the indicator only shows once show is called.
            hide();
        }
    }

    public static boolean isSurveyAvailable() {
        // In offer wall mode no per-survey result is tracked, so availability is always reported
        // as true.
        if (offerWallMode) return true; // we cant check here

        return surveyAvailable;
    }

    public static void onResume() {
        // don't reinitialize while a survey is showing
        if (surveyOpen) {
            AppHelper.logDebug("Pollfish onResume: called but ignored because we have a survey open");
        } else {
            initPollfish();
        }
    }

    public static void reinitialize() {
        initPollfish();
    }

    public static String getStatusText() {
        if (offerWallMode) return null;

        // Because offer wall mode already returned null, this reduces to surveyAvailable. Example:
        // rewardPoints 150 gives "150 points", 0 gives an empty string, and test mode replaces
        // either with the test label.
        if (isSurveyAvailable()) {
            String status = rewardPoints + " points";
            if (rewardPoints == 0) status = "";

            if (App.isTestMode()) {
                status = "Test Mode (Push to Manager)";
            }
            return status;
        }
        return "No Survey For Now";
    }
}
