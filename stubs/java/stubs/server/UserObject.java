/*
 * Stand-in for the rewards backend's user object (part of the server stand-in, see RewardsServer):
 * the "data" of getUserProfile, built from one account in the field names and shapes that App's
 * getters, offers/* and PlayTab read.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.server.Accounts.Account;

/**
 * Builds one JsonObject per call from an Account plus the shared Accounts state. It holds the
 * profile, the survey profile, fixed configs, a games block (the last Guess & Earn winner and
 * today's top earner from WebPages), play tasks, and two partner layouts. In each partner layout
 * the "headers" and "offerwalls" arrays run in parallel, with one header per section array. Every
 * URL is the given base with a fixed path added. When newSession is true, build changes the
 * account: each queued headline path becomes a URL with native=1 added after "&" or "?" (depending
 * on whether the path already has a query), and then the queue is cleared, so later calls hand
 * over nothing. Most numeric fields are written as strings.
 */
final class UserObject {

    /** Survey walls (Surveys tab grid) and offer walls (Tasks tab), by AppHelper.openOfferWall name. */
    static final String[][] SURVEY_WALLS = {
        {"pollfish", "Pollfish"}, {"theorem", "TheoremReach"}, {"bitlabs", "BitLabs"}, {"cpx", "CPX Research"},
        {"rapidoreach", "RapidoReach"}, {"inbrain", "inBrain"}, {"adscendSurveys", "Adscend Surveys"},
        {"obretro", "ObreTro"},
    };
    static final String[][] OFFER_WALLS = {
        {"adscendOffers", "Adscend Offers"}, {"adscendApps", "Adscend Apps"}, {"aye", "ayeT Studios"},
        {"adjoe", "Playtime"}, {"adgem", "AdGem"}, {"mobsuccess", "Mobsuccess"}, {"ixtarel", "Ixtarel Offers"},
        {"hyprmx", "HyprMX"}, {"adcolony", "Video offers"},
    };

    private UserObject() {
    }

    /** A new session also hands over the queued headline pages, once. */
    static JsonObject build(Account a, Accounts accounts, String base, boolean newSession) {
        JsonObject user = new JsonObject();
        user.add("profile", profile(a, base));
        JsonObject survey = new JsonObject();
        if (a.birthday != null) {
            survey.addProperty("birthday", a.birthday);
        }
        if (a.gender != null) {
            survey.addProperty("gender", a.gender);
        }
        user.add("survey_profile", survey);
        user.add("configs", configs(base));
        user.add("games", games(a, accounts, base));
        JsonObject messages = new JsonObject();
        JsonArray high = new JsonArray();
        if (newSession) {
            for (String path : a.headlines) {
                high.add(base + path + (path.contains("?") ? "&" : "?") + "native=1");
            }
            a.headlines.clear();
        }
        messages.add("high", high);
        user.add("messages_summary", messages);
        user.add("play_tasks", playTasks(base));
        user.add("partners_survey", partnersSurvey(base));
        user.add("partners", partners(base));
        user.addProperty("server_timestamp", String.valueOf(Accounts.now()));
        return user;
    }

    static String avatarUrl(Account a, String base) {
        return base + "/app/images/avatar-" + a.id + ".png";
    }

    private static JsonObject profile(Account a, String base) {
        JsonObject p = new JsonObject();
        p.addProperty("id", a.id);
        p.addProperty("token", a.token);
        p.addProperty("src", a.src);
        p.addProperty("src_image_url", avatarUrl(a, base));
        p.addProperty("refer_code", a.referCode);
        if (a.email != null) {
            p.addProperty("email", a.email);
        }
        p.addProperty("name", a.name);
        p.addProperty("facebook_like", a.facebookLike ? "1" : "0");
        p.addProperty("twitter_follow", a.twitterFollow ? "1" : "0");
        p.addProperty("points", String.valueOf(a.points));
        p.addProperty("points_pending", String.valueOf(a.pointsPending()));
        return p;
    }

