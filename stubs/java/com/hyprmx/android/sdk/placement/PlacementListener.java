/*
 * Stand-in for the HyprMX ads SDK's placement listener.
 */
package com.hyprmx.android.sdk.placement;

import com.hyprmx.android.sdk.core.HyprMXErrors;

public interface PlacementListener {
    void onAdAvailable(Placement placement);

    void onAdNotAvailable(Placement placement);

    void onAdExpired(Placement placement);

    void onAdStarted(Placement placement);

    void onAdDisplayError(Placement placement, HyprMXErrors error);

    void onAdClosed(Placement placement, boolean finished);
}
