/*
 * Stand-in for the Pollfish survey SDK: initWith reports one stand-in survey (or none in offer-wall
 * mode) on the main thread; show() opens the stand-in survey screen, reports it opened, and reports
 * it closed when that screen closes. The stand-in has no indicator, so hide() has nothing to hide.
 */
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.classes.SurveyInfo;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

import stubs.ads.WallActivity;

public class PollFish {
    /** The stand-in survey: its class (CPA) and the reward it reports. */
    private static final int STAND_IN_CPA = 100;
    private static final int STAND_IN_REWARD = 50;

    private static Activity activity;
    private static ParamsBuilder params;

    public static void initWith(Activity act, ParamsBuilder p) {
        activity = act;
        params = p;
        final ParamsBuilder current = p;
        if (p.offerWallMode) return;
        WallActivity.post(() -> {
            if (params != current) return;
            if (current.receivedListener != null) {
                current.receivedListener.onPollfishSurveyReceived(new SurveyInfo(STAND_IN_CPA, STAND_IN_REWARD));
            }
        });
    }

    public static void show() {
        if (params == null || activity == null) return;
        final ParamsBuilder current = params;
        String what = current.offerWallMode ? "offer wall" : "survey, " + STAND_IN_REWARD + " points";
        WallActivity.open(activity, "Pollfish", what + ", user " + current.requestUUID, () -> {
            if (current.closedListener != null) current.closedListener.onPollfishClosed();
        });
        if (current.openedListener != null) WallActivity.post(current.openedListener::onPollfishOpened);
    }

    public static void hide() {
    }

    public static class ParamsBuilder {
        String requestUUID;
        boolean offerWallMode;
        PollfishReceivedSurveyListener receivedListener;
        PollfishOpenedListener openedListener;
        PollfishClosedListener closedListener;

        /**
         * The API key is ignored, so any key is accepted.
         */
        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder requestUUID(String uuid) {
            requestUUID = uuid;
            return this;
        }

        /**
         * Padding, position, reward mode and release mode are accepted by these setters and then
         * ignored.
         */
        public ParamsBuilder indicatorPadding(int padding) {
            return this;
        }

        public ParamsBuilder indicatorPosition(Position position) {
            return this;
        }

        public ParamsBuilder rewardMode(boolean b) {
            return this;
        }

        public ParamsBuilder offerWallMode(boolean b) {
            offerWallMode = b;
            return this;
        }

        public ParamsBuilder releaseMode(boolean b) {
            return this;
        }

        public ParamsBuilder pollfishReceivedSurveyListener(PollfishReceivedSurveyListener l) {
            receivedListener = l;
            return this;
        }

        public ParamsBuilder pollfishSurveyNotAvailableListener(PollfishSurveyNotAvailableListener l) {
            return this;
        }

        public ParamsBuilder pollfishUserNotEligibleListener(PollfishUserNotEligibleListener l) {
            return this;
        }

        public ParamsBuilder pollfishOpenedListener(PollfishOpenedListener l) {
            openedListener = l;
            return this;
        }

        public ParamsBuilder pollfishClosedListener(PollfishClosedListener l) {
            closedListener = l;
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
