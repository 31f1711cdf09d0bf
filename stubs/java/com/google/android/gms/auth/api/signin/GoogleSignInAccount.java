/*
 * Stand-in for Google sign-in's GoogleSignInAccount: the signed-in account's ID token.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /** The ID token, or null when no ID token was requested. */
    public String getIdToken() {
        return idToken;
    }
}
