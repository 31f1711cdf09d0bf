/*
 * Runs a Facebook login and exchanges the resulting access token for a login with the app's own
 * API. initialize must be called first: it stores the context and creates the CallbackManager. The
 * host activity must forward its onActivityResult to handleActivityResult so the SDK can reach the
 * callback registered in signIn. On success the token goes to UserApi.login with the provider
 * "facebook" and the caller's callback then runs; each failure shows a sticky error dialog with
 * its own code.
 */
package com.gardetia.android.gardetia.UIs.SignInView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gardetia.android.gardetia.network.ResponseCallback;
import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.util.AppHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookSignIn {
    /**
     * Used for the error dialogs and cast to Activity in signIn, so it must be an Activity.
     */
    Context context;
    /**
     * Null until initialize runs, so calling handleActivityResult first throws a
     * NullPointerException.
     */
    CallbackManager callbackManager;

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void initialize(Context context) {
        this.context = context;

        callbackManager = CallbackManager.Factory.create();

        FacebookSdk.sdkInitialize(this.context.getApplicationContext());
    }

    /**
     * Registers the result callback before starting the login, so the outcome delivered through
     * handleActivityResult has a handler.
     */
    public void signIn(final ResponseCallback callback) {

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Each missing piece has its own code (2001 for the result, 2002 for the access
                // token, 2003 for the token string), so the dialog shows which step failed.
                if (loginResult == null) {
                    AppHelper.showErrorDialogSticky(context, "Facebook Sign-in failed (2001). Please try again later.");
                    return;
                }

                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken == null) {
                    AppHelper.showErrorDialogSticky(context, "Facebook Sign-in failed (2002). Please try again later.");
                    return;
                }

                String token = accessToken.getToken();
                if (token == null) {
                    AppHelper.showErrorDialogSticky(context, "Facebook Sign-in failed (2003). Please try again later.");
                    return;
                }

                // Use this information to login with our own API
                UserApi.login(context, "facebook", token, new ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject result) {
                        // The API's JSON result is dropped and null is passed on; the caller uses
                        // this purely as a completion signal.
                        callback.onResponse(null);
                    }
                });
            }

            @Override
            public void onCancel() {
                // A cancelled login only writes a log line: no dialog is shown and the caller's
                // callback never runs.
                Log.v("[LUMORA][FACEBOOK]", "login cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.v("[LUMORA][FACEBOOK]", "login error: " + exception.toString());
                AppHelper.showErrorDialogSticky(context, "Facebook Sign-in failed (2100). Please try again later.");
            }
        });

        // Only the public profile permission is requested; a context that is not an Activity
        // throws a ClassCastException here.
        LoginManager.getInstance().logInWithReadPermissions((Activity)context, Arrays.asList("public_profile"));
    }
}
