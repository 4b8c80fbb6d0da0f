// Part of the backend stand-in for the app's servers: the content API (ContentApi) and media upload (MediaUploadApi).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's content API (app.network.api.ContentApi on .../api/dating-api/): the photo wall,
 * search, greetings, online marks, users' content items with their visibility and price, and the
 * action reports; and the media upload (MediaUploadApi on .../api/media/) with the PUT target it
 * hands out and the GET that serves the stored files. State: {@link Users} plus {@link Activity}.
 */
public final class ContentRoutes {
    static final String BASE = "/api/dating-api/";
    static final String MEDIA = "/api/media/";
    static final String PUT_PATH = "/api/media/put";
    private static final Gson GSON = new Gson();

    private ContentRoutes() {
    }

    /** Price lists, greeting phrases, free-chat rules (content.json) and what the app reported. */
    public static final class Activity {
        final JsonObject priceLists;
        final List<String> phrases = new ArrayList<>();
        final int freeSessionsPerDay;
        final int freeSessionSeconds;
        /** Reported actions, oldest first: {uid, action, time, fields}. */
        public final List<JsonObject> actions = new ArrayList<>();
        final Map<String, Integer> freeSessions = new HashMap<>();
        final Map<String, Integer> greetings = new HashMap<>();
        /** Uploads announced by upload_by_meta_user and not PUT yet: key → {md5, size, ctype}. */
        final Map<String, JsonObject> pending = new HashMap<>();

        Activity(JsonObject seed) {
            priceLists = seed.getAsJsonObject("price_lists");
            for (JsonElement e : seed.getAsJsonArray("greeting_phrases")) {
                phrases.add(e.getAsString());
            }
            JsonObject free = seed.getAsJsonObject("free_chat");
            freeSessionsPerDay = free.get("sessions_per_day").getAsInt();
            freeSessionSeconds = free.get("seconds").getAsInt();
        }

        synchronized void record(Users.User who, String action, Call call) {
            JsonObject entry = new JsonObject();
            entry.addProperty("uid", who.uid);
            entry.addProperty("action", action);
            entry.addProperty("time", Users.now());
            JsonObject fields = new JsonObject();
            call.params.forEach(fields::addProperty);
            entry.add("fields", fields);
            actions.add(entry);
        }

        List<String> prices(String type) {
            List<String> out = new ArrayList<>();
            for (JsonElement e : priceLists.getAsJsonArray(type)) {
                out.add(e.getAsString());
            }
            return out;
        }
    }

    public static Activity activity(Store store) {
        return store.part(Activity.class, "content", Activity::new);
    }

    public static void register(BackendServer server) {
        // reco/photo_wall (page from 1, page_size, from = all|nearby|top_up|new, cou, ste, city,
        // purpose, gender = the caller's own, interests, req_type "user" = users only)
        server.route(BASE + "reco/photo_wall", ContentRoutes::photoWall);

        // user_controller/mark_online (duration s, client_cate)
        server.route(BASE + "user_controller/mark_online", call -> {
            Users users = Users.of(call.store);
            users.markOnline(users.authenticate(call), call.intParam("duration", 60));
            return null;
        });

        // search/query (target_uid: a uid, or part of a nickname) → UserInfo list
        server.route(BASE + "search/query", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            String q = call.require("target_uid").trim().toLowerCase();
            JsonArray out = new JsonArray();
            for (Users.User u : users.all()) {
                boolean match = u.uid.equals(q) || (!u.nickname.isEmpty() && u.nickname.toLowerCase().contains(q));
                if (match && !users.blocked(me.uid, u.uid)) {
                    out.add(users.info(u, me, Users.base(call)));
                }
            }
            return out;
        });

