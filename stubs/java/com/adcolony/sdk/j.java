/*
 * Stand-in for the AdColony ads SDK's interstitial: show() opens the stand-in video screen once;
 * the listener hears it opened and, when the screen is closed, closed.
 */
package com.adcolony.sdk;

import stubs.ads.WallActivity;

public class j {
    private final String zoneId;
    private final k listener;
    private boolean shown;

    j(String zoneId, k listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** show; false when this ad was already shown or AdColony is not configured. */
    public boolean k() {
        if (shown || a.activity == null) return false;
        shown = true;
        String user = a.options == null ? null : a.options.userId;
        WallActivity.open(a.activity, "AdColony video", "zone " + zoneId + ", user " + user, () -> listener.d(j.this));
        WallActivity.post(() -> listener.g(j.this));
        return true;
    }
}
