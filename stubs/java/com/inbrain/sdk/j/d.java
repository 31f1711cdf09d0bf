/*
 * Stand-in for the inBrain survey SDK's start callback: onSuccess, or a(message) on failure.
 */
package com.inbrain.sdk.j;

public interface d {
    void onSuccess();

    void a(String message);
}
