/*
 * Stand-in for the HyprMX ads SDK's consent values.
 */
package com.hyprmx.android.sdk.consent;

public enum ConsentStatus { CONSENT_GIVEN }
