// Part of the backend stand-in for the app's servers: payment and call billing (PaymentApi, CallMonitorApi).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's payment API (app.network.api.PaymentApi on the Assets base .../api/accounts/) and its
 * call billing (CallMonitorApi on the Billing base .../api/dating-billing/), on {@link Users}
 * plus {@link Billing} (products.json: the merchant, the call rates and the coin, first-recharge
 * and VIP products).
 *
 * <p>An order made by {vip,coins}/order stays unpaid: no store or pay gateway is rebuilt. A test
 * pays it in process with {@link #markPaid}, which adds the coins or the VIP days and ends the
 * first-recharge offer (run_out_once "1"); {vip,coins}/query_order then reports it paid
 * (pay_status 2). The pay SDK's gateway ({@link PaySdkRoutes}) takes these orders by m_order_id.
 *
 * <p>Product JSON (the app's Product class is missing, so these names are the stand-in's):
 * product_id, pay_amount, short_pay_amount, origin_amount, unit, unit_symbol, extends (a JSON
 * string: {"tag":"best_offer"|"normal"} for coins, {"week","week_price"} for VIP); CoinProduct adds
 * coins, label; VipProduct adds id, product_name, level, duration (days), filter.
 */
public final class PaymentRoutes {
    static final String BASE = "/api/accounts/";
    static final String BILLING = "/api/dating-billing/";
    /** The app's "not enough coins" status: item_purchase shows msg; connection_start sends it with the rate. */
    public static final int NOT_ENOUGH_COINS = 4033;
    public static final int UNPAID = 0;
    /** pay_status 2: the only paid value the app accepts (CoinResult/VipResult.isPaySuc). */
    public static final int PAID = 2;
    private static final Gson GSON = new Gson();

    private PaymentRoutes() {
    }

    /** A product: kind "coins" (once = a first-recharge offer) or "vip". */
    public static final class Product {
        public final String kind;
        public final String productId;
        public final BigDecimal amount;
        public final BigDecimal originAmount;
        public final boolean once;
        public final boolean bestOffer;
        public final int coins;
        public final String label;
        public final int vipId;
        public final String name;
        public final int level;
        public final int days;

        Product(String kind, boolean once, JsonObject j) {
            this.kind = kind;
            this.once = once;
            productId = j.get("product_id").getAsString();
            amount = new BigDecimal(j.get("amount").getAsString());
            originAmount = j.has("origin_amount") ? new BigDecimal(j.get("origin_amount").getAsString()) : amount;
            bestOffer = j.has("best_offer") && j.get("best_offer").getAsBoolean();
            coins = j.has("coins") ? j.get("coins").getAsInt() : 0;
            label = j.has("label") ? j.get("label").getAsString() : "";
            vipId = j.has("id") ? j.get("id").getAsInt() : 0;
            name = j.has("product_name") ? j.get("product_name").getAsString() : coins + " coins";
            level = j.has("level") ? j.get("level").getAsInt() : 0;
            days = j.has("days") ? j.get("days").getAsInt() : 0;
        }
    }

    /** An order of the app (m_order_id); payStatus {@link #UNPAID} until {@link #markPaid}. */
    public static final class Order {
        public final String orderId;
        public final String uid;
        public final Product product;
        public final String checksum;
        public String clientType = "";
        public String phone = "";
        public String payType = "";
        public String payChannel = "";
        public final long createdAt = Users.now();
        public int payStatus = UNPAID;
        public long paidAt;

        Order(String orderId, String uid, Product product, String checksum) {
            this.orderId = orderId;
            this.uid = uid;
            this.product = product;
            this.checksum = checksum;
        }

        public String amount() {
            return product.amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        }
    }

    /** A billed call (monitor/c_start, c_end): payer pays rate coins a minute, an anchor earner gets them as specie. */
    public static final class CallRecord {
        public final String channelId;
        public final String callerId;
        public final String calleeId;
        public final String callType;
        public final String payerId;
        public final String earnerId;
        public final int rate;
        public String bizType = "";
        public long startedAt;
        public long endedAt;
        public int duration;
        public int charged;
        /** What the payer could not cover at the end. */
        public int unpaid;

        CallRecord(String channelId, String callerId, String calleeId, String callType, String payerId, String earnerId, int rate) {
            this.channelId = channelId;
            this.callerId = callerId;
            this.calleeId = calleeId;
            this.callType = callType;
            this.payerId = payerId;
            this.earnerId = earnerId;
            this.rate = rate;
        }

        public boolean ended() {
            return endedAt > 0;
        }
    }

    /** Merchant, rates, products, orders and calls. */
    public static final class Billing {
        public final String mid;
        final String secret;
        public final String channelId;
        public final String unit;
        public final String unitSymbol;
        final Map<String, Integer> rates = new LinkedHashMap<>();
        final List<Product> products = new ArrayList<>();
        final Map<String, Order> orders = new LinkedHashMap<>();
        final Map<String, CallRecord> calls = new LinkedHashMap<>();
        long nextOrder;

        Billing(JsonObject seed) {
            JsonObject m = seed.getAsJsonObject("merchant");
            mid = m.get("mid").getAsString();
            secret = m.get("secret").getAsString();
            channelId = m.get("channel_id").getAsString();
            unit = m.get("unit").getAsString();
            unitSymbol = m.get("unit_symbol").getAsString();
            seed.getAsJsonObject("call_rates").entrySet().forEach(e -> rates.put(e.getKey().toUpperCase(), e.getValue().getAsInt()));
            nextOrder = seed.get("next_order").getAsLong();
            for (JsonElement e : seed.getAsJsonArray("coin_products")) {
                products.add(new Product("coins", false, e.getAsJsonObject()));
            }
            for (JsonElement e : seed.getAsJsonArray("once_products")) {
                products.add(new Product("coins", true, e.getAsJsonObject()));
            }
            for (JsonElement e : seed.getAsJsonArray("vip_products")) {
                products.add(new Product("vip", false, e.getAsJsonObject()));
            }
        }

        public synchronized Product product(String kind, String productId) {
            for (Product p : products) {
                if (p.kind.equals(kind) && p.productId.equals(productId)) {
                    return p;
                }
            }
            return null;
        }

        public synchronized Order order(String orderId) {
            return orderId == null ? null : orders.get(orderId);
        }

        public synchronized List<Order> orders() {
            return new ArrayList<>(orders.values());
        }

        public synchronized CallRecord call(String channelId) {
            return calls.get(channelId);
        }

        public synchronized List<CallRecord> calls() {
            return new ArrayList<>(calls.values());
        }

        /** The coins a minute of a call type ("AUDIO"/"VIDEO"), or -1 for an unknown type. */
        public synchronized int rate(String callType) {
            return rates.getOrDefault(callType.toUpperCase(), -1);
        }

        /** The merchant checksum the pay gateway checks: md5 of mid|m_order_id|uid|pay_amount|secret. */
        public String checksum(String orderId, String uid, String amount) {
            return Users.md5(String.join("|", mid, orderId, uid, amount, secret).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static Billing billing(Store store) {
        return store.part(Billing.class, "products", Billing::new);
    }

    public static void register(BackendServer server) {
        // charging/item_purchase (item_id, author_uid) → CoinResult {coins, pay_status 2}: takes the
        // item's price and unlocks it (an anchor author earns the coins as specie); already unlocked,
        // public or own items cost nothing; a short balance fails with 4033
        server.route(BASE + "charging/item_purchase", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            Users.Content item = users.content(call.require("item_id"));
            if (item == null) {
                throw call.fail(0, "content not found");
            }
            if (!item.uid.equals(call.require("author_uid"))) {
                throw call.fail(0, "the item is not by this author");
            }
            synchronized (users) {
                if (!users.isUnlocked(me.uid, item.itemId)) {
                    if (!users.spendCoins(me.uid, item.price)) {
                        throw call.fail(NOT_ENOUGH_COINS, "Not enough coins, please recharge");
                    }
                    users.unlock(me.uid, item.itemId);
                    Users.User author = users.byUid(item.uid);
                    if (author != null && author.isAnchor()) {
                        users.addSpecie(author.uid, item.price);
                    }
                }
                return coinResult(me.coins, PAID);
            }
        });

        // charging/connection_start (connect_type AUDIO|VIDEO) → CallData {rate}: status 1 when the
        // balance covers a minute (anchors don't pay), else 4033 with the rate still in data
        server.route(BASE + "charging/connection_start", call -> {
            Users.User me = Users.of(call.store).authenticate(call);
            int rate = billing(call.store).rate(call.require("connect_type"));
            if (rate < 0) {
                throw call.fail(0, "unknown connect_type");
            }
            JsonObject data = new JsonObject();
            data.addProperty("rate", rate);
            if (me.isAnchor() || me.coins >= rate) {
                return data;
            }
            return envelope(NOT_ENOUGH_COINS, "Not enough coins for a " + rate + " coins/minute call", data);
        });

        // vip/products (an empty form body) → VipProduct list
        server.route(BASE + "vip/products", call -> {
            Users.of(call.store).authenticate(call);
            Billing b = billing(call.store);
            List<JsonObject> out = new ArrayList<>();
            for (Product p : products(b)) {
                if (p.kind.equals("vip")) {
                    out.add(productJson(p, b));
                }
            }
            return out;
        });

        // coins/products (is_once "1" = the first-recharge offers, only while the user never paid;
        // is_best_offer "1" = only the packs tagged best_offer) → CoinProduct list
        server.route(BASE + "coins/products", call -> {
            Users.User me = Users.of(call.store).authenticate(call);
            boolean once = "1".equals(call.param("is_once"));
            boolean best = "1".equals(call.param("is_best_offer"));
            Billing b = billing(call.store);
            List<JsonObject> out = new ArrayList<>();
            for (Product p : products(b)) {
                if (p.kind.equals("coins") && p.once == once && (!best || p.bestOffer) && (!p.once || neverPaid(call, me))) {
                    out.add(productJson(p, b));
                }
            }
            return out;
        });

        // {vip,coins}/order (product_id, client_type, phone_number, pay_type, pay_channel, token)
        // → ServiceOrderInfo of a new unpaid order
        for (String kind : new String[] {"vip", "coins"}) {
            server.route(BASE + kind + "/order", call -> createOrder(call, kind));
        }

        // vip/query_order (m_order_id) → VipResult {is_vip, pay_status, vip_expire}
        server.route(BASE + "vip/query_order", call -> {
            Users.User me = Users.of(call.store).authenticate(call);
            Order order = ownOrder(call, me, "vip");
            JsonObject out = new JsonObject();
            synchronized (Users.of(call.store)) {
                out.addProperty("is_vip", me.isVip() ? "yes" : "no");
                out.addProperty("pay_status", order.payStatus);
                out.addProperty("vip_expire", me.isVip() ? String.valueOf(me.vipExpire) : "");
            }
            return out;
        });

        // coins/query_order (m_order_id) → CoinResult {coins (the balance), pay_status}
        server.route(BASE + "coins/query_order", call -> {
            Users.User me = Users.of(call.store).authenticate(call);
            Order order = ownOrder(call, me, "coins");
            return coinResult(me.coins, order.payStatus);
        });

        // pay/create_order (form: uid, mid, m_order_id, checksum, pay_amount ...) → PayOrder of a
        // Google Play payment for the app's own unpaid order
        server.route(BILLING + "pay/create_order", call -> {
            Order order = billing(call.store).order(call.require("m_order_id"));
            if (order == null || !order.uid.equals(call.param("uid")) || !order.checksum.equals(call.param("checksum"))) {
                throw call.fail(0, "order not found");
            }
            JsonObject j = new JsonObject();
            j.addProperty("uid", order.uid);
            j.addProperty("mid", billing(call.store).mid);
            j.addProperty("order_id", "GP" + order.orderId);
            j.addProperty("checksum", order.checksum);
            j.addProperty("amount", order.amount());
            return j;
        });

        // pay/check_pay (order_id, mid, data: {packageName, productId, purchaseToken}) → the Play
        // purchase (consumed by the app) pays the order; its token is not checked with Google
        server.route(BILLING + "pay/check_pay", call -> {
            String id = call.require("order_id");
            Order order = id.startsWith("GP") ? billing(call.store).order(id.substring(2)) : null;
            JsonObject data = com.google.gson.JsonParser.parseString(call.require("data")).getAsJsonObject();
            if (order == null || !data.has("purchaseToken") || !order.product.productId.equals(data.get("productId").getAsString())) {
                throw call.fail(0, "purchase does not match the order");
            }
            return markPaid(server, order.orderId).payStatus;
        });

        // monitor/c_start (channel_id, caller_id, callee_id, call_type, biz_type): records the call
        // with its rate; a repeated start of the same channel is accepted as is
        server.route(BILLING + "monitor/c_start", call -> {
            Billing b = billing(call.store);
            Users.User me = Users.of(call.store).authenticate(call);
            synchronized (b) {
                CallRecord c = b.calls.get(call.require("channel_id"));
                if (c == null) {
                    c = newCall(call, b, me);
                    c.startedAt = Users.now();
                } else {
                    party(call, c, me);
                }
            }
            return null;
        });

        // monitor/c_end (channel_id, caller_id, callee_id, call_type, duration s, biz_type): charges
        // the payer rate × started minutes (up to the balance), credits an anchor earner's specie;
        // a repeated end of the same channel charges nothing more
        server.route(BILLING + "monitor/c_end", call -> {
            Billing b = billing(call.store);
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            synchronized (b) {
                CallRecord c = b.calls.get(call.require("channel_id"));
                if (c == null) {
                    c = newCall(call, b, me);
                } else {
                    party(call, c, me);
                }
                if (c.ended()) {
                    return null;
                }
                long now = Users.now();
                int duration = call.intParam("duration", c.startedAt > 0 ? (int) (now - c.startedAt) : -1);
                if (duration < 0) {
                    throw call.fail(0, "missing duration");
                }
                int cost = c.rate * ((duration + 59) / 60);
                synchronized (users) {
                    Users.User payer = users.byUid(c.payerId);
                    c.charged = Math.min(cost, payer.coins);
                    users.addCoins(payer.uid, -c.charged);
                    Users.User earner = users.byUid(c.earnerId);
                    if (earner.isAnchor() && c.charged > 0) {
                        users.addSpecie(earner.uid, c.charged);
                    }
                }
                c.unpaid = cost - c.charged;
                c.duration = duration;
                c.endedAt = now;
                c.bizType = call.param("biz_type", c.bizType);
            }
            return null;
        });
    }

    /**
     * Test hook (no HTTP route): the order is paid. Adds the product's coins or VIP days to its
     * user and ends the first-recharge offer (run_out_once "1"); paying again changes nothing.
     */
    public static Order markPaid(BackendServer server, String orderId) {
        Billing b = billing(server.store);
        Users users = Users.of(server.store);
        synchronized (b) {
            Order order = b.orders.get(orderId);
            if (order == null) {
                throw new IllegalArgumentException("no order " + orderId);
            }
            if (order.payStatus == PAID) {
                return order;
            }
            synchronized (users) {
                Users.User u = users.byUid(order.uid);
                Product p = order.product;
                if (p.kind.equals("vip")) {
                    users.setVip(u.uid, p.days);
                    u.vipId = String.valueOf(p.vipId);
                    u.vipLevel = String.valueOf(p.level);
                } else {
                    users.addCoins(u.uid, p.coins);
                }
                u.runOutOnce = "1";
            }
            order.payStatus = PAID;
            order.paidAt = Users.now();
            return order;
        }
    }

    private static Object createOrder(Call call, String kind) {
        Users users = Users.of(call.store);
        Users.User me = users.authenticate(call);
        Billing b = billing(call.store);
        Product p = b.product(kind, call.require("product_id"));
        if (p == null) {
            throw call.fail(0, "unknown product_id");
        }
        if (p.once && !neverPaid(call, me)) {
            throw call.fail(0, "the first recharge offer is used up");
        }
        String clientType = call.require("client_type");
        Order order;
        synchronized (b) {
            String id = "MO" + b.nextOrder++;
            order = new Order(id, me.uid, p, b.checksum(id, me.uid, p.amount.setScale(2, RoundingMode.HALF_UP).toPlainString()));
            order.clientType = clientType;
            order.phone = call.param("phone_number", me.phone);
            order.payType = call.param("pay_type", "");
            order.payChannel = call.param("pay_channel", "");
            b.orders.put(id, order);
        }
        String amount = order.amount();
        JsonObject j = new JsonObject();
        j.addProperty("m_order_id", order.orderId);
        j.addProperty("mid", b.mid);
        j.addProperty("uid", me.uid);
        j.addProperty("checksum", order.checksum);
        j.addProperty("channel_id", b.channelId);
        j.addProperty("client_type", order.clientType);
        j.addProperty("order_name", p.name);
        j.addProperty("pay_amount", amount);
        j.addProperty("pay_amount_str", amount);
        j.addProperty("unit", b.unit);
        j.addProperty("pay_type", order.payType);
        j.addProperty("pay_channel", order.payChannel);
        j.addProperty("pay_channel_detail", "");
        j.addProperty("phone_number", order.phone);
        j.addProperty("isRealPhone", !order.phone.isEmpty() && !order.phone.equals("7777777777"));
        j.addProperty("vip_id", p.kind.equals("vip") ? String.valueOf(p.vipId) : "");
        j.addProperty("subscription_id", "");
        j.addProperty("callback_url", "");
        j.addProperty("returnUrl", "");
        j.addProperty("userSource", "no_vdm");
        j.addProperty("token", me.token);
        j.addProperty("vdmPhoneNumber", "");
        j.addProperty("country", me.countryCode.toLowerCase());
        return j;
    }

    private static Order ownOrder(Call call, Users.User me, String kind) {
        Order order = billing(call.store).order(call.require("m_order_id"));
        if (order == null || !order.uid.equals(me.uid)) {
            throw call.fail(0, "order not found");
        }
        if (!order.product.kind.equals(kind)) {
            throw call.fail(0, "not a " + kind + " order");
        }
        return order;
    }

    /** A new call record from the request; the empty one of caller_id/callee_id is the caller of the request. */
    private static CallRecord newCall(Call call, Billing b, Users.User me) {
        Users users = Users.of(call.store);
        String callerId = call.param("caller_id", "");
        String calleeId = call.param("callee_id", "");
        if (callerId.isEmpty()) {
            callerId = me.uid;
        } else if (calleeId.isEmpty()) {
            calleeId = me.uid;
        }
        if (!me.uid.equals(callerId) && !me.uid.equals(calleeId)) {
            throw call.fail(0, "not a party of this call");
        }
        Users.User caller = users.byUid(callerId);
        Users.User callee = users.byUid(calleeId);
        if (caller == null || callee == null || caller == callee) {
            throw call.fail(0, "unknown caller_id or callee_id");
        }
        String type = call.require("call_type").toUpperCase();
        int rate = b.rate(type);
        if (rate < 0) {
            throw call.fail(0, "unknown call_type");
        }
        // the user pays the anchor: the callee pays only when an anchor called a user
        Users.User payer = caller.isAnchor() && !callee.isAnchor() ? callee : caller;
        Users.User earner = payer == caller ? callee : caller;
        if (earner.isAnchor() && earner.rate.matches("\\d+")) {
            rate = Integer.parseInt(earner.rate);
        }
        CallRecord c = new CallRecord(call.require("channel_id"), caller.uid, callee.uid, type, payer.uid, earner.uid, rate);
        c.bizType = call.param("biz_type", "");
        b.calls.put(c.channelId, c);
        return c;
    }

    private static void party(Call call, CallRecord c, Users.User me) {
        if (!me.uid.equals(c.callerId) && !me.uid.equals(c.calleeId)) {
            throw call.fail(0, "not a party of this call");
        }
    }

    private static boolean neverPaid(Call call, Users.User me) {
        synchronized (Users.of(call.store)) {
            return "0".equals(me.runOutOnce);
        }
    }

    private static List<Product> products(Billing b) {
        synchronized (b) {
            return new ArrayList<>(b.products);
        }
    }

    private static JsonObject productJson(Product p, Billing b) {
        JsonObject j = new JsonObject();
        j.addProperty("product_id", p.productId);
        j.addProperty("pay_amount", p.amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        j.addProperty("short_pay_amount", p.amount.stripTrailingZeros().toPlainString());
        j.addProperty("origin_amount", p.originAmount.stripTrailingZeros().toPlainString());
        j.addProperty("unit", b.unit);
        j.addProperty("unit_symbol", b.unitSymbol);
        JsonObject ext = new JsonObject();
        if (p.kind.equals("vip")) {
            int weeks = Math.max(1, Math.round(p.days / 7f));
            ext.addProperty("week", String.valueOf(weeks));
            ext.addProperty("week_price", b.unitSymbol + p.amount.divide(BigDecimal.valueOf(weeks), 1, RoundingMode.HALF_UP).toPlainString() + "/week");
            j.addProperty("id", p.vipId);
            j.addProperty("product_name", p.name);
            j.addProperty("level", p.level);
            j.addProperty("duration", String.valueOf(p.days));
            j.addProperty("filter", "");
        } else {
            ext.addProperty("tag", p.bestOffer ? "best_offer" : "normal");
            j.addProperty("coins", p.coins);
            j.addProperty("label", p.label);
        }
        j.addProperty("extends", ext.toString());
        return j;
    }

    private static JsonObject coinResult(int coins, int payStatus) {
        JsonObject j = new JsonObject();
        j.addProperty("coins", coins);
        j.addProperty("pay_status", payStatus);
        return j;
    }

    /** {status, msg, data}: a failure that still carries data the app reads. */
    static Reply envelope(int status, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("msg", msg);
        body.add("data", data);
        return Reply.json(GSON, body);
    }
}
