// Part of the backend stand-in for the app's servers: the pay SDK's servers (pay gateway, pay config,
// lobby, pay log) and the Cashfree web pay page.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import c.h.a.core.CipherUtils;

/**
 * The servers of the app's third-party pay SDK (com.lanreza.paysdk, app.pay, pay.*, p.a.*), state
 * in {@link PaySdk} (paysdk.json) over the app's orders of {@link PaymentRoutes}:
 * <ul>
 * <li>Pay gateway .../api/pay/: pay/get_pay_type_v2, pay/order (a Cashfree web payment for an
 *     app order), callback/sdk_callback, pay/get_bank_card_list, pay/del_bank_card.</li>
 * <li>Pay config .../api/appconfig/config/get for the groups in paysdk.json (wallets_v2,
 *     pay_home_v2, netbanking_*): {lazy_load: {group: "json"}}; other groups go to the route
 *     registered before (DeviceRoutes' remote config).</li>
 * <li>Lobby: api/user/get_phone (GET partner, uid, sign_zz), api/general/area_list (uid, partner).</li>
 * <li>Pay log host: /log (log_data, log_id, request_time).</li>
 * <li>The Cashfree web pay page /bjcl3e (test /iz4mhl): reports the payment's state to the app's
 *     JS bridge CashfreeWebJS.payResult; it takes no payment, so an open order is reported PENDING.</li>
 * </ul>
 * Encrypted replies: the app's pay requests that decrypt "data" with pay.sdk.core.http.Crypto.decrypt
 * (PayOptionRequest for get_pay_type_v2, CardListRequest for get_bank_card_list, and Wallets-,
 * NetBanking- and HomeConfigRequest for the config groups) get it from {@link LoginRoutes#encrypt},
 * the scheme of Crypto.encrypt on c.h.a.core.CipherUtils' keys, checked with CipherUtils.decrypt
 * (which Crypto.decrypt calls). Crypto itself is not called: it needs PayOrder, which does not
 * compile yet. The other replies (pay/order, sdk_callback, del_bank_card, get_phone, area_list,
 * /log) go to the plain parser of the app's BaseRequest and stay plain JSON. get_bank_card_list's
 * phone_number comes as Crypto.encrypt of the number and is read with CipherUtils.decrypt.
 * CipherUtils needs the Android runtime (it works under Robolectric). The sign field of the app's
 * BaseRequest is not checked.
 * A gateway payment stays open until a test calls {@link #markPaid}.
 */
public final class PaySdkRoutes {
    static final String GATEWAY = "/api/pay/";
    static final String[] WEB_PAY_PATHS = {"/bjcl3e", "/iz4mhl"};
    /** OrderResponse.STATUS_ORDER_FAIL: the order itself is wrong (the SDK shows an order error). */
    public static final int ORDER_FAIL = -501;
    private static final Gson GSON = new Gson();

    private PaySdkRoutes() {
    }

    /** A gateway payment of an app order (pay/order): orderId is the gateway's, mOrderId the app's. */
    public static final class Payment {
        public final String orderId;
        public final String mOrderId;
        public final String uid;
        public final String amount;
        public String currency = "";
        public String payType = "";
        public String payChannel = "";
        public String phone = "";
        public String customerName = "";
        public String orderNote = "";
        public String returnUrl = "";
        public String notifyUrl = "";
        public final long createdAt = Users.now();
        public boolean paid;
        /** What the SDK reported through callback/sdk_callback, oldest first: {time, data}. */
        public final List<JsonObject> reports = new ArrayList<>();

        Payment(String orderId, String mOrderId, String uid, String amount) {
            this.orderId = orderId;
            this.mOrderId = mOrderId;
            this.uid = uid;
            this.amount = amount;
        }
    }

