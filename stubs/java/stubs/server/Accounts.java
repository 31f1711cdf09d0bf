/*
 * Stand-in for the rewards backend's account storage (part of the server stand-in, see
 * RewardsServer). Accounts, balances, ledgers and redemptions live in memory only.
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
        String appName;
        boolean gdprConsent;
        long videoWindowStart;
        int videoCount;
        boolean unlockAnnounced;
        final List<String> headlines = new ArrayList<>();
        final List<Entry> ledger = new ArrayList<>();
        final List<Redemption> redemptions = new ArrayList<>();

        Account(String id, String token, String src, String referCode, long now) {
            this.id = id;
            this.token = token;
            this.src = src;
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
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** The account of a provider's user: src plus the user's id (sub) at that provider. */
    synchronized Account find(String src, String sub) {
        return byProvider.get(src + "|" + sub);
    }

    synchronized Account create(String src, String sub) {
        String id = String.valueOf(nextId++);
        String token;
        do {
            token = randomHex(16);
        } while (byToken.containsKey(token));
        String code;
        do {
            code = Integer.toString(Integer.parseInt(id), 36).toUpperCase() + randomHex(2).toUpperCase();
        } while (byReferCode(code) != null);
        Account a = new Account(id, token, src, code, now());
        byId.put(id, a);
        byToken.put(token, a);
        byProvider.put(src + "|" + sub, a);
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
