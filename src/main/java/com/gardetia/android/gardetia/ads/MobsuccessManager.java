/*
 * Configures the Skyly SDK with fixed keys and host, then opens its offer wall in a WebView for
 * the logged-in user. setup only stores the activity and applies the configuration. Each
 * showOfferwall call builds a new wall request from the current user id, gender, age and
 * advertising id.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.util.AppHelper;

public class MobsuccessManager {
    private static Activity activity;

    public static void setup(Object callback, Activity activity) {
        MobsuccessManager.activity = activity;
        initSdk();
    }

    public static void initSdk() {
        com.obmelio.skylysdk.SkylySdk sky = com.obmelio.skylysdk.SkylySdk.getInstance();
        sky.setSecretKey("YOUR_MOBSUCCESS_SECRET_KEY");
        sky.setAppId("YOUR_MOBSUCCESS_APP_ID");
        sky.setHost("www.mob4pass.com");
    }

    public static void onResume() {

    }

    public static void showOfferwall() {
        // While logged out the call returns without showing any message.
        if (!App.isLoggedIn()) return; // don't show...

        String uid = App.getUserId();

        AppHelper.logDebug("Mobsuccess: update for user " + uid);
        String googleAdvId;
        com.obmelio.skylysdk.WallRequestBuilder builder = new com.obmelio.skylysdk.WallRequestBuilder();

        builder.setUid(uid);

        // Gender is set only when the app knows it as male or female; otherwise the request
        // carries none.
        if (App.isGenderMale()) {
            builder.setGender(com.obmelio.skylysdk.Gender.MALE);
        } else if (App.isGenderFemale()) {
            builder.setGender(com.obmelio.skylysdk.Gender.FEMALE);
        }

        Integer age = App.getAge();
        if (age != null) {
            builder.setAge(age);
        }

        googleAdvId = AppHelper.getAdvertisingId();
        // With no advertising id available, the request goes out without ad ids.
        if (googleAdvId != null) {
            builder.setAdIds(new String[]{googleAdvId});
        }

        com.obmelio.skylysdk.WallRequest request = builder.build();

        // Launching Mobsb OfferWall with WebView.
        com.obmelio.skylysdk.SkylySdk.getInstance().openWall(activity, request, com.obmelio.skylysdk.SkylySdk.DisplayMode.WEB_VIEW);
    }
}
