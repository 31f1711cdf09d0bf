package com.gardetia.android.gardetia.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.util.AppHelper;

/**
 * Opens the AdGem offer wall. setup() keeps only the activity and ignores its callback.
 */
public class AdGemManager {

    private static Activity activity;

    public static void setup(Object callback, Activity activity) {
        AdGemManager.activity = activity;
        initSdk();
    }

    public static void initSdk() {
        AppHelper.logDebug("AdGem SDK: init");
    }

    public static void onResume() {
    }

    public static void showOfferwall() {
        String uid = App.getUserId();
        // A null or empty user id opens nothing.
        if (TextUtils.isEmpty(uid)) return;

        r.a.a.g.b builder = new r.a.a.g.b();
        builder.a(uid);
        String gender = App.getGender();
        if (gender != null) {
            // Any gender other than "m" is sent as FEMALE. A null gender sends none.
            builder.a(gender.equals("m") ? r.a.a.g.c_2.MALE : r.a.a.g.c_2.FEMALE);
        }
        Integer age = App.getAge();
        if (age != null) {
            builder.a(age);
        }
        r.a.a.g playerMetaData = builder.a();

        r.a.a.a adGemsdk = r.a.a.a.get();

        adGemsdk.setPlayerMetaData(playerMetaData);

        AppHelper.logDebug("AdGem SDK: show offer");
        adGemsdk.showOfferWall(activity);
    }
}
