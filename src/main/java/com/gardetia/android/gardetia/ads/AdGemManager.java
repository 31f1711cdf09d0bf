/*
 * Opens the AdGem offer wall for the signed-in user, passing their id and, when known, gender and
 * age as player metadata. setup only stores the activity used to show the wall; the callback
 * argument is ignored and initSdk just logs.
 */
package com.gardetia.android.gardetia.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.util.AppHelper;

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
        // TextUtils.isEmpty treats a null id and an empty id alike, so no wall opens without a
        // user id.
        if (TextUtils.isEmpty(uid)) return;

        com.adgem.android.PlayerMetadata.Builder builder = new com.adgem.android.PlayerMetadata.Builder();
        builder.id(uid);
        String gender = App.getGender();
        if (gender != null) {
            // Any non-null gender other than "m" is sent as female.
            builder.gender(gender.equals("m") ? com.adgem.android.PlayerMetadata.Gender.MALE : com.adgem.android.PlayerMetadata.Gender.FEMALE);
        }
        Integer age = App.getAge();
        if (age != null) {
            builder.age(age);
        }
        com.adgem.android.PlayerMetadata playerMetaData = builder.build();

        com.adgem.android.AdGem adGemsdk = com.adgem.android.AdGem.get();

        adGemsdk.setPlayerMetaData(playerMetaData);

        AppHelper.logDebug("AdGem SDK: show offer");
        adGemsdk.showOfferWall(activity);
    }
}
