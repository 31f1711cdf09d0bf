/*
 * Stand-in for Google sign-in's GoogleSignInApi: the sign-in intent opens the stand-in account
 * screen, and its result gives the account with an ID token for the client id the options
 * requested.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import stubs.signin.AccountChooserActivity;

public class GoogleSignInApi {
    private static final String EXTRA_CLIENT_ID = "serverClientId";

    /** The stand-in keeps no signed-in account between sign-ins. */
    public void signOut(GoogleApiClient client) {
    }

    /** The intent that asks the user for an account; its result goes to getSignInResultFromIntent. */
    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(client.getContext(), AccountChooserActivity.class)
                .putExtra(AccountChooserActivity.EXTRA_PROVIDER, "Google")
                .putExtra(EXTRA_CLIENT_ID, options.serverClientId);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String clientId = data.getStringExtra(EXTRA_CLIENT_ID);
        String token = AccountChooserActivity.token(data, "accounts.google.com", clientId);
        if (token == null) {
            return new GoogleSignInResult(new Status(12501), null);
        }
        return new GoogleSignInResult(new Status(0), new GoogleSignInAccount(clientId == null ? null : token));
    }
}
