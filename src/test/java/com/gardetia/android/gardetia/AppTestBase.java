package com.gardetia.android.gardetia;

import static org.junit.Assert.fail;

import android.content.Context;

import com.gardetia.android.gardetia.headline.HeadlinePopup;
import com.gardetia.android.gardetia.network.HttpRequester;
import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.RewardsServer;

/**
 * Test helper: starts the server stand-in once per JVM on loopback (HTTP 80, WebSocket 8080, the
 * ports the app names) and points the app's test mode and the offer-wall SDK at it.
 */
public abstract class AppTestBase {

    /** The loopback address the server stand-in binds; -Dtest.host=127.0.0.N lets runs side by side. */
    public static final String HOST = System.getProperty("test.host", "127.0.0.1");

    @BeforeClass
    public static void startServer() {
        System.setProperty("ixtarel.server", "http://" + HOST + "/wall/");
        if (System.getProperty("test.server") == null) {
            RewardsServer.start(HOST, 80, 8080);
            System.setProperty("test.server", "started");
        }
    }

    /**
     * Each test starts as a fresh process would: the app's statics outlive Robolectric's per-test
     * CookieManager, looper and windows (the OkHttp client's old cookie jar, a profile fetch cut off
     * mid-way, the headline's old view, the session clock). Robolectric creates no manifest content
     * providers, so Picasso's is set up here.
     */
    @Before
    public void pointAppAtServer() throws Exception {
        set(HttpRequester.class, "httpClient", null);
        HttpRequester.skipResponses = 0;
        set(ProfileHeader.class, "refreshing", false);
        set(UserApi.class, "profileFetchInProgress", false);
        set(HeadlinePopup.class, "popupView", null);
        set(HeadlinePopup.class, "messages", new ArrayList<String>());
        set(App.class, "lastSessionTime", 0);
        set(App.class, "dataPending", false);
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppHelper.putBooleanPref("test_mode", true);
        AppHelper.putStringPref("test_host", HOST);
    }

    public static void set(Class<?> owner, String name, Object value) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets the profile fetches in flight answer, so a late reply doesn't overwrite a newer user. */
    public static void settleFetches() {
        waitFor(() -> !flag(UserApi.class, "profileFetchInProgress") && !flag(ProfileHeader.class, "refreshing"));
    }

    private static boolean flag(Class<?> owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while network threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** A provider token as the sign-in stand-ins hand out for this e-mail. */
    public static String providerToken(String issuer, String name, String email) throws Exception {
        JSONObject payload = new JSONObject().put("iss", issuer).put("aud", "test").put("sub", email).put("email", email).put("name", name);
        return android.util.Base64.encodeToString("{\"alg\":\"none\"}".getBytes("UTF-8"), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP)
                + "." + android.util.Base64.encodeToString(payload.toString().getBytes("UTF-8"), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP) + ".";
    }

    /** Logs a new account in through the app's own login and profile fetch; returns the profile reply. */
    public static JSONObject signIn(Context context, String name) throws Exception {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        UserApi.login(context, "google", providerToken("accounts.google.com", name, name.toLowerCase() + System.nanoTime() + "@example.org"), reply::set);
        waitFor(() -> reply.get() != null);
        String token = AppHelper.getPref("mobile_app_mobile_token");
        AtomicReference<JSONObject> profile = new AtomicReference<>();
        UserApi.fetchUserProfile(context, token, false, profile::set);
        waitFor(() -> profile.get() != null && App.isLoggedIn());
        return profile.get();
    }
}
