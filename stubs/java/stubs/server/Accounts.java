/*
 * Stand-in for the rewards backend's account storage (part of the server stand-in, see
 * RewardsServer). Accounts, balances, ledgers, redemptions and queued pushes live in memory only.
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** In-memory accounts. Callers synchronize on this object for compound changes. */
class Accounts {

    static final int MIN_REDEEM_POINTS = 5000;
    static final int REFER_BONUS_PERCENT = 10;
    static final int REFER_BONUS_ON_INSTALL = 100;
    static final int SNS_REWARD_POINTS = 50;
    static final int GUESS_START_TOKENS = 3;

    /** One line of an account's points history. */
    static final class Entry {
        final long time;
        final int amount;
        final String reason;

        Entry(long time, int amount, String reason) {
            this.time = time;
            this.amount = amount;
            this.reason = reason;
        }
    }

    /** A shop order; its cost stays pending until the order is processed. */
    static final class Redemption {
        final long time;
        final String item;
        final int cost;
        String status = "pending";

        Redemption(long time, String item, int cost) {
            this.time = time;
            this.item = item;
            this.cost = cost;
        }
    }

    static final class Account {
        final String id;
        final String token;
        final String src;
        final String providerToken;
        final String referCode;
        final long createdAt;
        String referredBy;
        String name;
        String email;
        String birthday;
        String gender;
        byte[] avatar;
        String avatarType;
        int points;
        boolean twitterFollow;
        boolean facebookLike;
        int tokensActive = GUESS_START_TOKENS;
        String pushToken;
        final Map<String, String> device = new LinkedHashMap<>();
        boolean gdprConsent;
        int sessions;
        long lastSeen;
        long videoWindowStart;
        int videoCount;
        String nextSessionVideoRewards;
        boolean unlockAnnounced;
        final List<String> headlines = new ArrayList<>();
        final List<Entry> ledger = new ArrayList<>();
        final List<Redemption> redemptions = new ArrayList<>();

        Account(String id, String token, String src, String providerToken, String referCode, long now) {
            this.id = id;
            this.token = token;
            this.src = src;
            this.providerToken = providerToken;
            this.referCode = referCode;
            this.createdAt = now;
        }

        int pointsPending() {
            int sum = 0;
            for (Redemption r : redemptions) {
                if (r.status.equals("pending")) {
                    sum += r.cost;
                }
            }
            return sum;
        }

        int earnedSince(long since) {
            int sum = 0;
            for (Entry e : ledger) {
                if (e.time >= since && e.amount > 0) {
                    sum += e.amount;
                }
            }
            return sum;
        }
    }

    /** The last Guess & Earn win: winner id, name and prize. */
    String[] lastGuessWinner;

    private final Map<String, Account> byId = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new LinkedHashMap<>();
    private final Map<String, Account> byProvider = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> pushOutbox = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    synchronized Account find(String src, String providerToken) {
        return byProvider.get(src + "|" + providerToken);
    }

    synchronized Account create(String src, String providerToken) {
        String id = String.valueOf(nextId++);
        String token;
        do {
            token = randomHex(16);
        } while (byToken.containsKey(token));
        String code;
        do {
            code = Integer.toString(Integer.parseInt(id), 36).toUpperCase() + randomHex(2).toUpperCase();
        } while (byReferCode(code) != null);
        Account a = new Account(id, token, src, providerToken, code, now());
        byId.put(id, a);
        byToken.put(token, a);
        byProvider.put(src + "|" + providerToken, a);
        return a;
    }

    synchronized Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    synchronized Account byId(String id) {
        return id == null ? null : byId.get(id);
    }

    /** Finds the account a refer link names, by refer code or by user id. */
    synchronized Account byReferCode(String code) {
        if (code == null) {
            return null;
        }
        for (Account a : byId.values()) {
            if (a.referCode.equalsIgnoreCase(code)) {
                return a;
            }
        }
        return byId.get(code);
    }

    synchronized List<Account> all() {
        return new ArrayList<>(byId.values());
    }

    synchronized List<Account> referredBy(Account referrer) {
        List<Account> list = new ArrayList<>();
        for (Account a : byId.values()) {
            if (referrer.id.equals(a.referredBy)) {
                list.add(a);
            }
        }
        return list;
    }

    /** Adds points and returns the new balance; reaching the redeem minimum queues the unlock headline once. */
    synchronized int credit(Account a, int amount, String reason) {
        a.points += amount;
        a.ledger.add(new Entry(now(), amount, reason));
        if (a.points >= MIN_REDEEM_POINTS && !a.unlockAnnounced) {
            a.unlockAnnounced = true;
            a.headlines.add("/app/messages/headline-unlocked.php");
        }
        return a.points;
    }

    /** Takes up to amount points (never below 0) and returns how many were taken. */
    synchronized int debit(Account a, int amount, String reason) {
        int taken = Math.min(amount, a.points);
        a.points -= taken;
        a.ledger.add(new Entry(now(), -taken, reason));
        return taken;
    }

    synchronized void queuePush(String pushToken, Map<String, String> message) {
        pushOutbox.computeIfAbsent(pushToken, k -> new ArrayList<>()).add(message);
    }

    /** Removes and returns the queued pushes for a device whose send time has come. */
    synchronized List<Map<String, String>> takeDuePushes(String pushToken) {
        List<Map<String, String>> due = new ArrayList<>();
        List<Map<String, String>> queue = pushOutbox.get(pushToken);
        if (queue != null) {
            long now = now();
            for (Map<String, String> m : new ArrayList<>(queue)) {
                if (Long.parseLong(m.get("sendAt")) <= now) {
                    queue.remove(m);
                    due.add(m);
                }
            }
        }
        return due;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }
}
