package com.obmelio.skylysdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.utils.HashUtils;

/**
 * Entry point of the Skyly offer wall. The app sets its secret key, app id and wall host once
 * (b(String), c(String), a(String)); a(Activity, WallRequest, d) then opens the wall for a request.
 */
public class c_2 {

    /** How the wall is shown. */
    public enum d {
        /** In ObmelioWebAppActivity, the SDK's own web view screen. */
        WEB_VIEW
    }

    /** The extra that ObmelioWebAppActivity reads its URL from. */
    static final String EXTRA_URL = "com.obmelio.skylysdk.webview.URL";

    private static c_2 instance;

    private String secretKey;
    private String appId;
    private String host;

    /** The shared instance. */
    public static synchronized c_2 b() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /** secret key, used to sign the wall URL */
    public void b(String secretKey) {
        this.secretKey = secretKey;
    }

    /** app id */
    public void c(String appId) {
        this.appId = appId;
    }

    /** host of the wall */
    public void a(String host) {
        this.host = host;
    }

    /** Opens the wall for request in the given mode. */
    public void a(Activity activity, WallRequest request, d mode) {
        if (mode == d.WEB_VIEW) {
            Intent intent = new Intent(activity, ObmelioWebAppActivity.class);
            intent.putExtra(EXTRA_URL, a(request));
            activity.startActivity(intent);
        }
    }

    /**
     * The wall URL for request: the app id, the user and what is known of them, signed with the
     * MD5 of app id, user id and secret key.
     */
    String a(WallRequest request) {
        Uri.Builder url = new Uri.Builder().scheme("https").authority(host).path("wall")
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("uid", request.uid);
        if (request.gender != null) {
            url.appendQueryParameter("gender", request.gender == Gender.MALE ? "m" : "f");
        }
        if (request.age != null) {
            url.appendQueryParameter("age", String.valueOf(request.age));
        }
        if (request.adIds != null) {
            for (String adId : request.adIds) {
                url.appendQueryParameter("ad_id", adId);
            }
        }
        url.appendQueryParameter("sign", HashUtils.companion.hash(appId + request.uid + secretKey));
        return url.build().toString();
    }
}