        // reco/greeting (gender = the caller's own) → GreetingData {phrase, users: 3 of the other gender}
        server.route(BASE + "reco/greeting", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            String want = otherGender(call.require("gender"));
            List<Users.User> picks = new ArrayList<>();
            for (Users.User u : users.all()) {
                if (u != me && (want.isEmpty() || u.gender.equals(want)) && !users.blocked(me.uid, u.uid) && !users.isFollowing(me.uid, u.uid)) {
                    picks.add(u);
                }
            }
            if (picks.size() < 3) {
                throw call.fail(0, "no users to greet");
            }
            picks.sort(Comparator.comparing((Users.User u) -> !u.isOnline()).thenComparing(u -> -u.ctime));
            Activity activity = activity(call.store);
            JsonObject data = new JsonObject();
            synchronized (activity) {
                int n = activity.greetings.merge(me.uid, 1, Integer::sum);
                data.addProperty("phrase", activity.phrases.get((n - 1) % activity.phrases.size()));
            }
            JsonArray list = new JsonArray();
            for (Users.User u : picks.subList(0, 3)) {
                list.add(users.info(u, me, Users.base(call)));
            }
            data.add("users", list);
            return data;
        });

        // content/detail (item_id) → ContentData
        server.route(BASE + "content/detail", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            return users.contentJson(item(call, users, call.require("item_id")), me, Users.base(call));
        });

        // content/list (author_id, visibility -1 all | 0 public | 1 private, page from 1, page_size)
        // → {list} with "next" beside data: the next page, 0 when there is none
        server.route(BASE + "content/list", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            Users.User author = users.byUid(call.require("author_id"));
            if (author == null) {
                throw call.fail(0, "user not found");
            }
            int visibility = call.intParam("visibility", -1);
            List<Users.Content> items = new ArrayList<>();
            for (Users.Content c : users.contentsOf(author.uid)) {
                if (visibility < 0 || c.visibility == visibility) {
                    items.add(c);
                }
            }
            int page = Math.max(1, call.intParam("page", 1));
            int size = Math.max(1, call.intParam("page_size", 10));
            int from = Math.min((page - 1) * size, items.size());
            int to = Math.min(from + size, items.size());
            JsonArray list = new JsonArray();
            for (Users.Content c : items.subList(from, to)) {
                list.add(users.contentJson(c, me, Users.base(call)));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            JsonObject body = envelope(1, "success", data);
            body.addProperty("next", to < items.size() ? page + 1 : 0);
            return Reply.json(GSON, body);
        });

        // content/price_list (source_type: an item id, or picture|video|p|v) → ContentPrices {list}
        server.route(BASE + "content/price_list", call -> {
            Users users = Users.of(call.store);
            users.authenticate(call);
            JsonObject data = new JsonObject();
            data.add("list", GSON.toJsonTree(activity(call.store).prices(priceType(users, call.param("source_type", "")))));
            return data;
        });

        // content/set_resource_visibility (item_id, visibility 0 public | 1 private, price from the
        // price list) → the item's ContentData
        server.route(BASE + "content/set_resource_visibility", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            Users.Content c = own(call, users, me, call.require("item_id"));
            int visibility = call.intParam("visibility", -1);
            if (visibility != 0 && visibility != 1) {
                throw call.fail(0, "visibility must be 0 or 1");
            }
            List<String> prices = activity(call.store).prices(c.type);
            String price = call.param("price", prices.get(0));
            if (visibility == 1 && !prices.contains(price)) {
                throw call.fail(0, "price must be one of " + prices);
            }
            synchronized (users) {
                c.visibility = visibility;
                c.price = visibility == 1 ? Integer.parseInt(price) : 0;
            }
            return users.contentJson(c, me, Users.base(call));
        });

        // content/del_resource (item_id: ids joined by ",", token)
        server.route(BASE + "content/del_resource", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            List<Users.Content> doomed = new ArrayList<>();
            for (String id : call.require("item_id").split(",")) {
                doomed.add(own(call, users, me, id.trim()));
            }
            for (Users.Content c : doomed) {
                users.removeContent(c.itemId);
            }
            return null;
        });

        // action/session_record (target_uid) → FreeMsgResult {permit, time}: VIPs always, others a
        // few free chat sessions per target a day, each of `time` seconds
        server.route(BASE + "action/session_record", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            Users.User target = users.byUid(call.require("target_uid"));
            if (target == null) {
                throw call.fail(0, "user not found");
            }
            Activity activity = activity(call.store);
            JsonObject out = new JsonObject();
            synchronized (activity) {
                String key = me.uid + "|" + target.uid + "|" + LocalDate.now(ZoneOffset.UTC);
                int used = activity.freeSessions.getOrDefault(key, 0);
                boolean permit = me.isVip() || used < activity.freeSessionsPerDay;
                if (permit) {
                    activity.freeSessions.put(key, used + 1);
                }
                out.addProperty("permit", permit);
                out.addProperty("time", activity.freeSessionSeconds);
            }
            return out;
        });

        // action reports, stored in Activity.actions: analyse (target_uid, action, action_type,
        // duration), fake_call (from, to, url), provoke_call (body fields), click (target_uid)
        for (String action : new String[] {"analyse", "fake_call", "provoke_call", "click"}) {
            server.route(BASE + "action/" + action, call -> {
                Users.User me = Users.of(call.store).authenticate(call);
                activity(call.store).record(me, action, call);
                return null;
            });
        }

        // action/follow, action/un_follow (author_id) → the author's uid; recorded as actions
        for (String action : new String[] {"follow", "un_follow"}) {
            server.route(BASE + "action/" + action, call -> {
                Users users = Users.of(call.store);
                Users.User me = users.authenticate(call);
                Users.User author = users.byUid(call.require("author_id"));
                if (author == null) {
                    throw call.fail(0, "user not found");
                }
                activity(call.store).record(me, action, call);
                return author.uid;
            });
        }

        registerMedia(server);
    }

    private static void registerMedia(BackendServer server) {
        // media_writer/upload_by_meta_user (ctype p|v, filemd5, filesize): a stored file gives
        // {filename}; otherwise status 206 with {url_put} to PUT the bytes to, then ask again
        server.route(MEDIA + "media_writer/upload_by_meta_user", call -> {
            Users users = Users.of(call.store);
            users.authenticate(call);
            String ctype = ctype(call);
            String md5 = call.require("filemd5").toLowerCase();
            long size = Long.parseLong(call.require("filesize"));
            Users.Media stored = users.mediaByMd5(md5, size);
            JsonObject data = new JsonObject();
            if (stored != null) {
                data.addProperty("filename", stored.key);
                return data;
            }
            String key = md5 + (ctype.equals("v") ? ".mp4" : ".jpg");
            JsonObject pending = new JsonObject();
            pending.addProperty("md5", md5);
            pending.addProperty("size", size);
            pending.addProperty("ctype", ctype);
            Activity activity = activity(call.store);
            synchronized (activity) {
                activity.pending.put(key, pending);
            }
            data.addProperty("url_put", Users.base(call) + PUT_PATH + "?key=" + key);
            return Reply.json(GSON, envelope(206, "upload the file first", data));
        });

        // PUT url_put (the raw file): stored when its MD5 and size are the announced ones
        server.route(PUT_PATH, call -> {
            Activity activity = activity(call.store);
            JsonObject pending;
            synchronized (activity) {
                pending = activity.pending.get(call.param("key"));
            }
            if (!"PUT".equals(call.method) || pending == null) {
                return new Reply(404, "text/plain; charset=utf-8", "no upload expected here".getBytes(StandardCharsets.UTF_8));
            }
            if (!Users.md5(call.body).equals(pending.get("md5").getAsString()) || call.body.length != pending.get("size").getAsLong()) {
                return new Reply(400, "text/plain; charset=utf-8", "content does not match filemd5/filesize".getBytes(StandardCharsets.UTF_8));
            }
            Users.of(call.store).putMedia(call.body, pending.get("ctype").getAsString().equals("v") ? "video/mp4" : "image/jpeg");
            synchronized (activity) {
                activity.pending.remove(call.param("key"));
            }
            return Reply.text("text/plain; charset=utf-8", "ok");
        });

        // GET the stored files (the urls of uploaded avatars and content)
        server.route(Users.MEDIA_PATH, call -> {
            String key = call.param("key", "");
            Users.Media m = Users.of(call.store).media(key);
            if (m == null && key.startsWith("seed/")) {
                return new Reply(200, "image/png", placeholder(key));
            }
            if (m == null) {
                return new Reply(404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            return new Reply(200, m.contentType, m.bytes);
        });

        // the official account's fixed avatar (app.userinfo.CachedUserInfoProvider): a placeholder
        server.route("/user/avatar/99/99/99999999.jpg", call -> new Reply(200, "image/png", placeholder(call.path)));

        // media_writer/upload_from_user (ctype, visibility, filename) → ItemIdEntity {status, msg,
        // item_id}: the uploaded file becomes a content item of the caller
        server.route(MEDIA + "media_writer/upload_from_user", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            String ctype = ctype(call);
            Users.Media m = users.media(call.require("filename"));
            if (m == null) {
                throw call.fail(0, "file not uploaded");
            }
            int visibility = call.intParam("visibility", 0) == 1 ? 1 : 0;
            String type = ctype.equals("v") ? "video" : "picture";
            int price = Integer.parseInt(activity(call.store).prices(type).get(0));
            Users.Content c = users.addContent(me.uid, type, Users.MEDIA_PATH + "?key=" + m.key, visibility, price);
            JsonObject body = envelope(1, "success", null);
            body.addProperty("item_id", c.itemId);
            return Reply.json(GSON, body);
        });
    }

    /** The seed users' pictures: a plain square, its colour taken from the key. */
    private static byte[] placeholder(String key) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Object photoWall(Call call) {
        Users users = Users.of(call.store);
        Users.User me = users.authenticate(call);
        String from = call.param("from", "all");
        String country = call.param("cou", me.countryCode);
        String state = call.param("ste", "");
        String city = call.param("city", "");
        String want = otherGender(call.param("gender", ""));
        boolean usersOnly = "user".equals(call.param("req_type"));
        Set<String> interests = split(call.param("interests", me.interests));
        String purpose = call.param("purpose", me.purpose);

        List<Users.User> list = new ArrayList<>();
        for (Users.User u : users.all()) {
            if (u == me || users.blocked(me.uid, u.uid) || (!want.isEmpty() && !u.gender.equals(want))
                    || (usersOnly && u.isAnchor())) {
                continue;
            }
            if (from.equals("nearby") && !country.isEmpty() && !u.countryCode.equalsIgnoreCase(country)) {
                continue;
            }
            if (from.equals("top_up") && !u.isVip() && u.coins <= 0) {
                continue;
            }
            list.add(u);
        }
        Comparator<Users.User> order;
        if (from.equals("new")) {
            order = Comparator.comparing((Users.User u) -> -u.ctime);
        } else if (from.equals("nearby")) {
            order = Comparator.comparing((Users.User u) -> !(u.city.equalsIgnoreCase(city) && !city.isEmpty()))
                    .thenComparing(u -> !(u.state.equalsIgnoreCase(state) && !state.isEmpty()))
                    .thenComparing(u -> !u.isOnline());
        } else {
            order = Comparator.comparing((Users.User u) -> !u.isOnline())
                    .thenComparing(u -> -match(u, purpose, interests))
                    .thenComparing(u -> !u.isAnchor());
        }
        list.sort(order.thenComparing(u -> u.uid));

        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("page_size", 20));
        JsonArray out = new JsonArray();
        for (Users.User u : list.subList(Math.min((page - 1) * size, list.size()), Math.min(page * size, list.size()))) {
            out.add(users.info(u, me, Users.base(call)));
        }
        return out;
    }

    /** How well u fits the asked purpose and interests: 2 for the same purpose, 1 per shared interest. */
    private static int match(Users.User u, String purpose, Set<String> interests) {
        int score = !purpose.isEmpty() && purpose.equals(u.purpose) ? 2 : 0;
        for (String i : split(u.interests)) {
            if (interests.contains(i)) {
                score++;
            }
        }
        return score;
    }

    private static Set<String> split(String csv) {
        Set<String> out = new HashSet<>(Arrays.asList(csv.split(",")));
        out.remove("");
        return out;
    }

    /** The app sends the caller's own gender; the wall and greetings show the other one ("o"/unknown: any). */
    private static String otherGender(String own) {
        String g = own.trim().toUpperCase();
        return g.equals("M") ? "F" : g.equals("F") ? "M" : "";
    }

    private static String ctype(Call call) {
        String ctype = call.require("ctype");
        if (!ctype.equals("p") && !ctype.equals("v")) {
            throw call.fail(0, "ctype must be p or v");
        }
        return ctype;
    }

    private static String priceType(Users users, String sourceType) {
        Users.Content c = users.content(sourceType);
        if (c != null) {
            return c.type;
        }
        return sourceType.equals("v") || sourceType.equals("video") ? "video" : "picture";
    }

    private static Users.Content item(Call call, Users users, String itemId) {
        Users.Content c = users.content(itemId);
        if (c == null) {
            throw call.fail(0, "content not found");
        }
        return c;
    }

    private static Users.Content own(Call call, Users users, Users.User me, String itemId) {
        Users.Content c = item(call, users, itemId);
        if (!c.uid.equals(me.uid)) {
            throw call.fail(0, "not your content");
        }
        return c;
    }

    /** The app's envelope {status, msg, data} for replies that need another status or extra keys. */
    static JsonObject envelope(int status, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("msg", msg);
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }
}
