/*
 * Stand-in for the rewards backend's WebSocket push service (part of the server stand-in, see
 * RewardsServer). Built on Java-WebSocket's WebSocketServer.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A client's {"type":"open","user_id":...} registers its connection for that user; pushes to the
 * user go to every open connection registered for it. {"type":"echo",...} (the in-app test page)
 * is sent back as is; anything else is ignored.
 */
class PushSocket extends WebSocketServer {

    private final Map<String, Set<WebSocket>> byUser = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    PushSocket(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    void startAndWait() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("WebSocket server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (startError != null) {
            throw new IllegalStateException("WebSocket server failed to start", startError);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        unregister(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = msg.has("type") && !msg.get("type").isJsonNull() ? msg.get("type").getAsString() : "";
        String userId = msg.has("user_id") && !msg.get("user_id").isJsonNull() ? msg.get("user_id").getAsString() : null;
        if (type.equals("open")) {
            unregister(conn);
            if (userId != null && !userId.isEmpty()) {
                conn.setAttachment(userId);
                byUser.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(conn);
                RewardsServer.log("ws open user " + userId);
            }
        } else if (type.equals("echo")) {
            conn.send(message);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // Errors without a connection come from the server socket itself, e.g. a port in use.
            startError = ex;
            started.countDown();
        }
    }

    /** Sends the command to every connection of the user and returns how many got it. */
    int push(String userId, JsonObject command) {
        command.addProperty("user_id", userId);
        String text = command.toString();
        int sent = 0;
        Set<WebSocket> conns = byUser.get(userId);
        if (conns != null) {
            for (WebSocket c : conns) {
                if (c.isOpen()) {
                    c.send(text);
                    sent++;
                }
            }
        }
        RewardsServer.log("ws push to " + userId + " (" + sent + " connection(s)): " + text);
        return sent;
    }

    private void unregister(WebSocket conn) {
        String old = conn.getAttachment();
        if (old != null) {
            Set<WebSocket> set = byUser.get(old);
            if (set != null) {
                set.remove(conn);
            }
            conn.setAttachment(null);
        }
    }
}
