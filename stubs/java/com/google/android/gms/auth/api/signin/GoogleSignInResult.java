/*
 * Stand-in for Google sign-in's GoogleSignInResult: the status of a sign-in and its account.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final Status status;
    private final GoogleSignInAccount account;

    GoogleSignInResult(Status status, GoogleSignInAccount account) {
        this.status = status;
        this.account = account;
    }

    public boolean isSuccess() {
        return status.getStatusCode() == 0;
    }

    public Status getStatus() {
        return status;
    }

    /** The signed-in account, or null. */
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
