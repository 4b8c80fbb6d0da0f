package pay.sdk.core.http;

import android.text.TextUtils;
import android.util.Base64;

import com.lanreza.paysdk.pay.model.PayOrder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.network2.ServerSetting;
import c.h.a.core.CipherUtils;
import okhttp3.HttpUrl;

/** The pay SDK's cipher (the app's AES scheme of CipherUtils) for request fields and reply data, and its GET URLs. */
public final class Crypto {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    /** A reply's "data": Base64 of AES/CBC/NoPadding text whose last byte picks the key; null if it does not decrypt. */
    public static String decrypt(String data) {
        return CipherUtils.decrypt(data);
    }

    /**
     * What decrypt reads back: the UTF-8 text zero-padded to 16 bytes, AES/CBC/NoPadding with key = IV
     * = a key of CipherUtils.keyTable, that key's index appended, Base64. Null for empty text or on
     * failure.
     */
    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            int index = CipherUtils.keyTable.keyAt(RANDOM.nextInt(CipherUtils.keyTable.size()));
            byte[] key = CipherUtils.keyTable.get(index).getBytes(StandardCharsets.UTF_8);
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            byte[] sealed = cipher.doFinal(Arrays.copyOf(plain, (plain.length + 15) / 16 * 16));
            byte[] out = Arrays.copyOf(sealed, sealed.length + 1);
            out[sealed.length] = (byte) index;
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The order's phone number (the VDM number first), encrypted; null when the order has none. */
    public static String encrypt(PayOrder order) {
        return encrypt(payment.lib.core.check.Crypto.getPhoneNumber(order));
    }

    /** A stable key for what is stored about the order's phone: the MD5 hex of the number; null without one. */
    public static String orderKey(PayOrder order) {
        String phone = payment.lib.core.check.Crypto.getPhoneNumber(order);
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(phone.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The GET URL of baseUrl + path on the app's host setting, with the fields as its query. */
    public static String buildGetUrl(String baseUrl, String path, Map<String, String> params) {
        HttpUrl.Builder url = HttpUrl.get(ServerSetting.rebase(baseUrl + path)).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return url.build().toString();
    }
}
