/*
 * Stand-in for Google Analytics' Tracker, with the members under the shrunk names the app calls:
 * a(boolean) switches a tracker option the stand-in has no use for, e(String) sets the screen name
 * and a(Map) sends a hit, which is logged with the screen name instead of being sent.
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

    public void e(String screenName) {
        this.screenName = screenName;
    }

    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) {
            sent.put("&cd", screenName);
        }
        Log.d("GoogleAnalytics", trackingId + " hit " + sent);
    }
}
