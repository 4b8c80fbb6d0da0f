// Part of the backend stand-in for the app's servers: the login backend (captcha, SMS code, phone
// and third-party login, phone binding, logout, avatar) and the login config (country list).
package backend;

import c.h.a.core.CipherUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's login backend (login.account.api.* and c.h.a.api.*, base .../api/accounts/):
 * <ul>
 * <li>recaptcha/get_recaptcha → (encrypted) CaptchaResponse {key, recaptcha}: a captcha key that
 *     sms/send_code takes as recaptcha_token (the app never shows a challenge: it sends
 *     recaptcha "", which is accepted; a non-empty recaptcha must be the key's answer).</li>
 * <li>sms/send_code (phone, national_code, recaptcha_token, recaptcha, sms_hash) → SmsResponse
 *     {status, msg, phone} at the top level (the app parses the whole body, nothing encrypted):
 *     issues a 4-digit code for national_code + phone; the stand-in "sends" it by printing it
 *     (and {@link #smsCode} gives it to tests).</li>
 * <li>account/login (phone, national_code, sms_code), account/third_login (identity_type,
 *     identifier, info_json_b64), account/bind_phone (+ token) → (encrypted) {is_new, userInfo}:
 *     the app reads it as LoginResult/ThirdLoginResult/BindPhoneResult (userInfo → GameCenterUser
 *     with token and yun_xin_token) and again as UserData (SplashLogic, from extraInfo).</li>
 * <li>account/logout (token) → {status, msg}; account/update_avatar (token, avatar_b64) →
 *     (encrypted) UpdateAvatarResult {avatar_url}.</li>
 * <li>api/appconfig/config/get with group=login → (encrypted) ConfigResponse
 *     {lazy_load: {national_code: {countries: [{name, code, mcc, emoji, img}]}}}; other groups go
 *     on to the route registered before (remote config, pay SDK).</li>
 * </ul>
 * Phones come as the app builds them ("+91" + number, national_code "+91"); they are kept as
 * digits without the country code, national codes as digits ("91"), as in {@link Users}.
 *
 * <p>Failures use the statuses whose msg the app shows (ThirdLoginManager.getErrorMessage: 0 and
 * 4001-4008) and 4009 for a dead token (PhoneBindCallback then drops the stored user): 4001 captcha
 * key unknown or expired, 4002 code asked again too soon, 4003 wrong code, 4005 no live code
 * (never sent, expired, or too many wrong tries), 4006 phone bound to another account, 4007
 * unsupported country code or bad phone number, 4008 bad third-party login data.
 *
 * <p>Encrypted replies: data is a Base64 string that the app's c.h.a.core.CipherUtils.decrypt reads
 * (AES/CBC/NoPadding, zero padded, key and IV from CipherUtils.keyTable at the index of the last
 * byte). {@link #encrypt} takes the key from CipherUtils.keyTable and checks each reply with
 * CipherUtils.decrypt. A request_data field (the app's encrypted parameters) is read with
 * CipherUtils.decrypt and merged into the fields. The sign field is not checked (the login
 * requests' BaseRequest with its salt is not in the app's sources).
 */
public final class LoginRoutes {
    static final String BASE = "/api/accounts/";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    private LoginRoutes() {
    }

    /** A code sent by sms/send_code. */
    static final class SmsCode {
        final String code;
        final long sentAt;
        int wrongTries;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    /** A captcha key from get_recaptcha: its answer and the phone it was first used for. */
    static final class Captcha {
        final String answer;
        final long issuedAt;
        String phoneKey;

        Captcha(String answer, long issuedAt) {
            this.answer = answer;
            this.issuedAt = issuedAt;
        }
    }

    /** The login state: country list (login.json), captcha keys, SMS codes by "code:phone". */
    public static final class Logins {
        public final JsonArray countries;
        final int codeLength;
        final long codeValidMs;
        final long resendMs;
        final int maxTries;
        final long captchaValidMs;
        final Map<String, Captcha> captchas = new HashMap<>();
        final Map<String, SmsCode> codes = new LinkedHashMap<>();

        Logins(JsonObject seed) {
            countries = seed.getAsJsonArray("countries");
            JsonObject sms = seed.getAsJsonObject("sms");
            codeLength = sms.get("code_length").getAsInt();
            codeValidMs = sms.get("valid_seconds").getAsLong() * 1000;
            resendMs = sms.get("resend_seconds").getAsLong() * 1000;
            maxTries = sms.get("max_tries").getAsInt();
            captchaValidMs = seed.getAsJsonObject("captcha").get("valid_seconds").getAsLong() * 1000;
        }

        synchronized boolean knowsNationalCode(String digits) {
            for (JsonElement e : countries) {
                if (digits(e.getAsJsonObject().get("mcc").getAsString()).equals(digits)) {
                    return true;
                }
            }
            return false;
        }

        synchronized String newCaptcha() {
            long now = System.currentTimeMillis();
            captchas.values().removeIf(c -> now - c.issuedAt > captchaValidMs);
            codes.values().removeIf(c -> now - c.sentAt > codeValidMs);
            String key = hex(12);
            StringBuilder answer = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                answer.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
            }
            captchas.put(key, new Captcha(answer.toString(), now));
            return key;
        }

        /** Issues a code for the phone (key "nationalCode:phone"), checking the captcha key and the resend wait. */
        synchronized String send(Call call, String phoneKey, String captchaKey, String answer) {
            long now = System.currentTimeMillis();
            Captcha captcha = captchas.get(captchaKey);
            if (captcha == null || now - captcha.issuedAt > captchaValidMs) {
                captchas.remove(captchaKey);
                throw call.fail(4001, "Verification expired, please try again");
            }
            if (captcha.phoneKey != null && !captcha.phoneKey.equals(phoneKey)) {
                throw call.fail(4001, "Verification does not match this phone number, please try again");
            }
            if (!answer.isEmpty() && !answer.equalsIgnoreCase(captcha.answer)) {
                throw call.fail(4001, "Wrong verification characters");
            }
            SmsCode last = codes.get(phoneKey);
            if (last != null && now - last.sentAt < resendMs) {
                throw call.fail(4002, "Please wait " + ((resendMs - (now - last.sentAt)) / 1000 + 1) + " seconds before asking for a new code");
            }
            captcha.phoneKey = phoneKey;
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < codeLength; i++) {
                code.append(RANDOM.nextInt(10));
            }
            codes.put(phoneKey, new SmsCode(code.toString(), now));
            return code.toString();
        }

        /** Takes the live code of the phone if it is the given one; a wrong or dead code fails the call. */
        synchronized void useCode(Call call, String phoneKey, String given) {
            SmsCode sent = codes.get(phoneKey);
            if (sent == null || System.currentTimeMillis() - sent.sentAt > codeValidMs || sent.wrongTries >= maxTries) {
                throw call.fail(4005, "The verification code has expired, please get a new one");
            }
            if (!sent.code.equals(given.trim())) {
                sent.wrongTries++;
                throw call.fail(4003, "Incorrect verification code");
            }
            codes.remove(phoneKey);
        }

        /** The live code sent to a phone (national code and number as the app sends them), or null. */
        public synchronized String codeFor(String nationalCode, String phone) {
            String code = digits(nationalCode);
            SmsCode sent = codes.get(code + ":" + localNumber(code, phone));
            return sent == null ? null : sent.code;
        }
    }

    public static Logins logins(Store store) {
        return store.part(Logins.class, "login", Logins::new);
    }

    /** The live SMS code of a phone, for tests (what the user would read from the SMS). */
    public static String smsCode(Store store, String nationalCode, String phone) {
        return logins(store).codeFor(nationalCode, phone);
    }

    public static void register(BackendServer server) {
        // recaptcha/get_recaptcha → {key, recaptcha}, encrypted
        server.route(BASE + "recaptcha/get_recaptcha", call -> {
            Logins logins = logins(call.store);
            String key = logins.newCaptcha();
            JsonObject out = new JsonObject();
            out.addProperty("key", key);
            synchronized (logins) {
                out.addProperty("recaptcha", logins.captchas.get(key).answer);
            }
            return encrypt(out);
        });

        // sms/send_code (phone, national_code, recaptcha_token, recaptcha) → {status, msg, phone}
        server.route(BASE + "sms/send_code", call -> {
            readRequestData(call);
            Logins logins = logins(call.store);
            String nationalCode = nationalCode(call, logins);
            String phone = phone(call, nationalCode);
            String code = logins.send(call, nationalCode + ":" + phone, call.require("recaptcha_token"), call.param("recaptcha", ""));
            System.out.println("[backend sms] +" + nationalCode + " " + phone + ": your code is " + code);
            JsonObject out = new JsonObject();
            out.addProperty("status", 1);
            out.addProperty("msg", "success");
            out.addProperty("phone", call.param("phone"));
            return Reply.json(GSON, out);
        });

        // account/login (phone, national_code, sms_code) → {is_new, userInfo}, encrypted
        server.route(BASE + "account/login", call -> {
            readRequestData(call);
            Logins logins = logins(call.store);
            String nationalCode = nationalCode(call, logins);
            String phone = phone(call, nationalCode);
            logins.useCode(call, nationalCode + ":" + phone, call.require("sms_code"));
            Users users = Users.of(call.store);
            return encrypt(userData(call, users, users.createOrFindByPhone(nationalCode, phone)));
        });

        // account/third_login (identity_type google|facebook, identifier, info_json_b64 = Base64 of
        // the account JSON: displayName/photoUrl (Google) or name/profilePictureUri (Facebook))
        server.route(BASE + "account/third_login", call -> {
            readRequestData(call);
            String type = call.require("identity_type");
            String id = call.require("identifier");
            if (!type.equals("google") && !type.equals("facebook")) {
                throw call.fail(4008, "Unsupported login type " + type);
            }
            JsonObject info;
            try {
                info = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.require("info_json_b64")), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException bad) {
                throw call.fail(4008, "Unreadable account information");
            }
            if (info.has("id") && !info.get("id").getAsString().equals(id)) {
                throw call.fail(4008, "Account information does not match the identifier");
            }
            String name = firstString(info, "displayName", "name");
            String avatar = firstString(info, "photoUrl", "profilePictureUri");
            Users users = Users.of(call.store);
            return encrypt(userData(call, users, users.createOrFindByThird(type, id, name, avatar)));
        });

        // account/bind_phone (phone, national_code, sms_code, token) → {is_new, userInfo}, encrypted
        server.route(BASE + "account/bind_phone", call -> {
            readRequestData(call);
            Users users = Users.of(call.store);
            Users.User me = tokenUser(call, users);
            Logins logins = logins(call.store);
            String nationalCode = nationalCode(call, logins);
            String phone = phone(call, nationalCode);
            synchronized (users) {
                for (Users.User u : users.all()) {
                    if (u != me && u.phone.equals(phone) && u.nationalCode.equals(nationalCode)) {
                        throw call.fail(4006, "This phone number is already bound to another account");
                    }
                }
                logins.useCode(call, nationalCode + ":" + phone, call.require("sms_code"));
                me.phone = phone;
                me.nationalCode = nationalCode;
            }
            return encrypt(userData(call, users, me));
        });

        // account/logout (token) → {status, msg}: the token stops working
        server.route(BASE + "account/logout", call -> {
            readRequestData(call);
            if (!Users.of(call.store).logout(call.require("token"))) {
                throw call.fail(4009, "Token invalid, please log in again");
            }
            return null;
        });

        // account/update_avatar (token, avatar_b64) → {avatar_url}, encrypted; the image is stored
        // and becomes the user's avatar
        server.route(BASE + "account/update_avatar", call -> {
            readRequestData(call);
            Users users = Users.of(call.store);
            Users.User me = tokenUser(call, users);
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(call.require("avatar_b64"));
            } catch (IllegalArgumentException bad) {
                throw call.fail(0, "The picture could not be read");
            }
            String type = imageType(image);
            if (type == null) {
                throw call.fail(0, "The file is not a picture");
            }
            if (image.length >= 2 * 1024 * 1024) {
                throw call.fail(0, "The picture is too large");
            }
            String path = users.putMedia(image, type);
            users.setAvatar(me.uid, path);
            JsonObject out = new JsonObject();
            out.addProperty("avatar_url", Users.absolute(path, Users.base(call)));
            out.addProperty("msg", "success");
            return encrypt(out);
        });

        // api/appconfig/config/get: group=login here, other groups on to the earlier route
        BackendServer.Route prev = server.routeFor(DeviceRoutes.CONFIG_PATH);
        server.route(DeviceRoutes.CONFIG_PATH, call -> {
            Map<String, String> fields = new LinkedHashMap<>(call.params);
            if (!fields.containsKey("group")) {
                fields.putAll(requestData(call));
            }
            if (!"login".equals(fields.get("group"))) {
                if (prev == null) {
                    throw call.fail(0, "unknown config group " + fields.get("group"));
                }
                return prev.handle(call);
            }
            Logins logins = logins(call.store);
            JsonObject nationalCode = new JsonObject();
            synchronized (logins) {
                nationalCode.add("countries", logins.countries.deepCopy());
            }
            JsonObject lazyLoad = new JsonObject();
            lazyLoad.add("national_code", nationalCode);
            JsonObject out = new JsonObject();
            out.add("lazy_load", lazyLoad);
            return encrypt(out);
        });
    }

    // ---- the reply the login callbacks and SplashLogic read ----

    private static JsonObject userData(Call call, Users users, Users.User u) {
        JsonObject out = new JsonObject();
        synchronized (users) {
            users.yunXinToken(u);
            out.addProperty("is_new", u.newUser ? "1" : "0");
            out.add("userInfo", users.selfInfo(u, Users.base(call)));
        }
        return out;
    }

    private static Users.User tokenUser(Call call, Users users) {
        Users.User u = users.byToken(call.require("token"));
        if (u == null) {
            throw call.fail(4009, "Token invalid, please log in again");
        }
        return u;
    }

    // ---- phones ----

    private static String nationalCode(Call call, Logins logins) {
        String digits = digits(call.require("national_code"));
        if (digits.isEmpty() || !logins.knowsNationalCode(digits)) {
            throw call.fail(4007, "This country code is not supported");
        }
        return digits;
    }

    /** The number without the country code: "+919800000001", "+91 98000 00001" or "9800000001" → "9800000001". */
    private static String phone(Call call, String nationalCode) {
        String raw = call.require("phone").trim();
        String phone = localNumber(nationalCode, raw);
        if (phone.length() < 4 || phone.length() > 15) {
            throw call.fail(4007, "Please enter a valid phone number");
        }
        return phone;
    }

    private static String localNumber(String nationalCode, String phone) {
        String code = digits(nationalCode);
        String raw = phone.trim();
        String all = digits(raw);
        boolean prefixed = raw.startsWith("+") || raw.startsWith("00");
        if (raw.startsWith("00")) {
            all = all.substring(2);
        }
        String rest = raw.replaceFirst("^(\\+|00)", "");
        boolean separated = rest.startsWith(code) && rest.length() > code.length() && !Character.isDigit(rest.charAt(code.length()));
        return (prefixed || separated) && all.startsWith(code) ? all.substring(code.length()) : all;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    // ---- the app's cipher (c.h.a.core.CipherUtils) ----

    /**
     * The reply's data as c.h.a.core.CipherUtils.decrypt reads it: the JSON zero-padded to 16 bytes,
     * AES/CBC/NoPadding with key = IV = CipherUtils.keyTable[i], the index i appended as the last
     * byte, Base64. Checked with CipherUtils.decrypt before it goes out.
     */
    static String encrypt(JsonElement plain) throws Exception {
        String json = plain.toString();
        try {
            int index = CipherUtils.keyTable.keyAt(RANDOM.nextInt(CipherUtils.keyTable.size()));
            byte[] key = CipherUtils.keyTable.get(index).getBytes(StandardCharsets.UTF_8);
            byte[] text = json.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[(text.length + 15) / 16 * 16];
            System.arraycopy(text, 0, padded, 0, text.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            byte[] sealed = cipher.doFinal(padded);
            byte[] out = new byte[sealed.length + 1];
            System.arraycopy(sealed, 0, out, 0, sealed.length);
            out[sealed.length] = (byte) index;
            String data = Base64.getEncoder().encodeToString(out);
            if (!json.equals(CipherUtils.decrypt(data))) {
                throw new IllegalStateException("CipherUtils.decrypt does not read the encrypted reply back");
            }
            return data;
        } catch (LinkageError e) {
            throw new IllegalStateException("c.h.a.core.CipherUtils cannot load here (it needs the Android runtime, e.g. Robolectric): " + e, e);
        }
    }

    /** The fields of an encrypted request_data (CipherUtils.decrypt, a JSON object), or none. */
    private static Map<String, String> requestData(Call call) {
        Map<String, String> out = new LinkedHashMap<>();
        String data = call.param("request_data");
        if (data == null || data.isEmpty()) {
            return out;
        }
        try {
            String json = CipherUtils.decrypt(data);
            if (json != null) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                    out.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } catch (RuntimeException | LinkageError unreadable) {
            // not the login cipher: left to the route to find its fields missing
        }
        return out;
    }

    private static void readRequestData(Call call) {
        call.params.putAll(requestData(call));
    }

    // ---- helpers ----

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        return null;
    }

    private static String firstString(JsonObject j, String... keys) {
        for (String k : keys) {
            if (j.has(k) && j.get(k).isJsonPrimitive() && !j.get(k).getAsString().isEmpty()) {
                return j.get(k).getAsString();
            }
        }
        return "";
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
