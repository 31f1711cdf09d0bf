/*
 * Stand-in for the HyprMX ads SDK's initialisation listener.
 */
package com.hyprmx.android.sdk.core;

public interface HyprMXIf {
    interface HyprMXInitializationListener {
        void initializationComplete();

        void initializationFailed();
    }
}
