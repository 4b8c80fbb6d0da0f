package app.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import app.base.service.locator.core.ISPService;
import app.channel.api.ActivationInfoProvider;
import app.channel.contract.ParamProvider2;
import app.channel.contract.ParamValue;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers of the channel module: its prefs ("channel.pre"), the APK path, and the reading of
 * channel texts (Base64 decoding, name=value pairs, {name} placeholders).
 */
public final class Logger {
    private static final Pattern BASE64 = Pattern.compile("^[A-Za-z0-9+/]+={0,2}$");

    private static Context context() {
        return ISPService.getContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences("channel.pre", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The path of the installed APK, or null when it cannot be had.
     */
    public static String getApkPath() {
        try {
            return context().getApplicationInfo().sourceDir;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True for Base64 text (whole groups of four from the Base64 alphabet), as encoded channel
     * texts are; plain texts carry separators such as ':', '`' or '&' that Base64 has not.
     */
    public static boolean isEncoded(String text) {
        return !TextUtils.isEmpty(text) && text.length() % 4 == 0 && BASE64.matcher(text).matches();
    }

    /**
     * The Base64 text decoded as UTF-8; text that does not decode comes back as it is.
     */
    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The placeholder values of the activation's ParamProvider2; empty when it has none.
     */
    public static List<ParamValue> getParamValues() {
        ActivationInfoProvider info = ISPService.getService(ActivationInfoProvider.class);
        ParamProvider2 provider = info != null ? info.getParamProvider() : null;
        List<ParamValue> values = provider != null ? provider.get() : null;
        return values != null ? values : new ArrayList<>();
    }

    /**
     * Puts each value in for its {name} placeholder in the text.
     */
    public static String replaceParams(String text, List<ParamValue> values) {
        if (TextUtils.isEmpty(text) || values == null) {
            return text;
        }
        for (ParamValue value : values) {
            String placeholder = "{" + value.getName() + "}";
            if (text.contains(placeholder)) {
                String resolved = value.resolve(value.getName());
                text = text.replace(placeholder, resolved != null ? resolved : "");
            }
        }
        return text;
    }

    /**
     * Splits "a=1`b=2" style text (pair and key separators given) into a map; values are URL
     * decoded when asked, then get their placeholders filled. Pairs without a key are skipped.
     */
    public static Map<String, String> parseParams(String text, char pairSeparator, char keySeparator,
                                                  boolean urlDecode, List<ParamValue> values) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(text)) {
            return params;
        }
        for (String pair : TextUtils.split(text, Pattern.quote(String.valueOf(pairSeparator)))) {
            int index = pair.indexOf(keySeparator);
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index).trim();
            String value = pair.substring(index + 1).trim();
            if (urlDecode) {
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                }
            }
            params.put(key, replaceParams(value, values));
        }
        return params;
    }
}