    private static JsonObject configs(String base) {
        JsonObject c = new JsonObject();
        c.addProperty("show_inbrain_native", "1");
        c.addProperty("shop_url", base + "/app/views/shop.php");
        c.addProperty("min_redeem_points", String.valueOf(Accounts.MIN_REDEEM_POINTS));
        c.addProperty("ads_min_gap", "30");
        c.addProperty("pollfish_offerwall_mode_android", "0");
        c.addProperty("hots_cache_interval_mins", "10");
        JsonArray ads = new JsonArray();
        ads.add("Chartboost");
        c.add("ads_src_android", ads);
        c.addProperty("hide_local_reminder", "0");
        c.addProperty("disable_pulldown_refresh", "0");
        c.addProperty("survey_title", "About surveys");
        c.addProperty("survey_desc", "Each survey partner pays points for every survey you complete. "
                + "Surveys you do not qualify for end early and pay nothing.");
        c.addProperty("refer_bonus_on_install", String.valueOf(Accounts.REFER_BONUS_ON_INSTALL));
        c.addProperty("refer_bonus_percent", String.valueOf(Accounts.REFER_BONUS_PERCENT));
        return c;
    }

    private static JsonObject games(Account a, Accounts accounts, String base) {
        JsonObject guess = new JsonObject();
        guess.addProperty("enabled", "1");
        JsonObject guessEarn = new JsonObject();
        guessEarn.addProperty("tokens_active", a.tokensActive);
        guess.add("guess_earn", guessEarn);
        String[] last = accounts.lastGuessWinner;
        if (last != null) {
            Account winner = accounts.byId(last[0]);
            JsonObject w = new JsonObject();
            w.addProperty("name", last[1]);
            w.addProperty("prize", last[2]);
            w.addProperty("winner", last[0]);
            w.addProperty("has_image", "1");
            w.addProperty("src_image_url", winner != null ? avatarUrl(winner, base) : "");
            guess.add("guess_earn_last_winner", w);
        }
        JsonObject leaders = new JsonObject();
        leaders.addProperty("enabled", "1");
        Account top = WebPages.dailyLeader(accounts);
        if (top != null) {
            JsonObject d = new JsonObject();
            d.addProperty("name", top.name);
            d.addProperty("points", String.valueOf(top.earnedSince(WebPages.startOfDay())));
            d.addProperty("user_id", top.id);
            d.addProperty("has_image", "1");
            d.addProperty("src_image_url", avatarUrl(top, base));
            leaders.add("daily", d);
        }
        JsonObject games = new JsonObject();
        games.add("guess", guess);
        games.add("leaders", leaders);
        return games;
    }

    private static JsonArray playTasks(String base) {
        JsonArray tasks = new JsonArray();
        tasks.add(playTask("games", "Guess & Earn", "Spend a token, guess the number and win points", "&#xf11b;",
                base + "/app/views/guessEarnView.php"));
        tasks.add(playTask("games", "Daily leaders", "Today's top earners", "&#xf091;",
                base + "/app/views/gameDailyLeader.php"));
        tasks.add(playTask("info", "How to earn", "A short guide to every way of earning", "&#xf059;",
                base + "/app/views/tutorials.php?noHeader=1"));
        return tasks;
    }

    private static JsonObject playTask(String category, String title, String desc, String symbol, String url) {
        JsonObject t = new JsonObject();
        t.addProperty("category", category);
        t.addProperty("title", title);
        t.addProperty("desc", desc);
        t.addProperty("symbolAndroid", symbol);
        t.addProperty("actionType", "WEB");
        t.addProperty("actionData", url);
        t.addProperty("margin", "0");
        return t;
    }

