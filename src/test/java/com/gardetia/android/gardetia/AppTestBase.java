package com.gardetia.android.gardetia;

import static org.junit.Assert.fail;

import android.content.Context;

import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.RewardsServer;

/**
 * Test helper: starts the server stand-in once per JVM on loopback (HTTP 80, WebSocket 8080, the
 * ports the app names) and points the app's test mode and the offer-wall SDK at it.
 */
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        System.setProperty("ixtarel.server", "http://127.0.0.1/wall/");
        if (System.getProperty("test.server") == null) {
            RewardsServer.start("127.0.0.1", 80, 8080);
            System.setProperty("test.server", "started");
        }
    }

    @Before
    public void pointAppAtServer() {
        AppHelper.putBooleanPref("test_mode", true);
        AppHelper.putStringPref("test_host", "127.0.0.1");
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
