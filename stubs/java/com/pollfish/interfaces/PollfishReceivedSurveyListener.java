/*
 * Stand-in for the Pollfish survey SDK's listener told when a survey was received.
 */
package com.pollfish.interfaces;

public interface PollfishReceivedSurveyListener {
    void onPollfishSurveyReceived(com.pollfish.classes.SurveyInfo surveyInfo);
}
