/*
 * Sign-in screen offering Google and Facebook login, each finished by a login with the mobile
 * token stored in preferences. onCreate creates and initializes both helpers, wires up the views
 * and asks for location permission. A button tap records selectedProvider and starts that
 * provider's flow. onActivityResult uses selectedProvider to decide which helper receives the
 * result. Once the app's login API answers, either flow calls loginWithMobileToken, which
 * refreshes the profile with the stored token and finishes the activity; onResume also runs it
 * whenever App reports that a token login is due.
 */
package com.gardetia.android.gardetia.UIs.SignInView;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.location.LocationHelper;
import com.gardetia.android.gardetia.network.ResponseCallback;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity {
    /**
     * Starts as "google", so any activity result that arrives before a button is tapped is routed
     * to the Google helper.
     */
    private String selectedProvider = "google";

    /**
     * Both helpers are replaced by new instances in onCreate, so the field initializers serve only
     * until onCreate runs.
     */
    GoogleSignIn googleSignIn = new GoogleSignIn();
    FacebookSignIn facebookSignIn = new FacebookSignIn();

    // Checks for the stored mobile token and attempts to login using that token.
    private void loginWithMobileToken() {

        // If no token is stored under this key, the user sees error 1000 instead of being logged
        // in.
        final String mobileToken = AppHelper.getPref("mobile_app_mobile_token");

        AppHelper.logDebug("mobileToken: " + (mobileToken != null ? "<set>" : "null"));

        if (mobileToken != null) {
            // The progress shown here is dismissed only inside the refresh callback.
            AppHelper.showProgress(this);

            ProfileHeader.refreshUserProfileWithToken(mobileToken, true, false, new ResponseCallback() {

                @Override
                public void onResponse(JSONObject result) {
                    // The order on success is: mark the user as logged in, clear the install
                    // referrer, dismiss the progress and close the screen.
                    App.onUserLoggedIn();

                    AppHelper.clearInstallReferrer();
                    AppHelper.dismissProgress();

                    finishSignIn();
                }
            });
        }
        else {
            AppHelper.showErrorDialog(this, "Failed to login (1000). Please try again!");
        }
    }

    // logs the user in with the selected service.
    public void signInWithProvider(String provider) {

        // Don't let them continue if they are on emulator... unless debug build.
        boolean isDebug = AppHelper.isDebugBuild();
        // A release build is stopped only when isEmulator returns true and isBlockedDevice returns
        // false; debug builds always go on.
        boolean isEmulator = AppHelper.isEmulator() && !AppHelper.isBlockedDevice();
        if (!isDebug && isEmulator){
            AppHelper.showErrorDialog(this, "You cannot sign up with simulators. Please try again with your devices.");
            return;
        }


        // Stored before the flow starts so that onActivityResult can route the result to the right
        // helper.
        selectedProvider = provider;

        // A provider that is neither "google" nor "facebook" starts nothing but still changes
        // selectedProvider.
        if (provider.equals("google")) {
            googleSignIn.startSignIn();
        }
        else if (provider.equals("facebook")){
            facebookSignIn.signIn(new ResponseCallback() {
                public void onResponse(JSONObject result) {
                    // Log in with the stored mobile token once the Facebook login is done.
                    loginWithMobileToken();
                }
            });
        }
    }

    public void finishSignIn() {
        // Releases the Google API client, stopping its auto-management, before the activity
        // closes.
        googleSignIn.disconnect();

        finish();
    }

    public void setupViews() {
        AppHelper.setPatternBackground(this, (LinearLayout)findViewById(R.id.content));

        TextView title = findViewById(R.id.title);
        TextView version = findViewById(R.id.version);
        TextView privacy = findViewById(R.id.privacy);
        TextView terms = findViewById(R.id.terms);
        TextView tutorial = findViewById(R.id.tutorial);

        title.setTypeface(Typeface.createFromAsset(getAssets(), "ttf/PAPYRUS.TTF"));

        // Shows the version name with a "v" prefix.
        version.setText("v" + AppHelper.getAppVersionName());

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.openUrl(SignInActivity.this, App.getPrivacyUrl(), "lumora", false);
            }
        });
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.openUrl(SignInActivity.this, App.getTermsUrl(), "lumora", false);
            }
        });
        tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.openUrl(SignInActivity.this, App.getTutorialsUrl(), "lumora", false);
            }
        });

        TextView google = findViewById(R.id.google);
        TextView facebook = findViewById(R.id.facebook);

        AppHelper.setIconText(google, R.string.fa_google, 30, R.color.solid_white);
        AppHelper.setIconText(facebook, R.string.fa_facebook, 30, R.color.solid_white);

        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInWithProvider("google");
            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInWithProvider("facebook");
            }
        });

        TextView switchMode = findViewById(R.id.switchMode);
        boolean isDebug = AppHelper.isDebugBuild();
        // The switch is hidden in every build, so its debug-only listener below cannot be reached
        // by a tap.
        switchMode.setVisibility(View.GONE); // Hide the switch mode

        if (isDebug){
            switchMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.toggleTestMode();
                }
            });
        }
    }


    // Passes the sign-in result on to the provider that started it.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is logged as "NULL" so that the log line can still be built.
        String dataStr = data != null? data.toString() : "NULL";
        Log.v("[LOGIN]", "onActivityResult: " + requestCode + " : " + resultCode + " : " + dataStr);

        // GoogleSignIn ignores any request code other than its own, so under "google" other
        // results are dropped. Under any other provider, every result goes to the Facebook
        // callback manager.
        if(selectedProvider.equals("google")) {
            googleSignIn.handleActivityResult(requestCode, resultCode, data, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject result) {
                    loginWithMobileToken();
                }
            });
        }
        else{
            facebookSignIn.handleActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not close the screen directly but asks through an exit dialog.
        AppHelper.showExitDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin);

        googleSignIn = new GoogleSignIn();
        // GoogleSignIn casts this activity to FragmentActivity, which an AppCompatActivity is.
        googleSignIn.initialize(this);

        facebookSignIn = new FacebookSignIn();
        facebookSignIn.initialize(this);

        setupViews();

        // The permission answer comes back through onRequestPermissionsResult, which hands it to
        // LocationHelper.
        LocationHelper.ensureLocationPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppHelper.logDebug("onRequestPermissionsResult (location) called");

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LocationHelper.onPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from a provider's sign-in screen.
        if (App.shouldLoginWithToken())
            loginWithMobileToken();
    }
}