    /** Gateway settings, pay types by location, config groups, saved cards, areas, payments and logs. */
    public static final class PaySdk {
        final String appId;
        final String secret;
        final String signSalt;
        final JsonObject payTypes;
        final JsonObject configGroups;
        final List<String> areas = new ArrayList<>();
        /** Saved cards by "phone|pay_type": {card_id, masked_card, name}. */
        final Map<String, List<JsonObject>> cards = new LinkedHashMap<>();
        final Map<String, Payment> payments = new LinkedHashMap<>();
        /** Pay log reports, oldest first: {time, fields}; one per log_id. */
        public final List<JsonObject> logs = new ArrayList<>();
        final Set<String> logIds = new HashSet<>();
        long nextPayment;

        PaySdk(JsonObject seed) {
            JsonObject g = seed.getAsJsonObject("gateway");
            appId = g.get("app_id").getAsString();
            secret = g.get("secret").getAsString();
            signSalt = g.get("sign_salt").getAsString();
            payTypes = seed.getAsJsonObject("pay_types");
            configGroups = seed.getAsJsonObject("config_groups");
            nextPayment = seed.get("next_tx").getAsLong();
            for (JsonElement e : seed.getAsJsonArray("areas")) {
                areas.add(e.getAsString());
            }
            for (JsonElement e : seed.getAsJsonArray("cards")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                String key = c.remove("phone").getAsString() + "|" + c.remove("pay_type").getAsString();
                cards.computeIfAbsent(key, k -> new ArrayList<>()).add(c);
            }
        }

        public synchronized Payment payment(String orderId) {
            return orderId == null ? null : payments.get(orderId);
        }

        public synchronized List<Payment> payments() {
            return new ArrayList<>(payments.values());
        }

        /** The saved cards of a phone for a pay type ("cashfree"). */
        public synchronized List<JsonObject> cards(String phone, String payType) {
            return new ArrayList<>(cards.getOrDefault(phone + "|" + payType, new ArrayList<>()));
        }

