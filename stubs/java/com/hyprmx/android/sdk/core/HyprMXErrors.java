/*
 * Stand-in for the HyprMX ads SDK's display errors.
 */
package com.hyprmx.android.sdk.core;

public enum HyprMXErrors { NO_FILL }
