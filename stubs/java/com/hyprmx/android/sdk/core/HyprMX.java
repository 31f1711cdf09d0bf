/*
 * Stand-in for the HyprMX ads SDK's entry point: initialize reports success on the main thread;
 * getPlacement hands out a stand-in placement whose ad loads at once and plays on the stand-in
 * video screen.
 */
package com.hyprmx.android.sdk.core;

import android.content.Context;

import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.placement.Placement;
import com.hyprmx.android.sdk.placement.PlacementListener;

import stubs.ads.WallActivity;

public final class HyprMX {
    public static final HyprMX INSTANCE = new HyprMX();

    private Context context;
    private String userId;

    private HyprMX() {
    }

    /**
     * Never fails and ignores the distributor id and consent, unlike the HyprMX SDK, which can
     * call initializationFailed.
     */
    public void initialize(Context context, String distributorId, String userId, ConsentStatus consent,
                           final HyprMXIf.HyprMXInitializationListener listener) {
        this.context = context;
        this.userId = userId;
        WallActivity.post(listener::initializationComplete);
    }

    public Placement getPlacement(String name) {
        return new StandInPlacement(name);
    }

    private final class StandInPlacement implements Placement {
        private final String name;
        private PlacementListener listener;
        private boolean available;

        StandInPlacement(String name) {
            this.name = name;
        }

        @Override
        public Placement setPlacementListener(PlacementListener l) {
            listener = l;
            return this;
        }

        /**
         * Fetches nothing: the ad is available whenever initialize has run, unlike the HyprMX SDK,
         * which can report no fill.
         */
        @Override
        public void loadAd() {
            WallActivity.post(() -> {
                available = context != null;
                if (listener == null) return;
                if (available) listener.onAdAvailable(this);
                else listener.onAdNotAvailable(this);
            });
        }

        @Override
        public boolean isAdAvailable() {
            return available;
        }

        @Override
        public void showAd() {
            if (!available) {
                if (listener != null) WallActivity.post(() -> listener.onAdDisplayError(this, HyprMXErrors.NO_FILL));
                return;
            }
            available = false;
            WallActivity.open(context, "HyprMX video", "placement " + name + ", user " + userId, () -> {
                if (listener != null) listener.onAdClosed(this, true);
            });
            if (listener != null) WallActivity.post(() -> listener.onAdStarted(this));
        }
    }
}
