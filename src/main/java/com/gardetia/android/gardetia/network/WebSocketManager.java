/*
 * Keeps a single static websocket that delivers per-user events to the app. connect, which UserApi
 * calls after saving a profile, opens a socket to App.getWebSocketUrl once the user is logged in.
 * On open, an identifying message is sent, and each incoming text is moved to the UI thread of the
 * stored context and handled by handleIncomingMessage. That method ignores messages for other
 * users and dispatches on the command field to earn popups, point, token and config updates, and
 * profile refreshes.
 */
package com.gardetia.android.gardetia.network;

import android.app.Activity;
import android.content.Context;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.earnpop.EarnPopManager;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketManager {

    /**
     * At most one client is kept; connect either keeps it or closes and replaces it, depending on
     * force.
     */
    private static WebSocketClient webSocket;
    /**
     * Last context passed to connect, replaced even when connect returns early; onMessage casts it
     * to Activity, so it must be one.
     */
    private static Context activityContext;

    public static void connect(Context context, boolean force) {
        activityContext = context;

        // When not logged in no socket is created, but the context above is already stored.
        if (!App.isLoggedIn()) {
            AppHelper.logDebug("Websocket connection request cancelled: not logged in yet");
            return;
        }

        // Close connection if open or still connecting, so one socket at most gets the messages
        if (webSocket != null && !webSocket.isClosed()) {
            // Without force, an open or connecting socket is kept, though the stored context has
            // already been replaced.
            if (!force) {
                AppHelper.logDebug("Websocket connection request cancelled: existing connection is still active");
                return;
            }
            // With force, the existing socket is closed here and replaced by the new client built
            // below.
            webSocket.close();
        }

        String endpoint = App.getWebSocketUrl();
        URI uri;
        // A malformed URL logs the error and leaves the previous client in webSocket, closed if
        // force closed it.
        try {
            uri = new URI(endpoint);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        AppHelper.logDebug("Websocket connection requested (" + endpoint + ") for user " + App.getUserId());
        // Callbacks of this client run on the library's own thread, so onMessage hops to the UI
        // thread before touching app state.
        webSocket = new WebSocketClient(uri) {

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                AppHelper.logDebug("Websocket Opened");
                // Sent as soon as the handshake completes, carrying App.getUserId.
                sendOpenMessage();
            }

            @Override
            public void onMessage(final String message) {
                ((Activity)activityContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleIncomingMessage(message);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                AppHelper.logDebug("Websocket Closed: " + reason);
            }

            @Override
            public void onError(Exception ex) {
                AppHelper.logDebug("[ERROR]: Websocket Error: " + ex.toString());
            }
        };
        // connect() returns at once; onOpen fires later when the handshake finishes.
        webSocket.connect();
    }

    /**
     * New message was received 'onMessage' callback
     * @param message        raw JSON message
     */
    public static void handleIncomingMessage(String message) {
        // Empty text is ignored; invalid JSON or a missing user_id, command or required field
        // raises JSONException, which is logged and ends handling.
        if (AppHelper.isEmpty(message)) {
            return;
        }
        try {
            JSONObject messageObj = new JSONObject(message);

            // Skip messages for other users
            if (!messageObj.getString("user_id").equals(App.getUserId())) {
                return;
            }

            // Commands are matched exactly and case-sensitively; unknown ones are only logged.
            String command = messageObj.getString("command");
            if (command.equals("earn")) {
                AppHelper.logDebug("WebSocket received earn command: " + message);
                // The whole message object is handed to EarnPopManager.
                EarnPopManager.handleEarnResponse(messageObj);
            } else
            if (command.equals("subtract")) {
                AppHelper.logDebug("WebSocket received subtract command: " + message);
                // Example: amount 5 calls App.addPoints(-5); an amount of 0 or below changes
                // nothing.
                int amount = messageObj.getInt("amount");
                if (amount > 0) {
                    App.addPoints(amount * (-1));
                }
            } else
            if (command.equals("tokens")) {
                AppHelper.logDebug("WebSocket received tokens command: " + message);
                // Save new token status
                App.saveGuessEarnTokens(messageObj.getInt("tokens_active"));
            } else
            if (command.equals("config")) {
                AppHelper.logDebug("WebSocket received config command: " + message);
                // Save config status
                String v = messageObj.getString("next_session_video_rewards");
                if (!AppHelper.isEmpty(v)) {
                    App.saveNextSessionVideoRewards(v);
                }
            } else
            if (command.equals("refresh")) {
                AppHelper.logDebug("WebSocket received refresh command: " + message);
                // No fields beyond user_id and command are read for a refresh.
                ProfileHeader.refreshUserProfile(null, false, true);
            } else {
                AppHelper.logDebug("WebSocket unsupported command: " + command);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Send open message when connection is established 'onOpen' callback
     */
    public static void sendOpenMessage() {
        // Builds the open payload with type, user_id, hash and device_os; a JSONException abandons
        // the send.
        JSONObject openMessage = new JSONObject();
        try {
            openMessage.put("type", "open");
            openMessage.put("user_id", App.getUserId());
            openMessage.put("hash", "");
            openMessage.put("device_os", "ANDROID");
        } catch(JSONException e) {
            e.printStackTrace();
            return;
        }
        sendMessage(openMessage.toString());
    }

    /**
     * Call 'send' method
     * @param message        message to send
     */
    public static void sendMessage(String message) {
        try {
            // Any exception, including a NullPointerException when no client exists yet, is caught
            // and logged, and the message is dropped.
            webSocket.send(message);
        } catch(Exception e) {
            AppHelper.logDebug("WebSocket send error: " + e.toString());
        }
    }

}
