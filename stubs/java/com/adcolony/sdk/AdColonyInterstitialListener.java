/*
 * Stand-in for the AdColony ads SDK's interstitial listener: the callbacks the app overrides, each
 * a no-op until overridden.
 */
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClosed(AdColonyInterstitial ad) {
    }

    public void onExpiring(AdColonyInterstitial ad) {
    }

    public void onOpened(AdColonyInterstitial ad) {
    }

    public void onRequestFilled(AdColonyInterstitial ad) {
    }
}
