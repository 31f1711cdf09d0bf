/*
 * Stand-in for the Pollfish survey SDK's survey details.
 */
package com.pollfish.classes;

public class SurveyInfo {
    private final int surveyCPA;
    private final int rewardValue;

    public SurveyInfo(int surveyCPA, int rewardValue) {
        this.surveyCPA = surveyCPA;
        this.rewardValue = rewardValue;
    }

    public int getSurveyCPA() {
        return surveyCPA;
    }

    public int getRewardValue() {
        return rewardValue;
    }
}
