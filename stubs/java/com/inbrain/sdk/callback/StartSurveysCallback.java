/*
 * Stand-in for the inBrain survey SDK's start callback: onSuccess, or onFail(message).
 */
package com.inbrain.sdk.callback;

public interface StartSurveysCallback {
    void onSuccess();

    void onFail(String message);
}
