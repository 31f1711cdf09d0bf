/*
 * Stand-in for the offer-wall server of the SDK in com.ixtarel.sdk (what its api.ApiService and
 * logging.EventTracker call), mounted at /wall/ of the RewardsServer. It holds an offer catalogue,
 * survey providers and their surveys in memory, and records what the SDK sends: clicks on offer
 * links, missing-points claims and panelist profiles. Every answer is computed from
 * the request and that state. Paths (under /wall/):
 *   GET  ipsrv                     the caller's IP and the postal-code pattern
 *   GET  v2/user                   {sub_id}: the panelist id, 0 if the user has no profile yet
 *   GET  v2/offers                 offers of the comma-separated categories
 *   GET  v2/clicks                 the user's clicks with their claim status
 *   GET  v2/claims/pending         claims not decided yet
 *   GET  v2/claims                 accredited claims
 *   POST v2/claims                 a missing-points claim (JSON body) -> {id}
 *   GET  v2/surveys/providers      the survey providers
 *   GET  v2/surveys                the surveys of one provider, for panelists only
 *   POST v2/events                 a screen event -> {}
 *   POST api/panelist              the eight profile answers (form) -> "OK"
 *   GET  click                     an offer or survey link opened by the user; records the click
 *   GET  postback                  the advertiser reports the conversion of a click
 *   GET  img/ID.png                the image of an offer
 * Every v2/ call needs api_key and api_secret; the data is kept apart per api_key.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class OfferWallApi implements HttpHandler {

    /** Postal codes of the country the stand-in serves: five digits. */
    static final String ZIP_RE = "^[0-9]{5}$";
    static final String CURRENCY = "Koins";
    static final int MINIMUM_AGE = 18;

    static class Offer {
        final int id;
        final String category, title, description, conversionPoint;
        final double value;

        Offer(int id, String category, String title, String description, String conversionPoint, double value) {
            this.id = id;
            this.category = category;
            this.title = title;
            this.description = description;
            this.conversionPoint = conversionPoint;
            this.value = value;
        }
    }

    static class Survey {
        final int id, loi, score, count;
        final String provider;
        final double value;

        Survey(int id, String provider, double value, int loi, int score, int count) {
            this.id = id;
            this.provider = provider;
            this.value = value;
            this.loi = loi;
            this.score = score;
            this.count = count;
        }
    }

    static class Click {
        final String uuid = UUID.randomUUID().toString();
        final String apiKey, subId;
        final Offer offer;
        final long date = System.currentTimeMillis();
        boolean credited;
        Claim claim;

        Click(String apiKey, String subId, Offer offer) {
            this.apiKey = apiKey;
            this.subId = subId;
            this.offer = offer;
        }

        String status() {
            if (claim != null) {
                return credited ? "approved" : "pending";
            }
            return credited ? "credited" : "claim-not-available";
        }
    }

    static class Claim {
        final long id;
        final long sentDate = System.currentTimeMillis();
        final Click click;

        Claim(long id, Click click) {
            this.id = id;
            this.click = click;
        }
    }

    private final Gson gson = new Gson();
    private final List<Offer> offers = Arrays.asList(
            new Offer(1, "signups", "Travel Club", "Join the club for members-only travel deals.", "Sign up with a valid email address and confirm it.", 150),
            new Offer(2, "quizz", "Movie Quiz", "Ten questions about classic films.", "Answer all ten questions.", 40),
            new Offer(3, "trial", "Music Streaming", "Unlimited music, free for 30 days.", "Start the free trial.", 800),
            new Offer(4, "purchase", "Book Shop", "Paperbacks and e-books delivered to your door.", "Place a first order of 10 or more.", 1200),
            new Offer(5, "social", "Follow Our Page", "News and giveaways every week.", "Follow the page.", 20),
            new Offer(6, "gambling", "Bingo Night", "Play bingo with friends online.", "Register and make a first deposit.", 500),
            new Offer(7, "androidapps", "Puzzle Quest", "Match gems and beat the dungeon.", "Install the game and reach level 10.", 300),
            new Offer(8, "androidapps", "Fitness Tracker", "Count steps and track your workouts.", "Install the app and open it on 3 days.", 120),
            new Offer(9, "dailysurveys", "Daily Opinion Poll", "One short question a day.", "Answer today's poll.", 25),
            new Offer(10, "surveys", "Shopping Habits Survey", "Tell us how you shop.", "Complete the survey.", 90));
    /** Survey providers: key and where their surveys go ("sdk", "web" or "both"). */
    private final Map<String, String> providers = new LinkedHashMap<>();
    private final List<Survey> surveys = Arrays.asList(
            new Survey(101, "opinion-panel", 45, 10, 4, 120),
            new Survey(102, "opinion-panel", 80, 20, 3, 95),
            new Survey(103, "market-voice", 30, 5, 5, 180),
            new Survey(104, "web-polls", 15, 3, 4, 60));
    private final List<Click> clicks = new ArrayList<>();
    private final List<Claim> claims = new ArrayList<>();
    /** Panelist ids by api_key + "/" + user_id. */
    private final Map<String, Long> panelists = new HashMap<>();
    private long nextId = 1;

    public OfferWallApi() {
        providers.put("opinion-panel", "sdk");
        providers.put("market-voice", "both");
        providers.put("web-polls", "web");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/wall/", "");
            Map<String, String> params = RewardsServer.Req.parseForm(exchange.getRequestURI().getRawQuery());
            boolean post = "POST".equals(exchange.getRequestMethod());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/wall/";
            synchronized (this) {
                route(exchange, path, post, params, body, base);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", json(error(e.toString())));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange ex, String path, boolean post, Map<String, String> q, byte[] body, String base)
            throws IOException {
        if (path.equals("ipsrv")) {
            Map<String, Object> ip = new LinkedHashMap<>();
            ip.put("ip", ex.getRemoteAddress().getAddress().getHostAddress());
            ip.put("zipRe", ZIP_RE);
            sendJson(ex, 200, ip);
        } else if (path.equals("api/panelist") && post) {
            savePanelist(ex, RewardsServer.Req.parseForm(new String(body, StandardCharsets.UTF_8)));
        } else if (path.equals("click")) {
            openLink(ex, q);
        } else if (path.equals("postback")) {
            postback(ex, q);
        } else if (path.startsWith("img/") && path.endsWith(".png")) {
            image(ex, path.substring(4, path.length() - 4));
        } else if (path.startsWith("v2/")) {
            // Screen events carry their fields, api_key among them, in a form body and no secret.
            boolean event = path.equals("v2/events") && post;
            if (event) {
                q.putAll(RewardsServer.Req.parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            String key = q.get("api_key");
            if (isEmpty(key) || (!event && isEmpty(q.get("api_secret")))) {
                sendJson(ex, 401, error("api_key and api_secret are required"));
                return;
            }
            api(ex, path.substring(3), post, key, q, body, base);
        } else {
            sendJson(ex, 404, error("no such path: " + path));
        }
    }

    private void api(HttpExchange ex, String path, boolean post, String key, Map<String, String> q, byte[] body,
                     String base) throws IOException {
        String subId = q.get("sub_id");
        switch (path + (post ? " POST" : "")) {
            case "user": {
                Map<String, Object> user = new LinkedHashMap<>();
                Long panelist = panelists.get(key + "/" + subId);
                user.put("sub_id", panelist != null ? panelist : 0);
                sendJson(ex, 200, user);
                return;
            }
            case "offers": {
                List<String> wanted = Arrays.asList(String.valueOf(q.get("category")).split(","));
                JsonArray list = new JsonArray();
                for (Offer offer : offers) {
                    if (wanted.contains(offer.category)) {
                        list.add(offerJson(offer, base, key, subId));
                    }
                }
                send(ex, 200, "application/json", list.toString());
                return;
            }
            case "clicks": {
                JsonArray list = new JsonArray();
                for (Click click : clicks) {
                    if (click.apiKey.equals(key) && click.subId.equals(subId)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("uuid", click.uuid);
                        row.addProperty("sub_id", click.subId);
                        row.addProperty("date", String.valueOf(click.date));
                        row.addProperty("claimeable", !click.credited);
                        row.addProperty("claimStatus", click.status());
                        row.add("offer", offerArray(click.offer, base, key, subId));
                        list.add(row);
                    }
                }
                send(ex, 200, "application/json", list.toString());
                return;
            }
            case "claims/pending":
            case "claims": {
                boolean accredited = path.equals("claims");
                JsonArray list = new JsonArray();
                for (Claim claim : claims) {
                    if (claim.click.apiKey.equals(key) && claim.click.subId.equals(subId)
                            && claim.click.credited == accredited) {
                        JsonObject row = new JsonObject();
                        row.addProperty(accredited ? "sent_date" : "pending_date", claim.sentDate);
                        row.add("offer", offerArray(claim.click.offer, base, key, subId));
                        list.add(row);
                    }
                }
                send(ex, 200, "application/json", list.toString());
                return;
            }
            case "claims POST":
                saveClaim(ex, key, subId, body);
                return;
            case "surveys/providers": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> provider : providers.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("key", provider.getKey());
                    row.addProperty("type", provider.getValue());
                    list.add(row);
                }
                send(ex, 200, "application/json", list.toString());
                return;
            }
            case "surveys": {
                JsonArray list = new JsonArray();
                if (panelists.containsKey(key + "/" + subId)) {
                    for (Survey survey : surveys) {
                        if (survey.provider.equals(q.get("provider"))) {
                            JsonObject row = new JsonObject();
                            row.addProperty("virtual_currency_value", survey.value);
                            row.addProperty("virtual_currency", CURRENCY);
                            row.addProperty("loi", survey.loi);
                            row.addProperty("offer_url", base + "click?survey=" + survey.id + "&api_key=" + enc(key) + "&sub_id=" + enc(subId));
                            row.addProperty("score", survey.score);
                            row.addProperty("count", survey.count);
                            list.add(row);
                        }
                    }
                }
                send(ex, 200, "application/json", list.toString());
                return;
            }
            case "events POST":
                send(ex, 200, "application/json", "{}");
                return;
            default:
                sendJson(ex, 404, error("no such call: " + path));
        }
    }

    private void saveClaim(HttpExchange ex, String key, String subId, byte[] body) throws IOException {
        JsonObject form;
        try {
            form = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            sendJson(ex, 400, error("the body is not a JSON object"));
            return;
        }
        Click click = null;
        for (Click c : clicks) {
            if (c.apiKey.equals(key) && c.subId.equals(subId) && c.uuid.equals(text(form, "click_uuid"))) {
                click = c;
            }
        }
        String problem = null;
        if (click == null) {
            problem = "unknown click";
        } else if (!click.status().equals("claim-not-available")) {
            problem = "this click can't be claimed: " + click.status();
        } else if (isEmpty(text(form, "name")) || isEmpty(text(form, "description"))) {
            problem = "name and description are required";
        } else if (!text(form, "email").matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
            problem = "invalid email";
        } else if (!hasImage(form.get("attachments"))) {
            problem = "a Base64 image attachment is required";
        }
        if (problem != null) {
            sendJson(ex, 400, error(problem));
            return;
        }
        Claim claim = new Claim(nextId++, click);
        click.claim = claim;
        claims.add(claim);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", claim.id);
        sendJson(ex, 200, answer);
    }

    private void savePanelist(HttpExchange ex, Map<String, String> f) throws IOException {
        String problem = null;
        if (isEmpty(f.get("api_key")) || isEmpty(f.get("api_secret")) || isEmpty(f.get("user_id"))) {
            problem = "api_key, api_secret and user_id are required";
        } else if (!String.valueOf(f.get("answers[0]")).matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
            problem = "answers[0]: invalid email";
        } else if (!String.valueOf(f.get("answers[1]")).matches("[mf]")) {
            problem = "answers[1]: sex must be m or f";
        } else if (!String.valueOf(f.get("answers[2]")).matches(ZIP_RE)) {
            problem = "answers[2]: invalid postal code";
        } else if (age(f.get("answers[3]")) < MINIMUM_AGE) {
            problem = "answers[3]: birth date missing or under " + MINIMUM_AGE;
        } else if (!inRange(f.get("answers[4]"), 0, 3) || !inRange(f.get("answers[5]"), 1, 10)
                || !inRange(f.get("answers[6]"), 0, 6) || !inRange(f.get("answers[7]"), 1, 6)) {
            problem = "answers[4..7]: education 0-3, occupation 1-10, children 0-6, marital status 1-6";
        }
        if (problem != null) {
            send(ex, 400, "application/json", gson.toJson("ERROR: " + problem));
            return;
        }
        panelists.putIfAbsent(f.get("api_key") + "/" + f.get("user_id"), nextId++);
        send(ex, 200, "application/json", gson.toJson("OK"));
    }

    /** The page behind an offer or survey link: records an offer click for the user. */
    private void openLink(HttpExchange ex, Map<String, String> q) throws IOException {
        String title = null;
        if (q.containsKey("offer")) {
            Offer offer = findOffer(q.get("offer"));
            if (offer != null && !isEmpty(q.get("api_key")) && !isEmpty(q.get("sub_id"))) {
                clicks.add(new Click(q.get("api_key"), q.get("sub_id"), offer));
                title = offer.title;
            }
        } else if (q.containsKey("survey")) {
            for (Survey survey : surveys) {
                if (String.valueOf(survey.id).equals(q.get("survey"))) {
                    title = "Survey " + survey.id + " (" + survey.loi + " min)";
                }
            }
        }
        if (title == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body><h1>Unknown link</h1></body></html>");
        } else {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + title + "</h1></body></html>");
        }
    }

    private void postback(HttpExchange ex, Map<String, String> q) throws IOException {
        for (Click click : clicks) {
            if (click.uuid.equals(q.get("click"))) {
                click.credited = true;
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("claimStatus", click.status());
                sendJson(ex, 200, answer);
                return;
            }
        }
        sendJson(ex, 404, error("unknown click"));
    }

    private void image(HttpExchange ex, String id) throws IOException {
        Offer offer = findOffer(id);
        if (offer == null) {
            sendJson(ex, 404, error("unknown offer"));
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(offer.category.hashCode() % 360 / 360f, 0.5f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        ex.getResponseBody().write(png.toByteArray());
    }

    private JsonObject offerJson(Offer offer, String base, String key, String subId) {
        JsonObject o = new JsonObject();
        o.addProperty("img_url", base + "img/" + offer.id + ".png");
        o.addProperty("title", offer.title);
        o.addProperty("description", offer.description);
        o.addProperty("virtual_currency_value", offer.value);
        o.addProperty("virtual_currency", CURRENCY);
        o.addProperty("offer_url", base + "click?offer=" + offer.id + "&api_key=" + enc(key) + "&sub_id=" + enc(subId));
        o.addProperty("conversion_point", offer.conversionPoint);
        return o;
    }

    private JsonArray offerArray(Offer offer, String base, String key, String subId) {
        JsonArray array = new JsonArray();
        array.add(offerJson(offer, base, key, subId));
        return array;
    }

    private Offer findOffer(String id) {
        for (Offer offer : offers) {
            if (String.valueOf(offer.id).equals(id)) {
                return offer;
            }
        }
        return null;
    }

    private static boolean hasImage(JsonElement attachments) {
        if (attachments == null || !attachments.isJsonArray() || attachments.getAsJsonArray().size() == 0) {
            return false;
        }
        for (JsonElement attachment : attachments.getAsJsonArray()) {
            try {
                if (attachment.isJsonNull() || Base64.getDecoder().decode(attachment.getAsString()).length == 0) {
                    return false;
                }
            } catch (RuntimeException e) {
                return false;
            }
        }
        return true;
    }

    /** Whole years since an ISO-8601 birth date such as 1990-05-17T23:00:00.000Z; -1 if unreadable. */
    private static int age(String birthDate) {
        try {
            LocalDate born = OffsetDateTime.parse(birthDate).withOffsetSameInstant(ZoneOffset.UTC).toLocalDate();
            return Period.between(born, LocalDate.now(ZoneOffset.UTC)).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean inRange(String value, int min, int max) {
        try {
            int n = Integer.parseInt(value);
            return n >= min && n <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("error", message);
        return error;
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }

    private String json(Object value) {
        return gson.toJson(value);
    }

    private void sendJson(HttpExchange ex, int status, Object value) throws IOException {
        send(ex, status, "application/json", json(value));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
