/*
 * Stand-in for the rewards backend's web pages (part of the server stand-in, see RewardsServer):
 * the /app/views/*.php and /app/messages/*.php pages and the images that the app's WebViews and
 * image loader fetch. Plain HTML computed from the signed-in account, which
 * is found by the mobile_app_mobile_token cookie (or a token parameter).
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.server.Accounts.Account;
import stubs.server.Accounts.Entry;
import stubs.server.Accounts.Redemption;
import stubs.server.RewardsServer.Req;
import stubs.server.RewardsServer.Resp;

class WebPages {

    /** Shop catalog: id, label, cost in points. */
    static final String[][] SHOP = {
        {"giftcard5", "Gift card $5", "5000"},
        {"paypal10", "PayPal $10", "10000"},
        {"giftcard25", "Gift card $25", "25000"},
    };
    static final int GUESS_PRIZE = 100;
    static final int GUESS_RANGE = 5;

    private final Accounts accounts;
    private final RewardsApi api;

    WebPages(Accounts accounts, RewardsApi api) {
        this.accounts = accounts;
        this.api = api;
    }

    Resp handle(Req req) {
        String path = req.path;
        if (path.startsWith("/app/images/") && path.endsWith(".png")) {
            return image(path.substring("/app/images/".length(), path.length() - 4));
        }
        synchronized (accounts) {
            String token = req.cookies.get(RewardsApi.TOKEN_COOKIE);
            Account a = accounts.byToken(token != null ? token : req.param("token"));
            if (path.startsWith("/app/views/") || path.startsWith("/app/messages/")) {
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
                switch (name) {
                    case "tutorials":
                        return Resp.html(tutorials());
                    case "privacy":
                        return Resp.html(page("Privacy policy", "<p>We keep your account name, e-mail, points history "
                                + "and device details to run your account and pay your rewards. We share a random "
                                + "user id with our offer partners so they can credit you. We never sell your data.</p>"));
                    case "terms":
                        return Resp.html(page("Terms of use", "<p>One account per person and device. Points have no "
                                + "cash value until redeemed. Redemptions need at least " + Accounts.MIN_REDEEM_POINTS
                                + " points and are checked before they are paid.</p>"));
                    case "test":
                        return Resp.html(redirect(req));
                    case "appstore":
                        return Resp.html(appStore(a));
                    case "hotOffers":
                        return Resp.html(hotOffers());
                    default:
                        break;
                }
                if (a == null) {
                    return Resp.html(page("Sign in", "<p>Please sign in to the app first.</p>"));
                }
                switch (name) {
                    case "history":
                        return Resp.html(history(a));
                    case "wallet":
                        return Resp.html(wallet(a));
                    case "shop":
                        return Resp.html(shop(req, a));
                    case "refer":
                        return Resp.html(refer(a));
                    case "referrers":
                        return Resp.html(referrers(a));
                    case "editProfile":
                        return Resp.html(editProfile(req, a));
                    case "guessEarnView":
                        return Resp.html(guess(req, a));
                    case "gameDailyLeader":
                        return Resp.html(leaders());
                    case "headline-inviter":
                        return Resp.html(inviter(a));
                    case "headline-unlocked":
                        return Resp.html(unlocked(req, a));
                    case "optIn":
                    case "optInTestPage":
                        return Resp.html(optIn(req, a, name));
                    default:
                        break;
                }
            }
        }
        return Resp.text(404, "text/html", page("Not found", "<p>No page at " + esc(path) + "</p>"));
    }

    private String tutorials() {
        return page("How to earn", "<ol>"
                + "<li>Surveys: pick a survey partner on the Surveys tab and complete surveys.</li>"
                + "<li>Tasks: follow us (" + Accounts.SNS_REWARD_POINTS + " points each network, once), "
                + "complete offers on the offer walls.</li>"
                + "<li>Play: watch videos and spend Guess &amp; Earn tokens.</li>"
                + "<li>Invite friends: " + Accounts.REFER_BONUS_ON_INSTALL + " points when they join and "
                + Accounts.REFER_BONUS_PERCENT + "% of what they redeem.</li>"
                + "<li>Redeem in the shop from " + Accounts.MIN_REDEEM_POINTS + " points.</li></ol>");
    }

    private String redirect(Req req) {
        String url = req.param("url");
        if (!"redirect".equals(req.param("method")) || RewardsApi.isEmpty(url)) {
            return page("Test", "<p>Use method=redirect&amp;url=...&amp;delay=seconds.</p>");
        }
        int delay;
        try {
            delay = Math.max(0, Integer.parseInt(req.param("delay")));
        } catch (RuntimeException e) {
            delay = 0;
        }
        return "<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"" + delay + ";url=" + esc(url)
                + "\"><title>Redirect</title></head><body><p>Opening <a href=\"" + esc(url) + "\">" + esc(url)
                + "</a> in " + delay + " s.</p></body></html>";
    }

    private String appStore(Account a) {
        String pkg = a != null ? a.appName : null;
        String link = RewardsApi.isEmpty(pkg) ? "market://search?q=rewards" : "market://details?id=" + pkg;
        return page("Rate the app", "<p>Thanks for rating us!</p><p><a href=\"" + esc(link) + "\">Open the store page</a></p>");
    }

    private String hotOffers() {
        StringBuilder sb = new StringBuilder("<ul>");
        for (String[][] group : new String[][][] {UserObject.OFFER_WALLS, UserObject.SURVEY_WALLS}) {
            for (String[] w : group) {
                sb.append("<li><a href=\"gardetia-action://openPage?action=").append(w[0]).append("&amp;title=")
                        .append(enc(w[1])).append("\">").append(esc(w[1])).append("</a></li>");
            }
        }
        return page("Hot offers", sb.append("</ul>").toString());
    }

    private String history(Account a) {
        StringBuilder sb = new StringBuilder("<p>Balance: <b>" + a.points + "</b> points</p><table>");
        List<Entry> ledger = new ArrayList<>(a.ledger);
        java.util.Collections.reverse(ledger);
        for (Entry e : ledger) {
            sb.append("<tr><td>").append(date(e.time)).append("</td><td>").append(esc(e.reason))
                    .append("</td><td>").append(e.amount > 0 ? "+" : "").append(e.amount).append("</td></tr>");
        }
        if (ledger.isEmpty()) {
            sb.append("<tr><td>No points yet.</td></tr>");
        }
        return page("History", sb.append("</table>").toString());
    }

    private String wallet(Account a) {
        StringBuilder sb = new StringBuilder();
        sb.append("<p>").append(esc(a.name)).append(" &middot; <a href=\"mobile://editProfile\">Edit profile</a></p>");
        sb.append("<p>Balance: <b>").append(a.points).append("</b> points<br>Pending: ").append(a.pointsPending())
                .append(" points</p>");
        if (a.points < Accounts.MIN_REDEEM_POINTS) {
            sb.append("<p>").append(Accounts.MIN_REDEEM_POINTS - a.points).append(" more points to your first reward.</p>");
        } else {
            sb.append("<p>You can redeem now in the <a href=\"shop.php\">shop</a>.</p>");
        }
        sb.append(redemptions(a));
        return page("Wallet", sb.toString());
    }

    private static String redemptions(Account a) {
        if (a.redemptions.isEmpty()) {
            return "<p>No redemptions yet.</p>";
        }
        StringBuilder sb = new StringBuilder("<h3>Redemptions</h3><table>");
        for (Redemption r : a.redemptions) {
            sb.append("<tr><td>").append(date(r.time)).append("</td><td>").append(esc(r.item)).append("</td><td>")
                    .append(r.cost).append("</td><td>").append(r.status).append("</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    private String shop(Req req, Account a) {
        String note = "";
        String item = req.form.get("item");
        if (item != null) {
            String[] found = null;
            for (String[] s : SHOP) {
                if (s[0].equals(item)) {
                    found = s;
                }
            }
            if (found == null) {
                note = "Unknown item.";
            } else {
                int cost = Integer.parseInt(found[2]);
                if (a.points < cost) {
                    note = "You need " + (cost - a.points) + " more points for " + found[1] + ".";
                } else {
                    accounts.debit(a, cost, "Redeemed " + found[1]);
                    a.redemptions.add(new Redemption(Accounts.now(), found[1], cost));
                    api.pushSubtract(a, cost);
                    Account referrer = accounts.byId(a.referredBy);
                    if (referrer != null) {
                        int bonus = cost * Accounts.REFER_BONUS_PERCENT / 100;
                        int balance = accounts.credit(referrer, bonus, "Referral bonus: " + a.name + " redeemed");
                        api.pushEarn(referrer, bonus, balance, true, false);
                    }
                    note = "Ordered " + found[1] + ". It is pending review.";
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        if (!note.isEmpty()) {
            sb.append("<p><b>").append(esc(note)).append("</b></p>");
        }
        sb.append("<p>Balance: <b>").append(a.points).append("</b> points</p>");
        for (String[] s : SHOP) {
            int cost = Integer.parseInt(s[2]);
            sb.append("<form method=\"post\" action=\"shop.php\"><input type=\"hidden\" name=\"item\" value=\"").append(s[0])
                    .append("\">").append(esc(s[1])).append(" &ndash; ").append(cost).append(" points ")
                    .append("<button type=\"submit\"").append(a.points < cost ? " disabled" : "").append(">Redeem</button></form>");
        }
        return page("Shop", sb.append(redemptions(a)).toString());
    }

    private String refer(Account a) {
        int friends = accounts.referredBy(a).size();
        return page("Invite friends", "<p>Your code: <b>" + esc(a.referCode) + "</b></p>"
                + "<p>Earn " + Accounts.REFER_BONUS_ON_INSTALL + " points for each friend who joins and "
                + Accounts.REFER_BONUS_PERCENT + "% of every reward they redeem.</p>"
                + "<p>Friends joined: " + friends + "</p>"
                + "<p><a href=\"gardetia-action://openNativeShare\">Share your link</a></p>");
    }

    private String referrers(Account a) {
        List<Account> friends = accounts.referredBy(a);
        if (friends.isEmpty()) {
            return page("Invited friends", "<p>Nobody has joined with your link yet.</p>");
        }
        StringBuilder sb = new StringBuilder("<table>");
        for (Account f : friends) {
            int redeemed = 0;
            for (Redemption r : f.redemptions) {
                redeemed += r.cost;
            }
            sb.append("<tr><td>").append(esc(f.name)).append("</td><td>joined ").append(date(f.createdAt))
                    .append("</td><td>your bonus ").append(Accounts.REFER_BONUS_ON_INSTALL + redeemed * Accounts.REFER_BONUS_PERCENT / 100)
                    .append("</td></tr>");
        }
        return page("Invited friends", sb.append("</table>").toString());
    }

    private String editProfile(Req req, Account a) {
        String note = "";
        if (req.method.equals("POST")) {
            List<String> errors = new ArrayList<>();
            String name = req.form.get("name");
            String email = req.form.get("email");
            String birthday = req.form.get("birthday");
            String gender = req.form.get("gender");
            if (name == null || name.trim().isEmpty() || name.trim().length() > 40) {
                errors.add("Name must have 1 to 40 characters.");
            }
            if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                errors.add("E-mail address is not valid.");
            }
            if (birthday != null && !birthday.isEmpty()) {
                try {
                    if (LocalDate.parse(birthday).isAfter(LocalDate.now())) {
                        errors.add("Birthday is in the future.");
                    }
                } catch (DateTimeParseException e) {
                    errors.add("Birthday must be written yyyy-mm-dd.");
                }
            }
            if (gender != null && !gender.isEmpty() && !gender.equals("m") && !gender.equals("f")) {
                errors.add("Gender must be m or f.");
            }
            byte[] image = req.files.get("avatar");
            String imageType = req.fileTypes.get("avatar");
            if (image != null && (imageType == null || !imageType.startsWith("image/"))) {
                errors.add("The picture must be an image.");
            }
            if (errors.isEmpty()) {
                a.name = name.trim();
                a.email = email == null || email.isEmpty() ? null : email;
                a.birthday = birthday == null || birthday.isEmpty() ? null : birthday;
                a.gender = gender == null || gender.isEmpty() ? null : gender;
                if (image != null) {
                    a.avatar = image;
                    a.avatarType = imageType;
                }
                note = "<p><b>Saved.</b> <a href=\"gardetia-action://closeViewAfterSync\">Done</a></p>";
            } else {
                note = "<p><b>" + esc(String.join(" ", errors)) + "</b></p>";
            }
        }
        return page("Edit profile", note
                + "<form method=\"post\" action=\"editProfile.php\" enctype=\"multipart/form-data\">"
                + "<p><img src=\"/app/images/avatar-" + a.id + ".png\" width=\"64\" height=\"64\"><br>"
                + "<input type=\"file\" name=\"avatar\" accept=\"image/*\"></p>"
                + "<p>Name <input name=\"name\" value=\"" + esc(a.name) + "\"></p>"
                + "<p>E-mail <input name=\"email\" value=\"" + esc(a.email == null ? "" : a.email) + "\"></p>"
                + "<p>Birthday <input name=\"birthday\" placeholder=\"yyyy-mm-dd\" value=\"" + esc(a.birthday == null ? "" : a.birthday) + "\"></p>"
                + "<p>Gender <select name=\"gender\"><option value=\"\"></option>"
                + "<option value=\"m\"" + ("m".equals(a.gender) ? " selected" : "") + ">male</option>"
                + "<option value=\"f\"" + ("f".equals(a.gender) ? " selected" : "") + ">female</option></select></p>"
                + "<p><button type=\"submit\">Save</button></p></form>");
    }

    private String guess(Req req, Account a) {
        String note = "";
        String pick = req.form.get("guess");
        if (pick != null) {
            int n;
            try {
                n = Integer.parseInt(pick);
            } catch (NumberFormatException e) {
                n = 0;
            }
            if (n < 1 || n > GUESS_RANGE) {
                note = "Pick a number from 1 to " + GUESS_RANGE + ".";
            } else if (a.tokensActive <= 0) {
                note = "You have no tokens left.";
            } else {
                a.tokensActive--;
                int drawn = accounts.randomInt(GUESS_RANGE) + 1;
                if (drawn == n) {
                    int balance = accounts.credit(a, GUESS_PRIZE, "Guess & Earn win");
                    accounts.lastGuessWinner = new String[] {a.id, a.name, String.valueOf(GUESS_PRIZE)};
                    api.pushEarn(a, GUESS_PRIZE, balance, true, false);
                    note = "It was " + drawn + ". You win " + GUESS_PRIZE + " points!";
                } else {
                    note = "It was " + drawn + ". Better luck next time.";
                }
                api.pushTokens(a);
            }
        }
        StringBuilder sb = new StringBuilder();
        if (!note.isEmpty()) {
            sb.append("<p><b>").append(esc(note)).append("</b></p>");
        }
        sb.append("<p>Tokens: <b>").append(a.tokensActive).append("</b>. Guess the number from 1 to ").append(GUESS_RANGE)
                .append(" and win ").append(GUESS_PRIZE).append(" points.</p>");
        sb.append("<form method=\"post\" action=\"guessEarnView.php\"><input name=\"guess\" type=\"number\" min=\"1\" max=\"")
                .append(GUESS_RANGE).append("\"><button type=\"submit\"").append(a.tokensActive <= 0 ? " disabled" : "")
                .append(">Guess</button></form>");
        if (accounts.lastGuessWinner != null) {
            sb.append("<p>Last winner: ").append(esc(accounts.lastGuessWinner[1])).append(" (")
                    .append(accounts.lastGuessWinner[2]).append(" points)</p>");
        }
        return page("Guess & Earn", sb.toString());
    }

    private String leaders() {
        long since = startOfDay();
        List<Account> list = accounts.all();
        list.removeIf(x -> x.earnedSince(since) <= 0);
        list.sort((x, y) -> Integer.compare(y.earnedSince(since), x.earnedSince(since)));
        StringBuilder sb = new StringBuilder("<ol>");
        for (Account x : list.subList(0, Math.min(10, list.size()))) {
            sb.append("<li>").append(esc(x.name)).append(" &ndash; ").append(x.earnedSince(since)).append(" points</li>");
        }
        if (list.isEmpty()) {
            sb.append("<li>Nobody has earned today yet.</li>");
        }
        return page("Daily leaders", sb.append("</ol>").toString());
    }

    /** The account that earned the most today, or null. */
    static Account dailyLeader(Accounts accounts) {
        long since = startOfDay();
        Account top = null;
        for (Account x : accounts.all()) {
            if (x.earnedSince(since) > 0 && (top == null || x.earnedSince(since) > top.earnedSince(since))) {
                top = x;
            }
        }
        return top;
    }

    static long startOfDay() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private String inviter(Account a) {
        int friends = accounts.referredBy(a).size();
        return page("Invite your friends", "<p>Earn " + Accounts.REFER_BONUS_ON_INSTALL + " points for every friend who joins "
                + "and " + Accounts.REFER_BONUS_PERCENT + "% of what they redeem.</p>"
                + "<p><a href=\"gardetia-action://invite\">Invite now</a></p>"
                + "<p><a href=\"gardetia-action://open-inviter\">Friends who joined (" + friends + ")</a></p>"
                + "<p><a href=\"gardetia-action://close\">Later</a></p>");
    }

    private String unlocked(Req req, Account a) {
        String shop = req.base() + "/app/views/shop.php";
        return page("Rewards unlocked", "<p>You have " + a.points + " points: enough to redeem your first reward.</p>"
                + "<p><a href=\"gardetia-action://open-webview?url=" + enc(shop) + "\">Go to the shop</a></p>"
                + "<p><a href=\"gardetia-action://close\">Later</a></p>");
    }

    private String optIn(Req req, Account a, String name) {
        if ("1".equals(req.param("accept"))) {
            a.gdprConsent = true;
        } else if ("1".equals(req.param("reset"))) {
            a.gdprConsent = false;
        }
        String self = name + ".php?native=1" + ("1".equals(req.param("noCloseBtn")) ? "&amp;noCloseBtn=1" : "");
        StringBuilder sb = new StringBuilder("<p>We use your answers, device details and points history to match you "
                + "with surveys and offers and to pay your rewards.</p>");
        if (a.gdprConsent) {
            sb.append("<p>You have agreed.</p><p><a href=\"gardetia-action://close\">Continue</a></p>");
            if (name.equals("optInTestPage")) {
                sb.append("<p><a href=\"").append(self).append("&amp;reset=1\">Withdraw consent</a></p>");
            }
        } else {
            sb.append("<p><a href=\"").append(self).append("&amp;accept=1\">I agree</a></p>");
        }
        return page("Your data", sb.toString());
    }

    /** A solid PNG: the account's uploaded picture, else a colour derived from the name. */
    private Resp image(String name) {
        if (name.startsWith("avatar-")) {
            synchronized (accounts) {
                Account a = accounts.byId(name.substring(7));
                if (a != null && a.avatar != null) {
                    return new Resp(200, a.avatarType, a.avatar);
                }
            }
        }
        int w = 96;
        int h = 96;
        if (name.startsWith("banner-")) {
            w = 640;
            h = 160;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Resp(200, "image/png", out.toByteArray());
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#222}"
                + "a{color:#c0392b}td{padding:2px 8px}</style></head><body><h2>" + esc(title) + "</h2>" + body
                + "</body></html>";
    }

    static String date(long unix) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(unix * 1000L));
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
