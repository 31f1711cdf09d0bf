/*
 * Stand-in for the HyprMX ads SDK's ad placement.
 */
package com.hyprmx.android.sdk.placement;

public interface Placement {
    Placement setPlacementListener(PlacementListener listener);

    void loadAd();

    boolean isAdAvailable();

    void showAd();
}
