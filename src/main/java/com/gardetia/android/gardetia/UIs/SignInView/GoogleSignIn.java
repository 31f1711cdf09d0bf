package com.gardetia.android.gardetia.UIs.SignInView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.gardetia.android.gardetia.network.ResponseCallback;
import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.util.AppHelper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONObject;

/**
 * initialize must be called with a FragmentActivity, since the client is auto-managed by it and
 * sign-in is started from it.
 */
public class GoogleSignIn implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    Context context;
    GoogleApiClient apiClient;

    public void startSignIn() {
        // apiClient is null before initialize and after disconnect.
        if (apiClient == null){
            AppHelper.logDebug("ERROR: GoogleAPIClient is not ready");
            return;
        }
        // If this check fails, the user is asked to retry instead of starting the flow.
        if (!apiClient.isConnected()){
            AppHelper.showErrorDialogSticky(context, "Google API Client is not connected yet. Please try again.");
            return;
        }

        Auth.GoogleSignInApi.signOut(apiClient);
        apiClient.clearDefaultAccountAndReconnect();

        // Prepare the Google sign-in wizard's intent
        final Intent intent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        ((Activity)this.context).startActivityForResult(intent, 33301);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, final ResponseCallback callback) {

        // 33301 must match the request code in startSignIn; other codes are ignored, so the
        // activity can forward every result here.
        if (requestCode != 33301)
            return;

        if (data == null){
            AppHelper.showErrorDialogSticky(context, "Google Sign-in failed (1001). Please try again later.");
            return;
        }

        // Get the sign-in information
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result == null) {
            AppHelper.showErrorDialogSticky(context, "Google Sign-in failed (1002). Please try again later.");
            return;
        }

        if (!result.isSuccess()) {
            int code = result.getStatus().getStatusCode();
            // Only status 12500 shows a dialog; any other unsuccessful result returns without
            // telling the user.
            if (code == 12500) {
                AppHelper.showErrorDialogSticky(context, "Google Sign-in failed (1003). Please try again later.");
            }
            return;
        }

        GoogleSignInAccount acct = result.getSignInAccount();
        if (acct == null) {
            AppHelper.showErrorDialogSticky(context, "Google Sign-in failed (1004). Please try again later.");
            return;
        }

        // A missing ID token stops the flow with code 1005 before the app API is called.
        final String idToken = acct.getIdToken();
        if (idToken == null) {
            AppHelper.showErrorDialogSticky(context, "Google Sign-in failed (1005). Please try again later.");
            return;
        }

        // User is signed in. Use this information to login with our own API
        UserApi.login(context, "google", idToken, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject result) {
                // The caller receives null and continues with the stored mobile token.
                callback.onResponse(null);
            }
        });
    }

    public void initialize(Context context) {
        // A second call keeps the first context, even when a different activity is passed.
        if (apiClient != null) // only create it once
            return;

        this.context = context;

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // enableAutoManage ties the client to the activity's lifecycle; the cast fails if the
        // context is not a FragmentActivity.
        apiClient = new GoogleApiClient.Builder(this.context)
                .enableAutoManage((FragmentActivity) this.context, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    // Releases the API client once the sign-in is finished.
    public void disconnect() {
        if (apiClient != null) {
            // Auto-management is stopped before the client is dropped; setting it to null lets
            // initialize build a new one later.
            apiClient.stopAutoManage((FragmentActivity) context);
            apiClient.disconnect();

            apiClient = null;
        }
    }

    ////////////////////////////////////////////////////
    // The 3 functions below are for the apiClient connect
    ////////////////////////////////////////////////////
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        AppHelper.logDebug(">> onConnectionFailed");
    }

    @Override
    public void onConnectionSuspended(int i) {
        // The connection to Google Play services was lost. The GoogleApiClient will
        // automatically attempt to re-connect. Any UI elements that depend on connection
        // to Google APIs should be hidden or disabled until onConnected is called again.
        AppHelper.logDebug(">> onConnectionSuspended");
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The connection to Google Play services has been established.
        AppHelper.logDebug(">> onConnected");
    }
}
