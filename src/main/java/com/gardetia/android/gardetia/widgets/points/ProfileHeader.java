/*
 * Drives a single app-wide profile header for MainActivity through static fields. init must run
 * first: it inflates the header, and updateHeader, show and setupRewards use those views without
 * null checks. refreshUserProfileWithToken fetches the profile, swaps the loading bar for the
 * profile area, and then either logs out or binds the stored name, points and picture and
 * registers the push token. The refreshing flag keeps only one fetch in flight.
 */
package com.gardetia.android.gardetia.widgets.points;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.core.image.ImageLoader;
import com.gardetia.android.gardetia.network.ResponseCallback;
import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.util.AppHelper;

import org.json.JSONObject;

public class ProfileHeader {

    private static MainActivity mainActivity;
    private static View header, profileCore;
    private static TextView pageTitle, rewards;
    private static LinearLayout alerts, rewardsButton;
    private static ProgressBar loadingBar;
    /**
     * Set while a profile fetch is in flight and cleared in its response, so overlapping refresh
     * requests are ignored.
     */
    private static boolean refreshing;
    /**
     * Remembers updateHeader's choice so showProfileCore keeps the profile area hidden after a
     * reload.
     */
    private static boolean profileHidden;
    private static String registeredDevice; // user id and push token last sent to registerMobileDevice
    private static Handler handler = new Handler();

    static void updateVisibility() {
        showProfileCore();
    }

    static void onRewardsClicked() {
        hideRewardsThenRefresh();
    }

    public static View getHeaderView() {
        return header;
    }

