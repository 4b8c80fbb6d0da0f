// Part of the backend stand-in for the app's servers: the shared user and account state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The users of the backend stand-in, shared by every route group: profiles, login tokens, follows
 * (with the special follow), blocks, the content items users post (pictures and videos, public or
 * private with a coin price), who unlocked which item, and the media files uploaded to the
 * stand-in. Seeded from stubs/server/data/users.json; get the one instance with {@link #of(Store)}.
 *
 * <p>How the app says who it is: its network library adds the ParamProvider's public parameters
 * to every request (app.client.main.ui.config.AppParamProvider: {@code rel=gp} and, once logged in,
 * {@code uid}); a few calls also send {@code token} as a field (content/del_resource, the orders).
 * {@link #authenticate(Call)} checks those: a token must belong to a user (and match the uid when
 * both come), a uid alone must name a user that holds a live token. Otherwise the call ends with
 * {@code {status:-1, msg}}, which the app treats as any failed reply.
 *
 * <p>For other groups (all methods are synchronized; amounts are coins unless said):
 * <ul>
 * <li>{@link #byUid}, {@link #byToken}, {@link #all()}, {@link #authenticate(Call)}</li>
 * <li>login: {@link #createOrFindByPhone}, {@link #createOrFindByThird} (both give the user a
 *     live token and a yun_xin_token; {@link User#newUser} says it was just made),
 *     {@link #issueToken}, {@link #logout}, {@link #selfInfo} (the UserInfo JSON with token and
 *     yun_xin_token), {@link #putMedia} + {@link #setAvatar} for account/update_avatar</li>
 * <li>payment: {@link #addCoins} (negative to charge; fails below zero), {@link #spendCoins},
 *     {@link #setVip} (adds days), {@link #setVipExpiry}, {@link #addSpecie} (an anchor's income),
 *     {@link #content}, {@link #unlock}, {@link #isUnlocked}, {@link User#rate}, {@link User#runOutOnce}</li>
 * </ul>
 */
public final class Users {

    /** One user. Public fields are the profile the app reads; times are epoch seconds unless said. */
    public static final class User {
        public final String uid;
        public String nickname = "";
        public String avatarUrl = "";
        public int avatarSource;
        public String gender = "";
        public long birthday;
        public String country = "";
        public String countryCode = "";
        public String state = "";
        public String city = "";
        public String intro = "";
        public String introVideo = "";
        public String purpose = "";
        public String interests = "";
        public String language = "";
        public String sysLanguage = "";
        public String profession = "";
        public String education = "";
        public String phone = "";
        public String nationalCode = "";
        public String identityType = "";
        public String thirdId = "";
        /** "user", "t_anchor" or "c_anchor" (anchors take paid calls at {@link #rate} coins a minute). */
        public String utype = "user";
        public String rate = "";
        public int coins;
        /** An anchor's earnings in coins ("specie"), exchanged into {@link #cash} by income/specie_exchange. */
        public long specie;
        public BigDecimal cash = BigDecimal.ZERO;
        /** "cash/specie", e.g. "1/100": 100 specie give 1 Rs. */
        public String cashSpecieRate = "";
        public String incomeMod = "base";
        public Float dividePercent;
        public long vipExpire;
        public String vipId = "";
        public String vipLevel = "";
        public long anchorExpire;
        public long ctime;
        /** Online until this time in ms (Long.MAX_VALUE: always). */
        public long onlineUntil;
        public String token;
        public String yxToken;
        /** Just registered by a login and the profile is not complete yet. */
        public boolean newUser;
        /** "0" makes the app offer the first-pay deal. */
        public String runOutOnce = "0";
        public String status = "normal";
        /** When yun_xin/send_welcome sent the welcome message (epoch s), or 0. */
        public long welcomeSentAt;
        String exchangeDay = "";
        int exchangeCount;
        final Set<String> unlocked = new HashSet<>();

        User(String uid) {
            this.uid = uid;
        }

        public boolean isAnchor() {
            return utype.contains("t_anchor") || utype.contains("c_anchor");
        }

        public boolean isVip() {
            return vipExpire > now();
        }

        public boolean isOnline() {
            return onlineUntil > System.currentTimeMillis();
        }

        public int age() {
            if (birthday <= 0) {
                return 0;
            }
            LocalDate born = Instant.ofEpochSecond(birthday).atZone(ZoneOffset.UTC).toLocalDate();
            return Period.between(born, LocalDate.now(ZoneOffset.UTC)).getYears();
        }

        public boolean infoComplete() {
            return !nickname.isEmpty() && !gender.isEmpty() && birthday > 0;
        }
    }

    /** A content item: one picture or video. visibility 0 = public, 1 = private at {@link #price} coins. */
    public static final class Content {
        public final String itemId;
        public final String uid;
        public String title = "";
        /** "picture" or "video" (attachment_type); the attachment's ctype is "p" or "v". */
        public String type = "picture";
        public String url = "";
        public String imgUrl = "";
        public int width;
        public int height;
        public int duration;
        public int visibility;
        public int price;
        public long ctime;

        Content(String itemId, String uid) {
            this.itemId = itemId;
            this.uid = uid;
        }
    }

    /** A file uploaded to the stand-in (PUT to the url_put of media_writer/upload_by_meta_user). */
    public static final class Media {
        public final String key;
        public final String md5;
        public final String contentType;
        public final byte[] bytes;

        Media(String key, String md5, String contentType, byte[] bytes) {
            this.key = key;
            this.md5 = md5;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class Follow {
        final long time;
        boolean spec;

        Follow(long time, boolean spec) {
            this.time = time;
            this.spec = spec;
        }
    }

    /** Path under which the stand-in serves uploaded files (GET ?key=...). */
    public static final String MEDIA_PATH = "/api/media/file";

    public final JsonObject settings;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> uidByToken = new HashMap<>();
    private final Map<String, LinkedHashMap<String, Follow>> following = new HashMap<>();
    private final Map<String, LinkedHashMap<String, Long>> blocks = new HashMap<>();
    private final Map<String, Content> contents = new LinkedHashMap<>();
    private final Map<String, Media> media = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUid;
    private long nextItem;

    public static Users of(Store store) {
        return store.part(Users.class, "users", Users::new);
    }

    Users(JsonObject seed) {
        settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        nextUid = seed.has("next_uid") ? seed.get("next_uid").getAsLong() : 20000001L;
        nextItem = seed.has("next_item") ? seed.get("next_item").getAsLong() : 5001L;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = readUser(e.getAsJsonObject());
            users.put(u.uid, u);
            if (u.token != null) {
                uidByToken.put(u.token, u.uid);
            }
        }
        if (seed.has("follows")) {
            for (JsonElement e : seed.getAsJsonArray("follows")) {
                JsonObject f = e.getAsJsonObject();
                following.computeIfAbsent(str(f, "from"), k -> new LinkedHashMap<>())
                        .put(str(f, "to"), new Follow(now() - f.get("days_ago").getAsLong() * 86400, bool(f, "spec")));
            }
        }
        if (seed.has("blocks")) {
            for (JsonElement e : seed.getAsJsonArray("blocks")) {
                JsonObject b = e.getAsJsonObject();
                blocks.computeIfAbsent(str(b, "from"), k -> new LinkedHashMap<>()).put(str(b, "to"), now());
            }
        }
        if (seed.has("contents")) {
            for (JsonElement e : seed.getAsJsonArray("contents")) {
                JsonObject c = e.getAsJsonObject();
                Content item = new Content(str(c, "item_id"), str(c, "uid"));
                item.title = str(c, "title");
                item.type = c.has("type") ? str(c, "type") : "picture";
                item.url = str(c, "url");
                item.imgUrl = c.has("img_url") ? str(c, "img_url") : item.url;
                item.width = c.has("width") ? c.get("width").getAsInt() : 720;
                item.height = c.has("height") ? c.get("height").getAsInt() : 960;
                item.duration = c.has("duration") ? c.get("duration").getAsInt() : 0;
                item.visibility = c.has("visibility") ? c.get("visibility").getAsInt() : 0;
                item.price = c.has("price") ? c.get("price").getAsInt() : 0;
                item.ctime = now() - (c.has("days_ago") ? c.get("days_ago").getAsLong() : 1) * 86400;
                contents.put(item.itemId, item);
            }
        }
    }

    private User readUser(JsonObject j) {
        User u = new User(str(j, "uid"));
        u.nickname = str(j, "nickname");
        u.avatarUrl = str(j, "avatar_url");
        u.avatarSource = u.avatarUrl.isEmpty() ? 0 : 1;
        u.gender = str(j, "gender");
        u.birthday = j.has("birthday") ? LocalDate.parse(str(j, "birthday")).atStartOfDay(ZoneOffset.UTC).toEpochSecond() : 0;
        u.country = str(j, "country");
        u.countryCode = str(j, "country_code");
        u.state = str(j, "state");
        u.city = str(j, "city");
        u.intro = str(j, "intro");
        u.introVideo = str(j, "intro_video");
        u.purpose = str(j, "purpose");
        u.interests = str(j, "interests");
        u.language = str(j, "language");
        u.sysLanguage = str(j, "sys_language");
        u.profession = str(j, "profession");
        u.education = str(j, "education");
        u.phone = str(j, "phone");
        u.nationalCode = str(j, "national_code");
        u.utype = j.has("utype") ? str(j, "utype") : "user";
        u.rate = str(j, "rate");
        u.coins = j.has("coins") ? j.get("coins").getAsInt() : 0;
        u.specie = j.has("specie") ? j.get("specie").getAsLong() : 0;
        u.cash = j.has("cash") ? new BigDecimal(str(j, "cash")) : BigDecimal.ZERO;
        u.cashSpecieRate = j.has("cash_specie_rate") ? str(j, "cash_specie_rate") : settings.has("cash_specie_rate") ? settings.get("cash_specie_rate").getAsString() : "";
        u.incomeMod = j.has("income_mod") ? str(j, "income_mod") : "base";
        u.dividePercent = j.has("divide_percent") ? j.get("divide_percent").getAsFloat() : null;
        u.vipExpire = j.has("vip_days") ? now() + j.get("vip_days").getAsLong() * 86400 : 0;
        u.vipLevel = u.vipExpire > 0 ? "1" : "";
        u.ctime = now() - (j.has("days_ago") ? j.get("days_ago").getAsLong() : 30) * 86400;
        u.onlineUntil = bool(j, "online") ? Long.MAX_VALUE : 0;
        u.token = j.has("token") ? str(j, "token") : null;
        u.yxToken = j.has("yun_xin_token") ? str(j, "yun_xin_token") : null;
        u.runOutOnce = j.has("run_out_once") ? str(j, "run_out_once") : "0";
        return u;
    }

    // ---- users and tokens ----

    public synchronized User byUid(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public synchronized User byToken(String token) {
        String uid = token == null ? null : uidByToken.get(token);
        return uid == null ? null : users.get(uid);
    }

    public synchronized Collection<User> all() {
        return new ArrayList<>(users.values());
    }

    /** The user the call comes from (token field/header, else the uid public parameter), or a failed call. */
    public synchronized User authenticate(Call call) {
        String token = firstOf(call.param("token"), call.headers.get("token"));
        String uid = firstOf(call.param("uid"), call.headers.get("uid"));
        if (!token.isEmpty()) {
            User u = byToken(token);
            if (u == null || (!uid.isEmpty() && !uid.equals(u.uid))) {
                throw call.fail(-1, "token invalid, please log in again");
            }
            return u;
        }
        if (!uid.isEmpty()) {
            User u = users.get(uid);
            if (u == null || u.token == null) {
                throw call.fail(-1, "user not logged in");
            }
            return u;
        }
        throw call.fail(-1, "not logged in");
    }

    /** The user with this phone, or a new one (no profile yet: newUser, is_info_complete 0); with a live token. */
    public synchronized User createOrFindByPhone(String nationalCode, String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone) && u.nationalCode.equals(nationalCode)) {
                return loggedIn(u);
            }
        }
        User u = newUser();
        u.phone = phone;
        u.nationalCode = nationalCode;
        u.identityType = "phone";
        return loggedIn(u);
    }

    /** The user of this third-party account (type e.g. "google"/"facebook"), or a new one named after it. */
    public synchronized User createOrFindByThird(String type, String id, String name, String avatar) {
        for (User u : users.values()) {
            if (u.identityType.equals(type) && u.thirdId.equals(id)) {
                return loggedIn(u);
            }
        }
        User u = newUser();
        u.identityType = type;
        u.thirdId = id;
        u.nickname = name == null ? "" : name;
        if (avatar != null && !avatar.isEmpty()) {
            u.avatarUrl = avatar;
            u.avatarSource = 1;
        }
        return loggedIn(u);
    }

    private User newUser() {
        User u = new User(String.valueOf(nextUid++));
        u.ctime = now();
        u.newUser = true;
        u.cashSpecieRate = settings.has("cash_specie_rate") ? settings.get("cash_specie_rate").getAsString() : "";
        u.coins = settings.has("new_user_coins") ? settings.get("new_user_coins").getAsInt() : 0;
        users.put(u.uid, u);
        return u;
    }

    private User loggedIn(User u) {
        if (u.token == null) {
            issueToken(u);
        }
        if (u.yxToken == null) {
            u.yxToken = randomHex(16);
        }
        u.onlineUntil = Math.max(u.onlineUntil, System.currentTimeMillis() + 5 * 60_000);
        return u;
    }

    /** Gives the user a new login token (the old one stops working) and returns it. */
    public synchronized String issueToken(User u) {
        if (u.token != null) {
            uidByToken.remove(u.token);
        }
        u.token = randomHex(16);
        uidByToken.put(u.token, u.uid);
        return u.token;
    }

    /** Ends the session of this token; false if it was not live. */
    public synchronized boolean logout(String token) {
        String uid = uidByToken.remove(token);
        if (uid == null) {
            return false;
        }
        User u = users.get(uid);
        u.token = null;
        u.onlineUntil = 0;
        return true;
    }

    /** The yun_xin (IM) token of the user, made on first use. */
    public synchronized String yunXinToken(User u) {
        if (u.yxToken == null) {
            u.yxToken = randomHex(16);
        }
        return u.yxToken;
    }

    /** Applies the profile fields of account/update; an invalid value fails with IllegalArgumentException. */
    public synchronized void update(User u, Map<String, String> fields) {
        String nickname = fields.get("nickname");
        if (nickname != null) {
            nickname = nickname.trim();
            if (nickname.isEmpty() || nickname.length() > 32) {
                throw new IllegalArgumentException("nickname must be 1 to 32 characters");
            }
        }
        String born = firstOf(fields.get("born"), fields.get("birthday"));
        long birthday = -1;
        if (!born.isEmpty()) {
            try {
                birthday = Long.parseLong(born);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("born must be seconds since 1970");
            }
            User probe = new User("");
            probe.birthday = birthday;
            if (probe.age() < 18 || probe.age() > 100) {
                throw new IllegalArgumentException("age must be between 18 and 100");
            }
        }
        String gender = fields.get("gender");
        if (gender != null) {
            gender = gender.trim().toUpperCase();
            if (!gender.equals("M") && !gender.equals("F")) {
                throw new IllegalArgumentException("gender must be M or F");
            }
        }
        if (nickname != null) {
            u.nickname = nickname;
        }
        if (birthday >= 0) {
            u.birthday = birthday;
        }
        if (gender != null) {
            u.gender = gender;
        }
        u.purpose = fields.getOrDefault("purpose", u.purpose);
        u.interests = fields.getOrDefault("interests", u.interests);
        u.intro = fields.getOrDefault("intro", u.intro);
        u.introVideo = fields.getOrDefault("intro_video", u.introVideo);
        u.profession = fields.getOrDefault("profession", u.profession);
        u.education = fields.getOrDefault("education", u.education);
        u.language = fields.getOrDefault("language", u.language);
        u.sysLanguage = fields.getOrDefault("sys_language", u.sysLanguage);
        u.country = fields.getOrDefault("country", u.country);
        u.countryCode = fields.getOrDefault("country_code", u.countryCode);
        u.state = fields.getOrDefault("state", u.state);
        u.city = fields.getOrDefault("city", u.city);
        if (fields.containsKey("avatar_url")) {
            setAvatar(u.uid, fields.get("avatar_url"));
        }
        if (u.infoComplete()) {
            u.newUser = false;
        }
    }

    public synchronized void setAvatar(String uid, String url) {
        User u = users.get(uid);
        u.avatarUrl = url == null ? "" : url;
        u.avatarSource = u.avatarUrl.isEmpty() ? 0 : 1;
    }

    public synchronized void markOnline(User u, int seconds) {
        if (u.onlineUntil != Long.MAX_VALUE) {
            u.onlineUntil = System.currentTimeMillis() + Math.max(seconds, 0) * 1000L + 30_000;
        }
    }

    // ---- coins, VIP, income ----

    /** Adds n coins (n < 0 charges) and returns the balance; a charge beyond the balance fails. */
    public synchronized int addCoins(String uid, int n) {
        User u = users.get(uid);
        if (u.coins + n < 0) {
            throw new IllegalArgumentException("not enough coins");
        }
        u.coins += n;
        return u.coins;
    }

    /** Takes n coins if the user has them. */
    public synchronized boolean spendCoins(String uid, int n) {
        User u = users.get(uid);
        if (n < 0 || u.coins < n) {
            return false;
        }
        u.coins -= n;
        return true;
    }

    /** Extends the VIP by days (from now, or from the current expiry if later); returns the expiry (epoch s). */
    public synchronized long setVip(String uid, int days) {
        User u = users.get(uid);
        u.vipExpire = Math.max(u.vipExpire, now()) + days * 86400L;
        if (u.vipLevel.isEmpty()) {
            u.vipLevel = "1";
        }
        return u.vipExpire;
    }

    /** Sets the VIP expiry (epoch seconds; 0 or past = not VIP). */
    public synchronized void setVipExpiry(String uid, long epochSeconds) {
        users.get(uid).vipExpire = epochSeconds;
    }

    /** Credits an anchor's earnings (specie). */
    public synchronized long addSpecie(String uid, long n) {
        User u = users.get(uid);
        u.specie += n;
        return u.specie;
    }

    /**
     * income/specie_exchange: turns specie into cash at the user's cash_specie_rate ("cash/specie").
     * Returns {cash, specie, add_cash}; fails with the app's codes: 6006 (amount not a whole number
     * of exchange units, the app shows msg), 6007 (not that much specie), 6008 (daily limit).
     */
    public synchronized JsonObject exchangeSpecie(User u, String amount, Call call) {
        String[] rate = u.cashSpecieRate.split("/");
        if (rate.length != 2) {
            throw call.fail(6006, "exchange is not open for this account");
        }
        long cashPerUnit = Long.parseLong(rate[0].trim());
        long speciePerUnit = Long.parseLong(rate[1].trim());
        long n;
        try {
            n = Long.parseLong(amount.trim());
        } catch (NumberFormatException e) {
            n = -1;
        }
        if (n <= 0 || n % speciePerUnit != 0) {
            throw call.fail(6006, "Please exchange a multiple of " + speciePerUnit + " coins");
        }
        if (n > u.specie) {
            throw call.fail(6007, "not enough coins");
        }
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        if (!today.equals(u.exchangeDay)) {
            u.exchangeDay = today;
            u.exchangeCount = 0;
        }
        int limit = settings.has("exchange_times_per_day") ? settings.get("exchange_times_per_day").getAsInt() : 3;
        if (u.exchangeCount >= limit) {
            throw call.fail(6008, "exchange limit reached today");
        }
        BigDecimal added = BigDecimal.valueOf(n / speciePerUnit * cashPerUnit);
        u.exchangeCount++;
        u.specie -= n;
        u.cash = u.cash.add(added);
        JsonObject out = new JsonObject();
        out.addProperty("cash", u.cash.toPlainString());
        out.addProperty("specie", String.valueOf(u.specie));
        out.addProperty("add_cash", added.toPlainString());
        return out;
    }

    // ---- follows and blocks ----

    /** uid follows target (spec = special follow; a plain follow keeps an existing special flag). */
    public synchronized void follow(String uid, String target, boolean spec) {
        Follow f = following.computeIfAbsent(uid, k -> new LinkedHashMap<>()).computeIfAbsent(target, k -> new Follow(now(), false));
        f.spec = f.spec || spec;
    }

    public synchronized boolean unfollow(String uid, String target) {
        Map<String, Follow> mine = following.get(uid);
        return mine != null && mine.remove(target) != null;
    }

    public synchronized boolean unSpecialFollow(String uid, String target) {
        Follow f = following.getOrDefault(uid, new LinkedHashMap<>()).get(target);
        if (f == null || !f.spec) {
            return false;
        }
        f.spec = false;
        return true;
    }

    public synchronized boolean isFollowing(String uid, String target) {
        return following.getOrDefault(uid, new LinkedHashMap<>()).containsKey(target);
    }

    private boolean isSpecial(String uid, String target) {
        Follow f = following.getOrDefault(uid, new LinkedHashMap<>()).get(target);
        return f != null && f.spec;
    }

    /** When uid followed target (epoch s), or 0. */
    public synchronized long followTime(String uid, String target) {
        Follow f = following.getOrDefault(uid, new LinkedHashMap<>()).get(target);
        return f == null ? 0 : f.time;
    }

    /** Users uid follows, latest first. */
    public synchronized List<User> followingOf(String uid) {
        List<String> ids = new ArrayList<>(following.getOrDefault(uid, new LinkedHashMap<>()).keySet());
        ids.sort((a, b) -> Long.compare(followTime(uid, b), followTime(uid, a)));
        List<User> out = new ArrayList<>();
        for (String id : ids) {
            out.add(users.get(id));
        }
        return out;
    }

    /** Users following uid, latest first. */
    public synchronized List<User> followersOf(String uid) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (isFollowing(u.uid, uid)) {
                out.add(u);
            }
        }
        out.sort((a, b) -> Long.compare(followTime(b.uid, uid), followTime(a.uid, uid)));
        return out;
    }

    /** uid blocks target; both follows between them end. */
    public synchronized void block(String uid, String target) {
        blocks.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(target, now());
        unfollow(uid, target);
        unfollow(target, uid);
    }

    public synchronized boolean unblock(String uid, String target) {
        Map<String, Long> mine = blocks.get(uid);
        return mine != null && mine.remove(target) != null;
    }

    /** True if either blocked the other. */
    public synchronized boolean blocked(String a, String b) {
        return blocks.getOrDefault(a, new LinkedHashMap<>()).containsKey(b)
                || blocks.getOrDefault(b, new LinkedHashMap<>()).containsKey(a);
    }

    /** Users uid blocked, latest first, with the time (epoch s). */
    public synchronized LinkedHashMap<User, Long> blockedBy(String uid) {
        List<Map.Entry<String, Long>> list = new ArrayList<>(blocks.getOrDefault(uid, new LinkedHashMap<>()).entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        LinkedHashMap<User, Long> out = new LinkedHashMap<>();
        for (Map.Entry<String, Long> e : list) {
            out.put(users.get(e.getKey()), e.getValue());
        }
        return out;
    }

    /** The app's link strings: "--" none, "->" a follows b, "<-" b follows a, "<>" both. */
    private static String link(boolean out, boolean in) {
        return out && in ? "<>" : out ? "->" : in ? "<-" : "--";
    }

    // ---- content ----

    public synchronized Content content(String itemId) {
        return itemId == null ? null : contents.get(itemId);
    }

    /** The user's items, newest first. */
    public synchronized List<Content> contentsOf(String uid) {
        List<Content> out = new ArrayList<>();
        for (Content c : contents.values()) {
            if (c.uid.equals(uid)) {
                out.add(c);
            }
        }
        out.sort((a, b) -> Long.compare(b.ctime, a.ctime));
        return out;
    }

    /** A new item of uid (type "picture" or "video"; visibility 1 = private at price coins). */
    public synchronized Content addContent(String uid, String type, String url, int visibility, int price) {
        Content c = new Content("c" + nextItem++, uid);
        c.type = type;
        c.url = url;
        c.imgUrl = url;
        c.visibility = visibility;
        c.price = visibility == 1 ? price : 0;
        c.ctime = now();
        contents.put(c.itemId, c);
        return c;
    }

    public synchronized boolean removeContent(String itemId) {
        return contents.remove(itemId) != null;
    }

    /** Marks a private item as bought by uid. */
    public synchronized void unlock(String uid, String itemId) {
        users.get(uid).unlocked.add(itemId);
    }

    public synchronized boolean isUnlocked(String uid, String itemId) {
        Content c = contents.get(itemId);
        return c != null && (c.visibility != 1 || c.uid.equals(uid) || users.get(uid).unlocked.contains(itemId));
    }

    // ---- media files ----

    /** Stores an uploaded file and returns its URL path (relative: see {@link #absolute}). */
    public synchronized String putMedia(byte[] bytes, String contentType) {
        String md5 = md5(bytes);
        String key = md5 + (contentType.startsWith("video") ? ".mp4" : ".jpg");
        media.put(key, new Media(key, md5, contentType, bytes));
        return MEDIA_PATH + "?key=" + key;
    }

    public synchronized Media media(String key) {
        return key == null ? null : media.get(key);
    }

    /** The stored file with this MD5 and size, or null. */
    public synchronized Media mediaByMd5(String md5, long size) {
        for (Media m : media.values()) {
            if (m.md5.equalsIgnoreCase(md5) && m.bytes.length == size) {
                return m;
            }
        }
        return null;
    }

    /** "http://host" of the stand-in as the caller reached it. */
    public static String base(Call call) {
        return "http://" + call.headers.getOrDefault("host", "127.0.0.1");
    }

    /** A stored URL path of the stand-in made absolute; other URLs as they are. */
    public static String absolute(String url, String base) {
        return url != null && url.startsWith("/") ? base + url : url;
    }

    // ---- the JSON the app parses (UserProperties, UserInfo, FollowInfo, BlockInfo, ContentData) ----

    /** UserProperties fields of target as viewer sees them. */
    public synchronized JsonObject properties(User target, User viewer, String base) {
        JsonObject j = new JsonObject();
        j.addProperty("uid", target.uid);
        j.addProperty("nickname", target.nickname);
        j.addProperty("avatar_url", absolute(target.avatarUrl, base));
        j.addProperty("city", target.city);
        j.addProperty("country", target.country);
        j.addProperty("state", target.state);
        j.addProperty("utype", target.utype);
        j.addProperty("gender", target.gender);
        j.addProperty("sys_language", target.sysLanguage);
        j.addProperty("is_online", target.isOnline() ? "1" : "0");
        j.addProperty("is_vip", target.isVip() ? "yes" : "no");
        j.addProperty("birthday", target.birthday);
        j.addProperty("age", target.age());
        String v = viewer == null ? "" : viewer.uid;
        j.addProperty("spec_follow_status", link(isSpecial(v, target.uid), isSpecial(target.uid, v)));
        return j;
    }

    /** The public UserInfo of target as viewer sees it (follow_status from the viewer's side). */
    public synchronized JsonObject info(User target, User viewer, String base) {
        JsonObject j = properties(target, viewer, base);
        String v = viewer == null ? "" : viewer.uid;
        j.addProperty("avatar_source", target.avatarSource);
        j.addProperty("country_code", target.countryCode);
        j.addProperty("ctime", target.ctime);
        j.addProperty("education", target.education);
        j.addProperty("follow_status", link(isFollowing(v, target.uid), isFollowing(target.uid, v)));
        j.addProperty("follower", followersOf(target.uid).size());
        j.addProperty("following", following.getOrDefault(target.uid, new LinkedHashMap<>()).size());
        j.addProperty("interests", target.interests);
        j.addProperty("intro", target.intro);
        j.addProperty("intro_video", absolute(target.introVideo, base));
        j.addProperty("language", target.language);
        j.addProperty("profession", target.profession);
        j.addProperty("purpose", target.purpose);
        j.addProperty("rate", target.rate);
        j.addProperty("vip_level", target.isVip() ? target.vipLevel : "");
        if (viewer != null && viewer.isAnchor()) {
            j.addProperty("coins", target.coins); // anchors see a user's coins on the photo wall
        }
        for (Content c : contentsOf(target.uid)) {
            if (c.visibility == 0 && c.type.equals("picture")) {
                JsonObject cover = new JsonObject();
                cover.addProperty("key", c.itemId);
                cover.addProperty("url", absolute(c.imgUrl, base));
                j.add("reco_cover", cover);
                break;
            }
        }
        return j;
    }

    /** The user's own UserInfo: the public one plus token, yun_xin_token, balances, VIP and income fields. */
    public synchronized JsonObject selfInfo(User u, String base) {
        JsonObject j = info(u, u, base);
        j.addProperty("token", u.token);
        j.addProperty("yun_xin_token", u.yxToken);
        j.addProperty("phone", u.phone);
        j.addProperty("coins", u.coins);
        j.addProperty("specie", String.valueOf(u.specie));
        j.addProperty("cash", u.cash.toPlainString());
        j.addProperty("income", u.cash.toPlainString());
        j.addProperty("cash_specie_rate", u.cashSpecieRate);
        j.addProperty("income_mod", u.incomeMod);
        if (u.dividePercent != null) {
            j.addProperty("divide_percent", u.dividePercent);
        }
        j.addProperty("vip_expire", u.isVip() ? String.valueOf(u.vipExpire) : "");
        j.addProperty("vip_id", u.vipId);
        j.addProperty("is_info_complete", u.infoComplete() ? 1 : 0);
        j.addProperty("run_out_once", u.runOutOnce);
        j.addProperty("anchor_expire", u.anchorExpire);
        j.addProperty("status", u.status);
        j.addProperty("identity_type", u.identityType);
        return j;
    }

    /** A FollowInfo row: properties + link_status (from viewer's side) + rank_time (follow time). */
    public synchronized JsonObject followRow(User other, User viewer, long rankTime, String base) {
        JsonObject j = properties(other, viewer, base);
        j.addProperty("link_status", link(isFollowing(viewer.uid, other.uid), isFollowing(other.uid, viewer.uid)));
        j.addProperty("rank_time", rankTime);
        return j;
    }

    /** ContentData of an item as viewer sees it (lock: private, not theirs, not bought). */
    public synchronized JsonObject contentJson(Content c, User viewer, String base) {
        User author = users.get(c.uid);
        JsonObject j = new JsonObject();
        j.addProperty("item_id", c.itemId);
        j.addProperty("uid", c.uid);
        j.addProperty("title", c.title);
        j.addProperty("attachment_type", c.type);
        JsonObject a = new JsonObject();
        a.addProperty("ctype", c.type.equals("video") ? "v" : "p");
        a.addProperty("url", absolute(c.url, base));
        a.addProperty("img_url", absolute(c.imgUrl, base));
        a.addProperty("img_big_url", absolute(c.type.equals("video") ? c.imgUrl : c.url, base));
        a.addProperty("resource_id", c.itemId);
        a.addProperty("width", c.width);
        a.addProperty("height", c.height);
        a.addProperty("duration", c.duration);
        JsonArray attachment = new JsonArray();
        attachment.add(a);
        j.add("attachment", attachment);
        j.add("author", info(author, viewer, base));
        j.addProperty("coin", c.price);
        j.addProperty("lock", viewer == null ? c.visibility == 1 : !isUnlocked(viewer.uid, c.itemId));
        j.addProperty("visibility", c.visibility);
        j.addProperty("is_online", author.isOnline() ? "1" : "0");
        return j;
    }

    // ---- helpers ----

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Up to size items after the one whose key is lastItem (from the start when lastItem is empty or unknown). */
    public static <T> List<T> pageAfter(List<T> items, java.util.function.Function<T, String> key, String lastItem, int size) {
        int start = 0;
        if (lastItem != null && !lastItem.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (lastItem.equals(key.apply(items.get(i)))) {
                    start = i + 1;
                    break;
                }
            }
        }
        int n = size > 0 ? size : 20;
        return new ArrayList<>(items.subList(Math.min(start, items.size()), Math.min(start + n, items.size())));
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    static String firstOf(String a, String b) {
        return a != null && !a.isEmpty() ? a : b == null ? "" : b;
    }

    private static String str(JsonObject j, String key) {
        return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : "";
    }

    private static boolean bool(JsonObject j, String key) {
        return j.has(key) && j.get(key).getAsBoolean();
    }
}