    private static JsonObject partnersSurvey(String base) {
        JsonArray headers = new JsonArray();
        JsonArray walls = new JsonArray();

        headers.add(header("Featured"));
        JsonArray featured = new JsonArray();
        JsonObject tips = row("Survey tips", "Read this before your first survey", "&#xf0eb;");
        tips.addProperty("action", "pop");
        JsonObject params = new JsonObject();
        params.addProperty("title", "Survey tips");
        params.addProperty("message", "Answer honestly and consistently. Complete your survey profile first: "
                + "partners match surveys to it.");
        tips.add("params", params);
        featured.add(tips);
        JsonObject howTo = row("How surveys work", "Points, qualification and payouts", "&#xf059;");
        howTo.addProperty("url", base + "/app/views/tutorials.php?noHeader=1&skipGardetiaSessionCheck=1");
        featured.add(howTo);
        walls.add(featured);

        headers.add(header("SURVEYS"));
        JsonArray grid = new JsonArray();
        for (String[] w : SURVEY_WALLS) {
            grid.add(wall(w[0], w[1], base));
        }
        walls.add(grid);

        JsonObject p = new JsonObject();
        p.add("headers", headers);
        p.add("offerwalls", walls);
        return p;
    }

    private static JsonObject partners(String base) {
        JsonArray headers = new JsonArray();
        JsonArray walls = new JsonArray();

        headers.add(header("Tasks"));
        JsonArray tasks = new JsonArray();
        JsonObject twitter = row("Follow us on Twitter", "Follow our account and earn once", "&#xf099;");
        twitter.addProperty("action", "twitter-follow");
        twitter.addProperty("points", String.valueOf(Accounts.SNS_REWARD_POINTS));
        tasks.add(twitter);
        JsonObject facebook = row("Like us on Facebook", "Like our page and earn once", "&#xf09a;");
        facebook.addProperty("action", "facebook-like");
        facebook.addProperty("points", String.valueOf(Accounts.SNS_REWARD_POINTS));
        tasks.add(facebook);
        JsonObject invite = row("Invite friends", "Earn " + Accounts.REFER_BONUS_PERCENT + "% of what your friends redeem", "&#xf234;");
        invite.addProperty("action", "invite");
        tasks.add(invite);
        JsonObject section = new JsonObject();
        section.addProperty("action", "section");
        section.addProperty("name", "More ways to earn");
        tasks.add(section);
        JsonObject hots = row("Hot offers", "Today's best paying offers", "&#xf06d;");
        hots.addProperty("url", base + "/app/views/hotOffers.php");
        tasks.add(hots);
        JsonObject review = row("Rate the app", "Opens in your browser", "&#xf005;");
        review.addProperty("url", base + "/app/views/appstore.php?useBrowser=1");
        tasks.add(review);
        walls.add(tasks);

        headers.add(header("NO_SPACE"));
        JsonArray banners = new JsonArray();
        JsonObject banner = row("Shop", null, null);
        banner.addProperty("image", base + "/app/images/banner-shop.png");
        banner.addProperty("bannerWidth", 320);
        banner.addProperty("bannerHeight", 80);
        banner.addProperty("url", base + "/app/views/shop.php");
        banners.add(banner);
        walls.add(banners);

        headers.add(header("Offer walls"));
        JsonArray offerWalls = new JsonArray();
        for (String[] w : OFFER_WALLS) {
            JsonObject tile = wall(w[0], w[1], base);
            tile.addProperty("desc", "Complete offers for points");
            offerWalls.add(tile);
        }
        walls.add(offerWalls);

        JsonObject p = new JsonObject();
        p.add("headers", headers);
        p.add("offerwalls", walls);
        return p;
    }

    private static JsonObject header(String title) {
        JsonObject h = new JsonObject();
        h.addProperty("title", title);
        return h;
    }

    private static JsonObject row(String name, String desc, String symbol) {
        JsonObject r = new JsonObject();
        r.addProperty("name", name);
        if (desc != null) {
            r.addProperty("desc", desc);
        }
        if (symbol != null) {
            r.addProperty("symbolAndroid", symbol);
        }
        r.addProperty("margin", "0");
        return r;
    }

    private static JsonObject wall(String action, String name, String base) {
        JsonObject w = row(name, null, null);
        w.addProperty("action", action);
        w.addProperty("image", base + "/app/images/wall-" + action + ".png");
        return w;
    }
}