        boolean knownPayType(String payType) {
            for (Map.Entry<String, JsonElement> e : payTypes.entrySet()) {
                JsonObject t = e.getValue().getAsJsonObject();
                if (t.get("pay_type").getAsString().equals(payType)) {
                    return true;
                }
                for (JsonElement o : t.getAsJsonArray("ext")) {
                    if (o.getAsJsonObject().get("pay_type").getAsString().equals(payType)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The Cashfree order signature: base64 HMAC-SHA256 of the fields' key+value in key order. */
        String sign(Payment p) {
            Map<String, String> fields = new TreeMap<>();
            fields.put("appId", appId);
            fields.put("orderId", p.orderId);
            fields.put("orderAmount", p.amount);
            fields.put("orderCurrency", p.currency);
            fields.put("customerName", p.customerName);
            fields.put("customerPhone", p.phone);
            fields.put("orderNote", p.orderNote);
            fields.put("returnUrl", p.returnUrl);
            fields.put("notifyUrl", p.notifyUrl);
            StringBuilder text = new StringBuilder();
            fields.forEach((k, v) -> text.append(k).append(v));
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                return Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static PaySdk paySdk(Store store) {
        return store.part(PaySdk.class, "paysdk", PaySdk::new);
    }

    public static void register(BackendServer server) {
        // pay/get_pay_type_v2 (mid, channel_id, location) → PayOptionData {pay_type, ext: [{opt, code, pay_type}]}
        server.route(GATEWAY + "pay/get_pay_type_v2", call -> {
            merchant(call, 0);
            JsonObject types = paySdk(call.store).payTypes;
            String location = call.param("location", "in").toLowerCase();
            if (!types.has(location)) {
                throw call.fail(0, "no pay type for location " + location);
            }
            return encrypt(types.get(location));
        });

        // pay/order (m_order_id, uid, pay_amount, unit, checksum, mid, pay_type, client_type,
        // phone_number | vdm_phone_number, order_name, callback_url, return_url, pay_channel ...)
        // → OrderCashfreeWebResponse: a new open gateway payment of an unpaid app order
        server.route(GATEWAY + "pay/order", PaySdkRoutes::order);

        // callback/sdk_callback (mid, order_id, data {txStatus, txMsg, paymentMode}): what the web
        // page told the app, recorded on the payment; it does not pay it
        server.route(GATEWAY + "callback/sdk_callback", call -> {
            merchant(call, 0);
            PaySdk sdk = paySdk(call.store);
            JsonObject report = new JsonObject();
            report.addProperty("time", Users.now());
            try {
                report.add("data", JsonParser.parseString(call.param("data", "{}")));
            } catch (RuntimeException notJson) {
                throw call.fail(0, "data is not JSON");
            }
            synchronized (sdk) {
                Payment p = sdk.payments.get(call.require("order_id"));
                if (p == null) {
                    throw call.fail(0, "order not found");
                }
                p.reports.add(report);
            }
            return null;
        });

        // pay/get_bank_card_list (mid, phone_number encrypted, pay_type) → the saved cards
        // [{card_id, masked_card, name}], encrypted
        server.route(GATEWAY + "pay/get_bank_card_list", call -> {
            merchant(call, 0);
            String phone = decrypt(call.require("phone_number"));
            if (phone == null || phone.isEmpty()) {
                throw call.fail(0, "phone_number does not decrypt");
            }
            return encrypt(GSON.toJsonTree(paySdk(call.store).cards(phone(phone), call.require("pay_type"))));
        });

        // pay/del_bank_card (mid, phone_number, card_id, pay_type) → {status, msg}
        server.route(GATEWAY + "pay/del_bank_card", call -> {
            merchant(call, 0);
            PaySdk sdk = paySdk(call.store);
            String cardId = call.require("card_id");
            synchronized (sdk) {
                List<JsonObject> list = sdk.cards.get(phone(call) + "|" + call.require("pay_type"));
                if (list == null || !list.removeIf(c -> c.get("card_id").getAsString().equals(cardId))) {
                    throw call.fail(0, "card not found");
                }
            }
            return null;
        });

        // config/get (group): the pay SDK's groups as {lazy_load: {group: "<json>"}}, encrypted; the rest as before
        BackendServer.Route previous = server.routeFor(DeviceRoutes.CONFIG_PATH);
        server.route(DeviceRoutes.CONFIG_PATH, call -> {
            JsonObject groups = paySdk(call.store).configGroups;
            String group = call.param("group", "");
            if (!groups.has(group)) {
                if (previous == null) {
                    throw call.fail(0, "unknown config group " + group);
                }
                return previous.handle(call);
            }
            JsonObject lazy = new JsonObject();
            synchronized (paySdk(call.store)) {
                lazy.addProperty(group, groups.get(group).toString());
            }
            JsonObject data = new JsonObject();
            data.add("lazy_load", lazy);
            return encrypt(data);
        });

        // api/user/get_phone (GET partner = mid, uid, sign_zz = sha256 hex of the user's token +
        // the sign salt) → {phone}
        server.route("/api/user/get_phone", call -> {
            merchant(call, 0, call.require("partner"));
            Users users = Users.of(call.store);
            Users.User u = users.byUid(call.require("uid"));
            if (u == null) {
                throw call.fail(0, "user not found");
            }
            synchronized (users) {
                if (u.token == null || !sha256Hex(u.token + paySdk(call.store).signSalt).equals(call.require("sign_zz"))) {
                    throw call.fail(-1, "sign invalid");
                }
                if (u.phone.isEmpty()) {
                    throw call.fail(0, "no phone number");
                }
                JsonObject out = new JsonObject();
                out.addProperty("phone", u.phone);
                return out;
            }
        });

        // api/general/area_list (uid, partner = mid) → the states for the PAN card form [{value}]
        server.route("/api/general/area_list", call -> {
            merchant(call, 0, call.require("partner"));
            if (Users.of(call.store).byUid(call.require("uid")) == null) {
                throw call.fail(0, "user not found");
            }
            JsonArray out = new JsonArray();
            for (String area : paySdk(call.store).areas) {
                JsonObject a = new JsonObject();
                a.addProperty("value", area);
                out.add(a);
            }
            return out;
        });

        // the pay log host: /log (log_data, log_id, request_time), kept once per log_id (the SDK retries)
        server.route("/log", call -> {
            PaySdk sdk = paySdk(call.store);
            String logId = call.require("log_id");
            JsonObject fields = new JsonObject();
            call.params.forEach(fields::addProperty);
            JsonObject entry = new JsonObject();
            entry.addProperty("time", Users.now());
            entry.add("fields", fields);
            synchronized (sdk) {
                if (sdk.logIds.add(logId)) {
                    sdk.logs.add(entry);
                }
            }
            return null;
        });

        // the Cashfree web pay page, loaded by the app's WebView with the X-CLIENT-PARAMS header
        for (String path : WEB_PAY_PATHS) {
            server.route(path, PaySdkRoutes::webPayPage);
        }
    }

    /**
     * Test hook (no HTTP route): the gateway payment (its orderId from pay/order) or the app order
     * (m_order_id) is paid; the app order gets its coins or VIP days through {@link PaymentRoutes#markPaid}.
     */
    public static PaymentRoutes.Order markPaid(BackendServer server, String orderId) {
        PaySdk sdk = paySdk(server.store);
        String mOrderId = orderId;
        synchronized (sdk) {
            Payment p = sdk.payments.get(orderId);
            if (p != null) {
                p.paid = true;
                mOrderId = p.mOrderId;
            }
        }
        return PaymentRoutes.markPaid(server, mOrderId);
    }

    private static Object order(Call call) {
        PaymentRoutes.Billing billing = merchant(call, ORDER_FAIL);
        PaySdk sdk = paySdk(call.store);
        PaymentRoutes.Order order = billing.order(call.require("m_order_id"));
        if (order == null || !order.uid.equals(call.param("uid"))) {
            throw call.fail(ORDER_FAIL, "order not found");
        }
        if (!order.checksum.equals(call.param("checksum"))) {
            throw call.fail(ORDER_FAIL, "checksum mismatch");
        }
        if (!sameAmount(order.amount(), call.param("pay_amount", "")) || !billing.unit.equals(call.param("unit", billing.unit))) {
            throw call.fail(ORDER_FAIL, "amount does not match the order");
        }
        if (order.payStatus == PaymentRoutes.PAID) {
            throw call.fail(ORDER_FAIL, "order already paid");
        }
        String payType = call.require("pay_type");
        if (!sdk.knownPayType(payType)) {
            throw call.fail(0, "pay type not supported: " + payType);
        }
        String phone = Users.firstOf(call.param("phone_number"), call.param("vdm_phone_number"));
        if (phone.isEmpty()) {
            throw call.fail(0, "phone number required");
        }
        Users.User user = Users.of(call.store).byUid(order.uid);
        Payment p;
        synchronized (sdk) {
            p = new Payment("CF" + sdk.nextPayment++, order.orderId, order.uid, order.amount());
            p.currency = billing.unit;
            p.payType = payType;
            p.payChannel = call.param("pay_channel", "");
            p.phone = phone;
            p.customerName = user.nickname;
            p.orderNote = call.param("order_name", order.product.name);
            p.returnUrl = call.param("return_url", "");
            p.notifyUrl = call.param("callback_url", "");
            sdk.payments.put(p.orderId, p);
        }
        JsonObject j = new JsonObject();
        j.addProperty("appId", sdk.appId);
        j.addProperty("orderId", p.orderId);
        j.addProperty("orderAmount", p.amount);
        j.addProperty("orderCurrency", p.currency);
        j.addProperty("customerName", p.customerName);
        j.addProperty("customerPhone", p.phone);
        j.addProperty("customerEmail", "");
        j.addProperty("orderNote", p.orderNote);
        j.addProperty("returnUrl", p.returnUrl);
        j.addProperty("notifyUrl", p.notifyUrl);
        j.addProperty("signature", sdk.sign(p));
        j.addProperty("token", Users.md5((p.orderId + sdk.secret).getBytes(StandardCharsets.UTF_8)));
        return j;
    }

    /**
     * The web pay page: finds the payment named by X-CLIENT-PARAMS (appId, orderId and signature
     * must be the gateway's) and hands CashfreeWebJS.payResult its state: SUCCESS once paid,
     * otherwise PENDING (not completed); FAILED for a request that names no valid payment.
     */
    private static Object webPayPage(Call call) {
        PaySdk sdk = paySdk(call.store);
        Payment p = null;
        try {
            JsonObject params = JsonParser.parseString(call.headers.getOrDefault("x-client-params", "")).getAsJsonObject();
            Payment found = sdk.payment(params.get("orderId").getAsString());
            if (found != null && sdk.appId.equals(params.get("appId").getAsString())
                    && sdk.sign(found).equals(params.get("signature").getAsString())) {
                p = found;
            }
        } catch (RuntimeException noOrBadParams) {
            // no valid payment named: reported FAILED below
        }
        JsonObject result = new JsonObject();
        String title;
        if (p == null) {
            result.addProperty("txStatus", "FAILED");
            result.addProperty("txMsg", "Invalid payment request");
            title = "Payment request not valid";
        } else {
            PaymentRoutes.Order order = PaymentRoutes.billing(call.store).order(p.mOrderId);
            boolean paid = p.paid || (order != null && order.payStatus == PaymentRoutes.PAID);
            result.addProperty("orderId", p.orderId);
            result.addProperty("orderAmount", p.amount);
            result.addProperty("txStatus", paid ? "SUCCESS" : "PENDING");
            result.addProperty("txMsg", paid ? "Payment received" : "Payment not completed");
            title = "Order " + p.orderId + ": " + p.amount + " " + p.currency;
        }
        result.addProperty("paymentMode", "");
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Payment</title></head>\n"
                + "<body><h3>" + escape(title) + "</h3><p>" + escape(result.get("txMsg").getAsString()) + "</p>\n"
                + "<script>\nvar result = " + GSON.toJson(result) + ";\n"
                + "window.onload = function () {\n"
                + "  if (window.CashfreeWebJS && window.CashfreeWebJS.payResult) {\n"
                + "    window.CashfreeWebJS.payResult(JSON.stringify(result));\n"
                + "  }\n};\n</script></body></html>\n";
        return Reply.text("text/html; charset=utf-8", html);
    }

    /** The app orders' merchant when mid (or the given partner) is its mid; otherwise the call fails with failStatus. */
    private static PaymentRoutes.Billing merchant(Call call, int failStatus) {
        return merchant(call, failStatus, call.param("mid", ""));
    }

    private static PaymentRoutes.Billing merchant(Call call, int failStatus, String mid) {
        PaymentRoutes.Billing billing = PaymentRoutes.billing(call.store);
        if (!billing.mid.equals(mid)) {
            throw call.fail(failStatus, "unknown mid");
        }
        return billing;
    }

    /** A reply's data as the app's pay requests decrypt it (pay.sdk.core.http.Crypto.decrypt = CipherUtils.decrypt). */
    static String encrypt(JsonElement plain) throws Exception {
        return LoginRoutes.encrypt(plain);
    }

    /** A field the SDK sent as pay.sdk.core.http.Crypto.encrypt of its text, read as Crypto.decrypt reads it. */
    private static String decrypt(String field) {
        try {
            return CipherUtils.decrypt(field);
        } catch (LinkageError e) {
            throw new IllegalStateException("c.h.a.core.CipherUtils cannot load here (it needs the Android runtime, e.g. Robolectric): " + e, e);
        }
    }

    /** phone_number: a plain number, or a JSON order carrying phone_number / vdmPhoneNumber. */
    private static String phone(Call call) {
        return phone(call.require("phone_number"));
    }

    private static String phone(String raw) {
        String phone = raw.trim();
        if (phone.startsWith("{")) {
            try {
                JsonObject order = JsonParser.parseString(phone).getAsJsonObject();
                for (String key : new String[] {"phone_number", "phoneNumber", "vdmPhoneNumber"}) {
                    if (order.has(key) && !order.get(key).getAsString().isEmpty()) {
                        return order.get(key).getAsString();
                    }
                }
            } catch (RuntimeException notJson) {
                // taken as it is
            }
        }
        return phone;
    }

    private static boolean sameAmount(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
