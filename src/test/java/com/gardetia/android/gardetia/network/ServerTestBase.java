package com.gardetia.android.gardetia.network;

import android.app.Notification;
import android.app.NotificationManager;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.UIs.UiTestBase;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Test base for the live jobs (a fresh process each test), against the server stand-in. */
public abstract class ServerTestBase extends UiTestBase {

    /** A new process has no activity on screen yet. */
    @Before
    public void inBackground() throws Exception {
        java.lang.reflect.Field shown = App.class.getDeclaredField("inForeground");
        shown.setAccessible(true);
        shown.set(null, false);
        App.clearCurrentActivity();
    }

    /** Runs the request and waits for the reply that it hands its callback (null on failure). */
    public static JSONObject call(Consumer<ResponseCallback> request) {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        boolean[] done = {false};
        request.accept(r -> {
            reply.set(r);
            done[0] = true;
        });
        waitFor(() -> done[0]);
        return reply.get();
    }

    public static JSONObject post(String url, Map<String, String> form) {
        return call(cb -> HttpRequester.sendRequest(url, true, form, null, cb));
    }

    /** Asks the server (tester endpoint) to push a WebSocket command to the signed-in user. */
    public static JSONObject push(String command, int amount) {
        return post(App.getApiBase() + "tester.php?method=testWebSocket&command=" + command + "&amount=" + amount
                + "&userId=" + App.getUserId(), new HashMap<>());
    }

    /** Opens MainActivity for the signed-in user and waits until its WebSocket is registered. */
    public static ActivityController<MainActivity> openMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ProfileHeader.refreshUserProfile(null, true, false);
        // Each fetched profile reconnects the socket: the fetches answer first, then the last
        // socket opens and registers.
        settleFetches();
        waitFor(() -> {
            try {
                java.lang.reflect.Field socket = WebSocketManager.class.getDeclaredField("webSocket");
                socket.setAccessible(true);
                return ((org.java_websocket.client.WebSocketClient) socket.get(null)).isOpen();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> {
            JSONObject sent = push("config", 0);
            return sent != null && sent.optJSONObject("data").optInt("delivered") > 0;
        });
        return main;
    }

    public static Notification lastNotification() {
        List<Notification> all = Shadows.shadowOf(App.getAppContext().getSystemService(NotificationManager.class)).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public static String lastNotificationText(String field) {
        Notification n = lastNotification();
        return n == null ? null : String.valueOf(n.extras.getCharSequence(field));
    }
}
