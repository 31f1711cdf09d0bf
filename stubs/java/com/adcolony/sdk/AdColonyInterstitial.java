/*
 * Stand-in for the AdColony ads SDK's interstitial: show() opens the stand-in video screen once;
 * the listener hears it opened and, when the screen is closed, closed.
 */
package com.adcolony.sdk;

import stubs.ads.WallActivity;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** false when this ad was already shown or AdColony is not configured. */
    public boolean show() {
        if (shown || AdColony.activity == null) return false;
        shown = true;
        String user = AdColony.options == null ? null : AdColony.options.userId;
        WallActivity.open(AdColony.activity, "AdColony video", "zone " + zoneId + ", user " + user, () -> listener.onClosed(AdColonyInterstitial.this));
        WallActivity.post(() -> listener.onOpened(AdColonyInterstitial.this));
        return true;
    }
}
