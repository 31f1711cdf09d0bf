/*
 * Stand-in for Google Play services' Status: the status code of a finished call (0 success,
 * 12500 sign-in failed, 12501 sign-in cancelled).
 */
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
