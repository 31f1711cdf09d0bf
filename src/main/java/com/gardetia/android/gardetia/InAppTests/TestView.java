/*
 * A manual test screen that opens a WebSocket to one of two servers, appends each incoming text
 * message to an on-screen log, sends a JSON echo message on demand, and dereferences a null string
 * when its crash button is pressed. Both connect handlers go through connectWebSocket, which
 * replaces any earlier client held in the single webSocket field. The client's close and error
 * callbacks clear that field only while it still points to themselves, so sendWebSocket can treat
 * null as not connected. onDestroy closes whatever client is still held.
 */
package com.gardetia.android.gardetia.InAppTests;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.util.AppHelper;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class TestView extends Activity {
    private WebSocketClient webSocket;

    /**
     * Parses the address first, so a malformed URL returns before the current client is touched;
     * otherwise the old client is closed and replaced, and connect() starts the handshake without
     * waiting for it to finish.
     */
    public void connectWebSocket(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        if(webSocket != null) {
            // Close before re-opening
            webSocket.close();
        }

        // The client calls these callbacks on its own thread, so any change to a view has to be
        // posted with runOnUiThread.
        webSocket = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                AppHelper.logDebug("Websocket Opened");
            }

            @Override
            public void onMessage(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView mResultTextView = findViewById(R.id.msgWS);
                        // Appends after a newline to the existing text, so the view grows into a
                        // log of every message received.
                        mResultTextView.setText(mResultTextView.getText()+"\n"+message);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                AppHelper.logDebug("Websocket Closed " + reason);
                // Clearing the field makes sendWebSocket report "not connected" after a close or
                // error, unless a newer socket has already taken its place.
                if (webSocket == this) {
                    webSocket = null;
                }
            }

            @Override
            public void onError(Exception ex) {
                AppHelper.logDebug("Websocket Error " + ex.getMessage());
                if (webSocket == this) {
                    webSocket = null;
                }
            }
        };
        webSocket.connect();

    }

    public void connectWebSocketLinode(View v) {
        connectWebSocket("wss://ws.example:8080");
    }
    public void connectWebSocketTest(View v) {
        connectWebSocket("ws://" + App.getTestHost("10.0.0.131") + ":8080");
    }
    public void sendWebSocket(View v) {
        // Null means no client was opened or the last one closed or failed; a client still
        // handshaking is non-null, so send can throw WebsocketNotConnectedException, which is
        // caught below.
        if(webSocket == null) {
            AppHelper.logDebug("ERROR: WebSocket is not connected");
            return;
        }
        try {
            // The payload looks like {"type":"echo","user_id":…,"message":"Hello from
            // <manufacturer> <model>"}.
            String msg = "Hello from "+ Build.MANUFACTURER+" "+Build.MODEL;
            JSONObject obj = new JSONObject();
            obj.put("type","echo");
            obj.put("user_id",App.getUserId());
            obj.put("message", msg);
            webSocket.send(obj.toString());
        } catch (JSONException | WebsocketNotConnectedException e) {

            AppHelper.logDebug("WebSocket send error: "+e.toString());

            e.printStackTrace();
        }
    }

    public void crashTest(View view) {
        String v = null;
        // Calling length() on null throws a NullPointerException.
        v.length();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
        setContentView(R.layout.test_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here keeps the connection from outliving the activity.
        if(webSocket != null) {
            webSocket.close();
        }
    }

}
