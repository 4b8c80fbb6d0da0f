/*
 * Sends one HTTP request described by a RequestParams and hands the parsed reply to its callback
 * on the main thread. sendRequest builds the URL, sorts and signs the fields, then either answers
 * from the static reply cache or enqueues the call on the shared OkHttpClient. OkHttp's callback
 * caches the reply text and calls deliver, which parses it with parseData and posts the result.
 * Every failure goes through fail. parseData's target type comes from resovleClazzInfo, which
 * reads the callback's generic type by reflection.
 */
package network.http.request;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.network2.ServerSetting;
import network.http.base.params.RequestParams;
import sdk.base.framework.net.http.RequestCallback2;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The login and media requests' base: signs the fields, sends them with OkHttp, parses the reply
 * (parseData) and calls back on the main thread.
 */
public class BaseRequest {
    private static final String TAG = "BaseRequest";
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /**
     * One client for all requests; the no-retry variant in sendRequest is derived from it with
     * newBuilder, so both share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    // Replies kept for RequestOptions.cacheSeconds: key -> {expiry millis, body}
    private static final Map<String, Object[]> cache = new HashMap<>();

    protected final JsonParser mJsonParser = new JsonParser();
    protected final Gson mGson = new Gson();
    private final RequestParams<?> params;

    public BaseRequest(RequestParams<?> params) {
        this.params = params;
    }

    /** The device fields every request sends; callers add theirs to the returned map. */
    public static Map<String, String> getPublicParams() {
        // A fresh map on each call, so callers may add to it; country can be empty when the
        // default locale names none.
        Map<String, String> map = new HashMap<>();
        map.put("osver", String.valueOf(Build.VERSION.SDK_INT));
        map.put("planguage", Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT));
        map.put("country", Locale.getDefault().getCountry().toLowerCase(Locale.ROOT));
        map.put("mod", Build.MODEL);
        map.put("brd", Build.BRAND);
        return map;
    }

    /** Turns the reply text into the callback's result; by default Gson into resovleClazzInfo(). */
    public Object parseData(String data) {
        return mGson.fromJson(data, resovleClazzInfo());
    }

    /** The result type: the one the callback's class names, else the one this class's factory names. */
    protected Type resovleClazzInfo() {
        // Matches only when the callback's class directly implements ResponseCallback with a
        // concrete argument, e.g. an anonymous new ResponseCallback<User>() {} gives User; a
        // lambda or a generic callback class yields nothing here.
        for (Type type : params.callback.getClass().getGenericInterfaces()) {
            Type result = callbackResult(type);
            if (result != null) {
                return result;
            }
        }
        // Fallback: a static method of the runtime subclass that returns that subclass, searched
        // for a ResponseCallback<X> parameter; the first match in getDeclaredMethods order wins.
        for (Method method : getClass().getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getReturnType() == getClass()) {
                for (Type type : method.getGenericParameterTypes()) {
                    Type result = callbackResult(type);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        // With no concrete type found, Gson parses into its default structures such as maps and
        // lists.
        return Object.class;
    }

    private static Type callbackResult(Type type) {
        if (type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == RequestCallback2.ResponseCallback.class) {
            Type result = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A type variable such as T cannot be resolved here, so it counts as no match.
            return result instanceof TypeVariable ? null : result;
        }
        return null;
    }

    public void sendRequest() {
        String url = ServerSetting.rebase(params.url != null ? params.url : params.baseUrl + params.path);
        // Sorted keys make the signature input and the cache key independent of the caller's map
        // order; entries with a null key or value are skipped.
        Map<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        // Signed before "sign" is added, so the signature never covers itself.
        fields.put("sign", params.needSign ? sign(fields) : "n_e_m_o");
        if (params.logger != null) {
            params.logger.d(TAG, url + " " + fields);
        }

        String cacheKey = url + fields;
        int cacheSeconds = params.options != null ? params.options.cacheSeconds : 0;
        if (cacheSeconds > 0) {
            Object[] cached;
            // The map is shared by all requests and OkHttp threads, so each access holds its lock;
            // entries are never removed, and an expired one is only replaced by the next
            // successful reply.
            synchronized (cache) {
                cached = cache.get(cacheKey);
            }
            // A hit counts only while its expiry is still ahead of now; the text is parsed again
            // on each hit, on the calling thread.
            if (cached != null && (Long) cached[0] > System.currentTimeMillis()) {
                deliver((String) cached[1], true);
                return;
            }
        }

        Request.Builder builder = new Request.Builder();
        if (params.method == 2) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                query.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(query.build());
        }
        OkHttpClient http = params.shouldRetry ? client : client.newBuilder().retryOnConnectionFailure(false).build();
        http.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closes the body on every path, including the early return for a non-2xx reply.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(new IOException("HTTP " + response.code() + " " + url));
                        return;
                    }
                    String text = body.string();
                    if (params.logger != null) {
                        params.logger.d(TAG, url + " -> " + text);
                    }
                    if (cacheSeconds > 0) {
                        synchronized (cache) {
                            // Multiplying by 1000L keeps the sum in long, so e.g. 3,000,000
                            // seconds does not overflow int milliseconds.
                            cache.put(cacheKey, new Object[]{System.currentTimeMillis() + cacheSeconds * 1000L, text});
                        }
                    }
                    deliver(text, false);
                }
            }
        });
    }

    /** MD5 hex of the sorted k=v pairs joined by "&", then "&" and the salt. */
    private static String sign(Map<String, String> sorted) {
        // Example: {a=1, b=2} joins to a=1&b=2, hashed as a=1&b=2& plus the salt; each byte
        // becomes two hex digits, 32 characters in all.
        StringJoiner joined = new StringJoiner("&");
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            joined.add(entry.getKey() + "=" + entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((joined + "&" + SIGN_SALT).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliver(String text, boolean fromCache) {
        Object result;
        try {
            // Runs on an OkHttp thread, or the caller's thread for a cache hit; a RuntimeException
            // such as a Gson syntax error becomes a failure instead of escaping.
            result = parseData(text);
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        RequestCallback2.ResponseCallback callback = params.callback;
        // The callback also receives this request and whether the reply came from the cache.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponseSuccess(result, this, fromCache));
    }

    private void fail(Exception e) {
        RequestCallback2.ResponseCallback callback = params.callback;
        // Network errors, non-2xx replies and parse failures all end here, reported on the main
        // thread like successes.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponseFailure(e, this));
    }
}
