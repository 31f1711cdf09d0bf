/*
 * Stand-in for Google Analytics' Tracker: a(boolean) switches a tracker option the stand-in has no
 * use for (which one of the library's enable... switches the app calls is not known), setScreenName
 * sets the screen name and send logs a hit with the screen name instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) {
            sent.put("&cd", screenName);
        }
        Log.d("GoogleAnalytics", trackingId + " hit " + sent);
    }
}
