package com.obmelio.skylysdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.utils.HashUtils;

/**
 * Entry point of the Skyly offer wall. The app sets its secret key, app id and wall host once
 * (setSecretKey, setAppId, setHost); openWall then opens the wall for a request.
 */
public class SkylySdk {

    /** How the wall is shown. */
    public enum DisplayMode {
        /** In ObmelioWebAppActivity, the SDK's own web view screen. */
        WEB_VIEW
    }

    /** The extra that ObmelioWebAppActivity reads its URL from. */
    static final String EXTRA_URL = "com.obmelio.skylysdk.webview.URL";

    private static SkylySdk instance;

    private String secretKey;
    private String appId;
    private String host;

    /** The shared instance. */
    public static synchronized SkylySdk getInstance() {
        if (instance == null) {
            instance = new SkylySdk();
        }
        return instance;
    }

    /** secret key, used to sign the wall URL */
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /** app id */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** host of the wall */
    public void setHost(String host) {
        this.host = host;
    }

    /** Opens the wall for request in the given mode. */
    public void openWall(Activity activity, WallRequest request, DisplayMode mode) {
        if (mode == DisplayMode.WEB_VIEW) {
            Intent intent = new Intent(activity, ObmelioWebAppActivity.class);
            intent.putExtra(EXTRA_URL, wallUrl(request));
            activity.startActivity(intent);
        }
    }

    /**
     * The wall URL for request: the app id, the user and what is known of them, signed with the
     * MD5 of app id, user id and secret key.
     */
    String wallUrl(WallRequest request) {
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
        url.appendQueryParameter("sign", HashUtils.md5.hash(appId + request.uid + secretKey));
        return url.build().toString();
    }
}
