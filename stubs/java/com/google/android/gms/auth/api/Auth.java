/*
 * Stand-in for Google Play services' Auth entry point: the Google sign-in API key and the sign-in
 * calls.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth {
    /** The Google sign-in API, added to a client with its GoogleSignInOptions. */
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();
    /** The sign-in calls. */
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