    /**
     * Looks the views up again on each call and clears any animation on the button, so it shows
     * without motion. The click listener replaces any previous one.
     */
    public static void setupRewards(Activity activity) {
        rewardsButton = header.findViewById(R.id.rewardsBtn);
        rewardsButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            onRewardsClicked();
        }});
        rewards = header.findViewById(R.id.rewards);
        AppHelper.setIconText(rewards, R.string.fa_gift,14, R.color.theme_blue);

        rewardsButton.setVisibility(View.VISIBLE);
        Animation anim = rewardsButton.getAnimation();
        if(anim != null) {
            rewardsButton.clearAnimation();
            rewardsButton.setAnimation(null);
            anim.setAnimationListener(null);
            anim.cancel();
        }
    }

    public static void init(MainActivity activity) {
        mainActivity = activity;
        LayoutInflater inflater = LayoutInflater.from(mainActivity);

        // Inflated without a parent, so the caller attaches it through getHeaderView.
        header = inflater.inflate(R.layout.header_profile, null);

        pageTitle = header.findViewById(R.id.page_title);
        alerts = header.findViewById(R.id.alerts);

        profileCore  = header.findViewById(R.id.profile_core);
        loadingBar = header.findViewById(R.id.loading);

        profileCore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshUserProfile(null, false, false);
            }
        });

        // Binds the values App already holds straight away, before any network refresh.
        show(true);
    }

    private static void showProfileCore() {
        if(loadingBar == null) {
            return;
        }
        loadingBar.setVisibility(View.INVISIBLE);
        profileCore.setVisibility(profileHidden ? View.INVISIBLE : View.VISIBLE);
    }

    private static void startLoading() {
        if(loadingBar == null) {
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        profileCore.setVisibility(View.INVISIBLE);
    }

    public static void updateHeader(boolean showProfile, boolean showAlerts, String title) {
        if(showProfile) {
            showProfileCoreUnhidden();
        }
        else {
            hideProfileCore();
        }

        if(showAlerts) {
            showAlerts();
        }
        else {
            showTitle();
        }

        if(title != null) {
            pageTitle.setText(title);
            // A title of "Gardetia" in any case uppercases to "GARDETIA" and gets size 20. Any
            // other title gets size 16.
            int size = 16;
            if(title.toUpperCase().equals("GARDETIA")) {
                size = 20;
            }
            pageTitle.setTextSize(size);
        }

        setupRewards(mainActivity);
    }

    public static void show(boolean hasUserData) {
        header.setVisibility(View.VISIBLE);
        if (!hasUserData) {
            return;
        }
        bindProfileData();
    }

    public static void refreshUserProfileWithToken(final String token, final boolean callWS, final boolean showProgressBar, final ResponseCallback callback) {

        AppHelper.logDebug("refreshUserProfileWithToken...");
        // A call made while a fetch is pending returns at once, and its callback is never invoked.
        if(ProfileHeader.refreshing) {
            return;
        }
        else {
            ProfileHeader.refreshing = true;
        }

        final String appToken = token == null ? App.getToken() : token;

        // Equivalent to appToken being null: with no stored token, the flag is reset and the
        // callback is not called.
        if(token == null && appToken == null) {
            ProfileHeader.refreshing = false;
            return;
        }

        if(showProgressBar) {
            AppHelper.showProgress(mainActivity);
        }
        else {
            ProfileHeader.startLoading();
        }

        // Marked not ready until the response arrives.
        App.setReady(false);
        UserApi.fetchUserProfile(mainActivity, appToken, callWS, new ResponseCallback() { @Override
            public void onResponse(JSONObject response) {
                ProfileHeader.refreshing = false;

                if(showProgressBar) {
                    AppHelper.dismissProgress();
                }

                // Hides the small loading bar in both progress modes, restoring the profile area
                // unless it was hidden.
                ProfileHeader.updateVisibility();

                App.setReady(true);

                boolean notLoggedIn = !App.isLoggedIn();
                // Short-circuiting means the pending-data flag is consumed only for a logged-in
                // user.
                boolean unableToComplete = !notLoggedIn && App.consumeDataPending();
                boolean noMainActivity = mainActivity == null;

                if(notLoggedIn || unableToComplete || noMainActivity) {
                    App.logout();
                    if(mainActivity != null) {
                        mainActivity.onResume();
                    }
                }
                else {
                    // Only an explicitly passed token re-runs MainActivity's onResume before the
                    // home screen is requested.
                    if(token != null) {
                        mainActivity.onResume();
                    }

                    mainActivity.onHomeRequested();

                    ProfileHeader.bindProfileData();
                    String device = App.getUserId() + " " + App.getPushToken();
                    // The key joins user id and push token, e.g. "42 abc". Registration is sent
                    // only when a push token exists and the key differs from the last one sent, so
                    // repeated refreshes do not resend it.
                    boolean sendToken = App.getPushToken() != null && !device.equals(registeredDevice);

                    if(sendToken) {
                        // Recorded before the request is sent, independent of how registerDevice
                        // turns out.
                        registeredDevice = device;
                        String userId = App.getUserId();
                        UserApi.registerDevice(mainActivity, userId, null);
                    }
                }

                if(callback != null) {
                    // The callback is always given null, not the profile response.
                    callback.onResponse(null);
                }
            }
        });
    }

    public static void refreshUserProfile(final String token, final boolean callWS, final boolean showProgressBar) {
        ProfileHeader.refreshUserProfileWithToken(token, callWS, showProgressBar, null);
    }

    public static void bindProfileData() {
        if (header == null) return; // nothing to draw before MainActivity builds the header

        String name = App.getUserName();
        int points = App.getPoints();
        int pendingPoints = App.getPointsPending();
        String imagePath = App.getImageUrl();

        if(!AppHelper.isEmpty(name)) {
            // Keeps only the first word, e.g. "Ann Lee" becomes "Ann".
            name = AppHelper.splitString(name, " ")[0];
        }

        String provider = App.getSrc();
        // Defaults to the home icon when the provider is null or not facebook, twitter or google.
        int icon = R.drawable.home;
        if(provider != null) {
            if(provider.equals("facebook")){
                icon = R.drawable.facebook_icon;
            }
            if(provider.equals("twitter")){
                icon = R.drawable.twitter_icon;
            }
            if(provider.equals("google")){
                icon = R.drawable.google_icon;
            }
        }

        TextView nameTxt        = header.findViewById(R.id.name);
        TextView pointsTxt      = header.findViewById(R.id.points);
        TextView pointsPendingTxt = header.findViewById(R.id.points_pending);
        ImageView iconImg       = header.findViewById(R.id.src_img);
        ImageView profileImg    = header.findViewById(R.id.profile_img);
        TextView marker         = header.findViewById(R.id.marker);
        View sourceWrap         = header.findViewById(R.id.src_name);
        View pendingWrap           = header.findViewById(R.id.pending);

        // With zero pending points, the name and provider icon are shown. Otherwise the pending
        // line replaces them, e.g. 250 gives "Pending: " plus the formatted 250 plus " pts".
        if(pendingPoints == 0) {
            sourceWrap.setVisibility(View.VISIBLE);
            pendingWrap.setVisibility(View.GONE);
            nameTxt.setText(name);
            iconImg.setImageResource(icon);
        } else {
            sourceWrap.setVisibility(View.GONE);
            pendingWrap.setVisibility(View.VISIBLE);
            pointsPendingTxt.setText("Pending: "+AppHelper.formatNumber(pendingPoints)+" pts");
        }

        pointsTxt.setText(AppHelper.formatNumber(points));
        AppHelper.setIconText(marker, R.string.fa_caret_right, 14,R.color.white);

        // With no image URL, the bundled default picture is loaded.
        if(AppHelper.isEmpty(imagePath)) {
            ImageLoader.loadImage(mainActivity, null, R.drawable.profile_default, profileImg, 70, 1);
        } else {
            ImageLoader.loadImage(mainActivity, imagePath, 0, profileImg, 70, 1);
        }

        setupRewards(mainActivity);
    }


    private static void hideProfileCore() {
        profileHidden = true;
        if(profileCore != null) {
            profileCore.setVisibility(View.INVISIBLE);
        }
    }

    private static void showProfileCoreUnhidden() {
        profileHidden = false;
        if(profileCore != null) {
            profileCore.setVisibility(View.VISIBLE);
        }
    }

    private static void showAlerts() {
        alerts.setVisibility(View.VISIBLE);
        pageTitle.setVisibility(View.INVISIBLE);
    }

    private static void showTitle() {
        alerts.setVisibility(View.INVISIBLE);
        pageTitle.setVisibility(View.VISIBLE);
    }

    private static void hideRewardsThenRefresh() {
        rewardsButton.setVisibility(View.INVISIBLE);
        // Hides the button, then after 1000 ms setupRewards makes it visible again on this
        // handler's thread.
        handler.postDelayed(new Runnable() { @Override
            public void run() {
                setupRewards(mainActivity);
            }
        }, 1000);
    }
}
