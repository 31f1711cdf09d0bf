/*
 * Stand-in for the Facebook SDK's LoginManager: login opens the stand-in account screen, and the
 * callback registered with the activity's CallbackManager gets the access token of the account
 * picked there.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;

import stubs.signin.AccountChooserActivity;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xFACE;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String token = AccountChooserActivity.token(data, "facebook.com", null);
                if (resultCode == Activity.RESULT_OK && token != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(token)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /** The result comes back through the activity's onActivityResult. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The Facebook SDK has not been initialized");
        }
        activity.startActivityForResult(new Intent(activity, AccountChooserActivity.class)
                .putExtra(AccountChooserActivity.EXTRA_PROVIDER, "Facebook"), LOGIN_REQUEST_CODE);
    }

    /** Logs out: the stand-in keeps no signed-in session between logins. */
    public void logOut() {
    }
}
