package com.ixtarel.sdk.api;

/**
 * Receives the result of an SDK request, on the main thread.
 */
public interface ResultCallback<T> {

    void onResult(T value);
}
