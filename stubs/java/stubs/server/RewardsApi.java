/*
 * Stand-in for the rewards backend's account API and tester endpoints (part of the server
 * stand-in, see RewardsServer): cep.php (login), mobile.php (profile, credits, device, session
 * cookies) and tester.php (WebSocket and push tests), answered in the shapes network/UserApi reads.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.Accounts.Account;
import stubs.server.RewardsServer.Req;
import stubs.server.RewardsServer.Resp;

class RewardsApi {

    /** Status codes: below 1000 is success; 2002 and 2004 are among the ones the app acts on. */
    static final int OK = 200;
    static final int BAD_SIGN = 1001;
    static final int UNKNOWN_USER = 1002;
    static final int BAD_REQUEST = 1004;
    static final int UNKNOWN_METHOD = 1005;
    static final int NO_DEVICE = 1006;
    static final int VIDEO_LIMIT = 2002;
    static final int PROFILE_FAILED = 2004;

    /** The secrets the app's code carries: the sign key's source and the tester secret. */
    static final String PLATFORM_SECRET = "YOUR_PLATFORM_SECRET";
    static final String TESTER_SECRET = "YOUR_TESTER_SECRET";
    static final String TOKEN_COOKIE = "mobile_app_mobile_token";

    static final int VIDEO_WINDOW_SECONDS = 3600;
    static final int VIDEOS_PER_WINDOW = 20;

    private final Accounts accounts;
    private final PushSocket socket;

    RewardsApi(Accounts accounts, PushSocket socket) {
        this.accounts = accounts;
        this.socket = socket;
    }

    Resp handle(Req req) {
        String script = req.path.substring("/api/v1/".length());
        String method = req.query.get("method");
        if (method == null) {
            method = "";
        }
        synchronized (accounts) {
            if (script.equals("cep.php") && method.equals("login")) {
                return login(req);
            } else if (script.equals("mobile.php")) {
                switch (method) {
                    case "getUserProfile":
                        return getUserProfile(req);
                    case "earnAdVideoRewards":
                        return earnAdVideoRewards(req);
                    case "earnSNSRewards":
                        return earnSnsRewards(req);
                    case "registerMobileDevice":
                        return registerMobileDevice(req);
                    case "invalidateSessionCookies":
                        return invalidateSessionCookies(req);
                    default:
                        break;
                }
            } else if (script.equals("tester.php")) {
                switch (method) {
                    case "testWebSocket":
                        return testWebSocket(req);
                    case "testPushSend":
                        return testPushSend(req);
                    default:
                        break;
                }
            }
        }
        return reply(UNKNOWN_METHOD, "Unknown method: " + script + "?method=" + method, null);
    }

    private Resp login(Req req) {
        String src = req.param("src");
        JsonObject claims = jwtPayload(req.param("token"));
        String sub = claims == null ? null : str(claims, "sub");
        if (!("google".equals(src) || "facebook".equals(src)) || isEmpty(sub)) {
            return reply(BAD_REQUEST, "Login needs src google or facebook and the provider's ID token", null);
        }
        Account a = accounts.find(src, sub);
        boolean isNew = a == null;
        if (isNew) {
            a = accounts.create(src, sub);
            a.name = isEmpty(str(claims, "name")) ? sub : str(claims, "name");
            a.email = str(claims, "email");
            a.headlines.add("/app/messages/optIn.php?noCloseBtn=1");
            a.headlines.add("/app/messages/headline-inviter.php");
            Account referrer = accounts.byReferCode(req.cookies.get("referrer"));
            if (referrer != null && referrer != a) {
                a.referredBy = referrer.id;
                int balance = accounts.credit(referrer, Accounts.REFER_BONUS_ON_INSTALL, "Referral bonus: " + a.name + " joined");
                pushEarn(referrer, Accounts.REFER_BONUS_ON_INSTALL, balance, true, false);
            }
        }
        return reply(OK, isNew ? "Account created" : "Logged in", null).cookie(TOKEN_COOKIE, a.token);
    }

    private Resp getUserProfile(Req req) {
        Account a = accounts.byToken(req.param("token"));
        if (a == null) {
            return reply(PROFILE_FAILED, "Your session is no longer valid. Please sign in again.", null);
        }
        a.appName = req.param("appName");
        JsonObject data = UserObject.build(a, accounts, req.base(), "1".equals(req.param("newSession")));
        return reply(OK, "Profile loaded", data).cookie(TOKEN_COOKIE, a.token);
    }

    private Resp earnAdVideoRewards(Req req) {
        if (!signOk("mobile.php?method=earnAdVideoRewards", req)) {
            return reply(BAD_SIGN, "Invalid request signature", null);
        }
        Account a = accounts.byToken(req.param("token"));
        if (a == null) {
            return reply(UNKNOWN_USER, "Unknown user token", null);
        }
        int period;
        try {
            period = Integer.parseInt(req.param("period"));
        } catch (RuntimeException e) {
            return reply(BAD_REQUEST, "period must be a number of seconds", null);
        }
        long now = Accounts.now();
        if (now - a.videoWindowStart >= VIDEO_WINDOW_SECONDS) {
            a.videoWindowStart = now;
            a.videoCount = 0;
        }
        String nextSession = String.valueOf(a.videoWindowStart + VIDEO_WINDOW_SECONDS);
        if (a.videoCount >= VIDEOS_PER_WINDOW) {
            JsonObject data = new JsonObject();
            data.addProperty("next_session_video_ads", nextSession);
            return reply(VIDEO_LIMIT, "You have reached the maximum video rewards for this session.", data);
        }
        boolean clicked = "1".equals(req.param("clicked"));
        int points = Math.min(10, Math.max(1, period / 5)) + (clicked ? 5 : 0);
        a.videoCount++;
        String source = req.param("source");
        int balance = accounts.credit(a, points, "Video reward" + (isEmpty(source) ? "" : " (" + source + ")"));
        pushEarn(a, points, balance, false, false);
        if (a.videoCount >= VIDEOS_PER_WINDOW) {
            JsonObject config = new JsonObject();
            config.addProperty("command", "config");
            config.addProperty("next_session_video_rewards", nextSession);
            socket.push(a.id, config);
        }
        JsonObject data = new JsonObject();
        data.addProperty("points", String.valueOf(points));
        return reply(OK, "Video reward credited", data);
    }

    private Resp earnSnsRewards(Req req) {
        if (!signOk("mobile.php?method=earnSNSRewards", req)) {
            return reply(BAD_SIGN, "Invalid request signature", null);
        }
        Account a = accounts.byToken(req.param("token"));
        if (a == null) {
            return reply(UNKNOWN_USER, "Unknown user token", null);
        }
        boolean twitter = "1".equals(req.param("twitter"));
        boolean facebook = "1".equals(req.param("facebook"));
        if (!twitter && !facebook) {
            return reply(BAD_REQUEST, "Name twitter=1 or facebook=1", null);
        }
        int credited = 0;
        if (twitter && !a.twitterFollow) {
            a.twitterFollow = true;
            accounts.credit(a, Accounts.SNS_REWARD_POINTS, "Twitter follow");
            credited += Accounts.SNS_REWARD_POINTS;
        }
        if (facebook && !a.facebookLike) {
            a.facebookLike = true;
            accounts.credit(a, Accounts.SNS_REWARD_POINTS, "Facebook like");
            credited += Accounts.SNS_REWARD_POINTS;
        }
        if (credited > 0) {
            pushEarn(a, credited, a.points, true, true);
        }
        JsonObject data = new JsonObject();
        data.addProperty("points", String.valueOf(credited));
        return reply(OK, credited > 0 ? "SNS reward credited" : "Already rewarded", data);
    }

    private Resp registerMobileDevice(Req req) {
        Account a = accounts.byId(req.param("ref"));
        if (a == null) {
            return reply(UNKNOWN_USER, "Unknown user", null);
        }
        String pushToken = req.param("pushToken");
        if (!isEmpty(pushToken)) {
            a.pushToken = pushToken;
        }
        return reply(OK, a.pushToken != null ? "Device registered" : "Device registered without a push token", null);
    }

    private Resp invalidateSessionCookies(Req req) {
        Account a = accounts.byToken(req.cookies.get(TOKEN_COOKIE));
        if (a == null) {
            Resp resp = reply(OK, "No session", null);
            resp.setCookies.add(TOKEN_COOKIE + "=; Path=/; Max-Age=0");
            return resp;
        }
        return reply(OK, "Session cookies renewed", null).cookie(TOKEN_COOKIE, a.token);
    }

    private Resp testWebSocket(Req req) {
        Account a = accounts.byId(req.param("userId"));
        if (a == null) {
            return reply(UNKNOWN_USER, "Unknown userId", null);
        }
        String command = String.valueOf(req.param("command"));
        int amount;
        try {
            amount = Integer.parseInt(req.param("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("command", command);
        switch (command) {
            case "earn":
                if (amount <= 0) {
                    return reply(BAD_REQUEST, "amount must be positive", null);
                }
                int balance = accounts.credit(a, amount, "Test earn");
                fillEarn(msg, amount, balance, true, false);
                break;
            case "subtract":
                if (amount <= 0) {
                    return reply(BAD_REQUEST, "amount must be positive", null);
                }
                msg.addProperty("amount", accounts.debit(a, amount, "Test subtract"));
                break;
            case "tokens":
                a.tokensActive = Math.max(0, amount);
                msg.addProperty("tokens_active", a.tokensActive);
                break;
            case "config":
                msg.addProperty("next_session_video_rewards", String.valueOf(Accounts.now() + amount));
                break;
            case "refresh":
                break;
            default:
                return reply(BAD_REQUEST, "Unknown command: " + command, null);
        }
        int delivered = socket.push(a.id, msg);
        JsonObject data = new JsonObject();
        data.addProperty("delivered", delivered);
        data.add("sent", msg);
        return reply(OK, "Sent " + command + " to user " + a.id, data);
    }

    /** The push tokens a push would go to: the caller's registered device, else every registered one. */
    private Resp testPushSend(Req req) {
        if (!TESTER_SECRET.equals(req.param("secret"))) {
            return reply(BAD_SIGN, "Invalid tester secret", null);
        }
        if (isEmpty(req.param("message"))) {
            return reply(BAD_REQUEST, "message is required", null);
        }
        Account self = accounts.byToken(req.cookies.get(TOKEN_COOKIE));
        JsonArray tokens = new JsonArray();
        for (Account a : self != null ? List.of(self) : accounts.all()) {
            if (a.pushToken != null) {
                tokens.add(a.pushToken);
            }
        }
        if (tokens.size() == 0) {
            return reply(NO_DEVICE, "No device has registered a push token", null);
        }
        JsonObject data = new JsonObject();
        data.add("push_tokens", tokens);
        return reply(OK, "Push sent", data);
    }

    /** Pushes an earn command with the account's new balance. */
    void pushEarn(Account a, int earned, int balance, boolean pop, boolean sync) {
        JsonObject msg = new JsonObject();
        msg.addProperty("command", "earn");
        fillEarn(msg, earned, balance, pop, sync);
        socket.push(a.id, msg);
    }

    void pushSubtract(Account a, int amount) {
        JsonObject msg = new JsonObject();
        msg.addProperty("command", "subtract");
        msg.addProperty("amount", amount);
        socket.push(a.id, msg);
    }

    void pushTokens(Account a) {
        JsonObject msg = new JsonObject();
        msg.addProperty("command", "tokens");
        msg.addProperty("tokens_active", a.tokensActive);
        socket.push(a.id, msg);
    }

    private static void fillEarn(JsonObject msg, int earned, int balance, boolean pop, boolean sync) {
        msg.addProperty("earned", String.valueOf(earned));
        msg.addProperty("balance", String.valueOf(balance));
        msg.addProperty("pop", pop ? "1" : "0");
        msg.addProperty("popBG", pop ? "1" : "0");
        msg.addProperty("sync", sync ? "1" : "0");
    }

    /**
     * Checks the sign field as the app computes it: HMAC-SHA256, keyed by the UTF-8 bytes of
     * md5hex(PLATFORM_SECRET), over the endpoint followed by "|key|value" for every other non-empty
     * form field, keys ordered case-insensitively with lowercase first on a tie.
     */
    static boolean signOk(String endpoint, Req req) {
        String given = req.form.get("sign");
        if (given == null) {
            return false;
        }
        String expected = sign(endpoint, req.form);
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), given.getBytes(StandardCharsets.UTF_8));
    }

    static String sign(String endpoint, Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        keys.sort((s1, s2) -> {
            int v = s1.compareToIgnoreCase(s2);
            return v == 0 ? s2.compareTo(s1) : v;
        });
        StringBuilder total = new StringBuilder(endpoint);
        for (String k : keys) {
            String v = params.get(k);
            if (!isEmpty(v)) {
                total.append('|').append(k).append('|').append(v);
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hex(MessageDigest.getInstance("MD5").digest(
                    PLATFORM_SECRET.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(total.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Empty as the app counts it: null, blank or the text "null". */
    static boolean isEmpty(String v) {
        return v == null || v.equals("null") || v.trim().isEmpty();
    }

    /** The payload of a JWT (header.payload.signature, base64url), or null when the token is not one. */
    static JsonObject jwtPayload(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.", -1);
        try {
            return parts.length == 3 ? JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    static Resp reply(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", String.valueOf(status));
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return Resp.json(o);
    }
}
