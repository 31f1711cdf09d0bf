/*
 * Stand-in for the rewards backend the app talks to: the account API under /api/v1/ (login,
 * profile, ad-video and SNS credits, device registration, session cookies), the tester endpoints,
 * the web pages the app's WebViews load, the WebSocket push service, and the offer-wall API
 * (OfferWallApi, mounted at /wall/). Accounts are kept in memory and every answer is computed
 * from the request and the accounts. Built on the JDK's HttpServer and Java-WebSocket.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RewardsServer {

    private final HttpServer http;
    private final PushSocket socket;
    private final ExecutorService executor;
    final Accounts accounts = new Accounts();
    private final RewardsApi api;
    private final WebPages pages;

    private RewardsServer(String bindHost, int httpPort, int wsPort) throws IOException {
        socket = new PushSocket(new InetSocketAddress(bindHost, wsPort));
        socket.startAndWait();
        api = new RewardsApi(accounts, socket);
        pages = new WebPages(accounts, api);
        try {
            http = HttpServer.create(new InetSocketAddress(bindHost, httpPort), 0);
        } catch (IOException e) {
            stopSocket();
            throw e;
        }
        http.createContext("/", this::handle);
        http.createContext("/wall/", new OfferWallApi());
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
    }

    /** Starts both servers; port 0 picks a free port (see getHttpPort/getWsPort). */
    public static RewardsServer start(String bindHost, int httpPort, int wsPort) {
        try {
            return new RewardsServer(bindHost, httpPort, wsPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        stopSocket();
    }

    private void stopSocket() {
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getWsPort() {
        return socket.getPort();
    }

    /** Usage: RewardsServer [httpPort [wsPort]] (defaults 80 and 8080, bound to 127.0.0.1). */
    public static void main(String[] args) {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        final RewardsServer server = start("127.0.0.1", httpPort, wsPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Rewards server stand-in: http://127.0.0.1:" + server.getHttpPort()
                + "/api/v1/  ws://127.0.0.1:" + server.getWsPort());
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            Resp resp;
            if (req.path.startsWith("/api/v1/")) {
                resp = api.handle(req);
            } else {
                resp = pages.handle(req);
            }
            log(req.method + " " + ex.getRequestURI() + " -> " + resp.code);
            resp.send(ex);
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            Resp.text(500, "text/plain", "server error: " + e).send(ex);
        } finally {
            ex.close();
        }
    }

    /** A parsed request: path with repeated slashes collapsed, query, form or multipart body, cookies. */
    static final class Req {
        final String method;
        final String path;
        final String host;
        final Map<String, String> query;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileTypes = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h != null ? h : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
            query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type);
            } else if (body.length > 0) {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String pair : header.split(";")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                        }
                    }
                }
            }
        }

        /** A body field, else a query field. */
        String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        /** The address the client used to reach this server, for links back to it. */
        String base() {
            return "http://" + host;
        }

        static Map<String, String> parseForm(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return map;
        }

        private void parseMultipart(byte[] body, String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            // ISO-8859-1 maps bytes to chars one to one, so file bytes survive the round trip.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = headerAttr(headers, "name");
                if (name == null) {
                    continue;
                }
                if (headerAttr(headers, "filename") != null) {
                    byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    if (bytes.length > 0) {
                        files.put(name, bytes);
                        String ct = "application/octet-stream";
                        for (String line : headers.split("\r\n")) {
                            if (line.toLowerCase().startsWith("content-type:")) {
                                ct = line.substring(13).trim();
                            }
                        }
                        fileTypes.put(name, ct);
                    }
                } else {
                    form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String headerAttr(String headers, String attr) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A reply: HTTP code, content type, body and any Set-Cookie headers. */
    static final class Resp {
        final int code;
        final String contentType;
        final byte[] body;
        final List<String> setCookies = new ArrayList<>();

        Resp(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Resp text(int code, String contentType, String body) {
            return new Resp(code, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Resp json(JsonElement json) {
            return text(200, "application/json", json.toString());
        }

        static Resp html(String html) {
            return text(200, "text/html", html);
        }

        Resp cookie(String name, String value) {
            setCookies.add(name + "=" + value + "; Path=/");
            return this;
        }

        void send(HttpExchange ex) throws IOException {
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            for (String c : setCookies) {
                ex.getResponseHeaders().add("Set-Cookie", c);
            }
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }
}
