/*
 * Builds, signs and sends one HTTP call, then turns the reply into a typed result for the caller's
 * callback. execute() calls buildParams() to merge app identity, device info and the caller's
 * parameters into one key-sorted, signed map. It sends that map through OkHttp as a GET URL or a
 * POST form. The reply is parsed on the OkHttp callback thread, and the outcome is wrapped in one
 * of four Runnable deliveries handed to ExecutorHolder. Subclasses bind T and may override
 * isEncrypted and shouldCache to change how parameters are packed and whether the cache may
 * answer.
 */
package app.network.request;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.network2.ServerSetting;
import pay.sdk.core.http.Crypto;

import org.json.JSONObject;

import pay.sdk.core.common.AppLog;
import app.pay.sdk.core.ExecutorHolder;
import com.device.util.info.helper.CoroutineUtils;
import common.text.StringUtils;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseRequest<T> {
    public static String logTag;
    /**
     * Static, so each construction overwrites it; the delivery classes log through it, so it
     * carries the tag of the most recently built request.
     */
    public static AppLog.Logger logger;
    public final Gson gson;
    public final JsonParser parser;
    public Context context;
    public HttpRequest2<T> params;
    public OkHttpClient httpClient;
    /**
     * Holds the last "status" read from a reply and keeps it across parseResponse calls, so a
     * reply without a "status" field is judged by the previous value (0 before any).
     */
    public int statusFlag;
    public ResponseCallback<T> callback;
    private final String requestTag;
    private final AppLog.Logger requestLogger;

    public BaseRequest(Context context, HttpRequest2<T> params, String logTag) {
        this.requestTag = StringUtils.prefixed("http_", logTag);
        this.requestLogger = new AppLog.Logger(this.requestTag);
        this.logTag = this.requestTag;
        this.logger = this.requestLogger;
        this.params = params;
        gson = new Gson();
        parser = new JsonParser();
        // The callback is read once here, so replacing params.callback afterwards has no effect on
        // this request.
        this.callback = this.params.callback;
        // Keeps the application context rather than the one passed in, so a queued request does
        // not retain an Activity.
        this.context = (context != null) ? context.getApplicationContext() : null;
    }

    /**
     * Returns the final sorted map including "sign"; the SDK and app fields are written straight
     * into params.params, so the caller's map is changed as well.
     */
    public final Map<String, String> buildParams() {
        Map<String, String> data = params.params;
        Map<String, String> queryParams = new TreeMap<>();
        // Every path except exactly "/log" gets the SDK and game identity fields; "/log" gets only
        // the uid, when one is set.
        if(params == null || TextUtils.isEmpty(params.path) || !params.path.equals("/log")) {
            // fill base info, only for non-log
            data.put("pay_sdk_anm", "pay_sdk");
            data.put("pay_sdk_ver_name", "1.2.2");
            data.put("pay_sdk_ver_code", String.valueOf(14));
            if(this.context != null) {
                String gameName = null;
                try {
                    gameName = String.valueOf(this.context.getApplicationContext().getPackageManager().getApplicationLabel(this.context.getApplicationInfo()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(gameName)) {
                    data.put("game_name", gameName);
                }
                String packageName = null;
                try {
                    String appName = this.context.getApplicationContext().getPackageManager().getPackageInfo(this.context.getPackageName(), 0).packageName;
                    packageName = appName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(packageName)) {
                    data.put("game_pkg", packageName);
                }
                String verName = null;
                try {
                    String appName = this.context.getApplicationContext().getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
                    verName = appName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(verName)) {
                    data.put("game_ver_name", verName);
                }
                // If the lookup fails the code stays 0, so "game_ver_code" is always sent, as "0"
                // in that case.
                int verCode = 0;
                try {
                    verCode = this.context.getApplicationContext().getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String verCodeStr = String.valueOf(verCode);
                if(!TextUtils.isEmpty(verCodeStr)) {
                    data.put("game_ver_code", verCodeStr);
                }
            }
        } else {
            // log
            if(!TextUtils.isEmpty(params.uid)) {
                data.put("uid", params.uid);
            }
        }
        // fill device info
        if(this.context != null) {
            String sdkVer = String.valueOf(Build.VERSION.SDK_INT);
            if(!TextUtils.isEmpty(sdkVer)) {
                queryParams.put("osver", sdkVer);
            }
            // Falls back to "unknown" only when reading the locale throws; an empty language is
            // kept as empty.
            String language1 = "unknown";
            try {
                String language = this.context.getResources().getConfiguration().locale.getLanguage();
                if(!TextUtils.isEmpty(language)) {
                    language1 = language.toLowerCase();
                } else {
                    language1 = language;
                }
            } catch (Exception e) {
            }
            queryParams.put("planguage", language1);
            queryParams.put("network_type", CoroutineUtils.getNetworkType(this.context));
            String country = "unknown";
            try {
                String countryTmp = this.context.getResources().getConfiguration().locale.getCountry();
                if(!TextUtils.isEmpty(countryTmp)) {
                    country = countryTmp.toLowerCase();
                } else {
                    country = countryTmp;
                }
            } catch (Exception e) {
            }
            queryParams.put("country", country);
            queryParams.put("mod", Build.MODEL);
            queryParams.put("brd", Build.BRAND);
            
            if(params != null && !TextUtils.isEmpty(params.uid)) {
                queryParams.put("clientid", params.uid);
            }
            String advId = CoroutineUtils.gaid;
            if(!TextUtils.isEmpty(advId)) {
                queryParams.put("gaid", advId);
            }
        }
        // In encrypted mode the whole data map, including is_encode, becomes one "request_data"
        // value, which is left out if encryption yields null or empty. Otherwise data entries are
        // merged in and override device fields with the same key.
        if(isEncrypted()) {
            data.put("is_encode", "1");
            if (!TextUtils.isEmpty(encodeParams(data))) {
                queryParams.put("request_data", encodeParams(data));
            }
        } else {
            queryParams.putAll(data);
        }
        boolean signDisabled = params.signDisabled;
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys naturally, so the same pairs always give the same signed string
        // regardless of insertion order, e.g. "anm=vgame&brd=...&clientid=...".
        Map<String, String> tmpQp = new TreeMap<>();
        tmpQp.put("anm", "vgame");
        tmpQp.putAll(queryParams);
        JSONObject jsonObject = new JSONObject();
        for(Map.Entry entry : tmpQp.entrySet()) {
            // Pairs with a null key or value are left out of the signed string.
            if(entry.getKey() != null && entry.getValue() != null) {
                sb.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
        }
        // Drops the trailing "&"; Math.max keeps an empty builder at length 0 instead of passing a
        // negative length.
        sb.setLength(Math.max(sb.length() - 1, 0));
        String queryStr = sb.toString();
        // The sign is computed before "sign" is added, so it never covers itself; with signing
        // disabled a fixed literal is sent instead.
        if(signDisabled) {
            tmpQp.put("sign", "n_e_m_o");
        } else {
            // MD5 hex of the sorted query string plus the signing salt
            String md5 = null;
            byte[] bytes = (queryStr + "&SIGN_SALT_PLACEHOLDER").getBytes();
            if(bytes != null) {
                MessageDigest messageDigest = null;
                try {
                    messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(bytes);
                    byte[] digest = messageDigest.digest();
                    StringBuilder sb2 = new StringBuilder();
                    for(int i = 0; i < digest.length; i++) {
                        // Masking with 255 maps the signed byte to 0..255, and single-digit
                        // results get a leading zero so each byte is two hex chars, e.g. byte 10
                        // gives "0a" and byte -1 gives "ff".
                        String hex = Integer.toHexString(digest[i] & 255);
                        if(hex.length() == 1) {
                            sb2.append('0');
                        }
                        sb2.append(hex);
                    }
                    md5 = sb2.toString();
                } catch (NoSuchAlgorithmException e2) {
                }
            }
            // If MD5 is unavailable, md5 stays null and "sign" holds a null value, which the POST
            // form loop in execute() skips.
            tmpQp.put("sign", md5);
        }
        queryParams = tmpQp;
        
        if(AppLog.isDebug()) {
            Log.w(requestTag, params.baseUrl + params.path);
            Log.w(requestTag, StringUtils.newBuilder("param ->").append(Arrays.toString(queryParams.entrySet().toArray())).toString());
        }
        return queryParams;
    }

    /**
     * Starts the call asynchronously and returns at once; each outcome reaches the callback only
     * through a delivery passed to ExecutorHolder.
     */
    public void execute() {
        // kill the process when a debugger is attached outside debug mode
        if(!AppLog.isDebug() && Debug.isDebuggerConnected()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(ServerSetting.rebase(this.params.baseUrl + this.params.path));
            // Tags the request with this object under the Object key, so it can be retrieved from
            // the Call.
            builder.tag(Object.class, this);
            Map<String, String> queryParams = buildParams();
            Iterator it = queryParams.entrySet().iterator();
            // For GET, the earlier URL is replaced by the one Crypto.buildGetUrl builds from
            // baseUrl, path and the signed parameters.
            if ("GET".equals(params.method)) {
                // params
                String url = Crypto.buildGetUrl(params.baseUrl, params.path, queryParams);
                builder.url(url);
            } else {
                // Any method other than exactly "GET" is sent as a POST form.
                FormBody.Builder form = new FormBody.Builder();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    if (entry.getValue() != null && entry.getKey() != null) {
                        String name = (String) entry.getKey();
                        String value = String.valueOf(entry.getValue());
                        if (name == null) {
                            throw new NullPointerException("name == null");
                        }
                        form.add(name, value);
                    }
                }
                FormBody body = form.build();
                builder.method("POST", body);
            }

            // no_cache
            if (!shouldCache()) {
                builder.cacheControl(CacheControl.FORCE_NETWORK);
            }

            Request request = builder.build();
            // The client is created lazily once and reused for later calls; a caller may set
            // httpClient beforehand to supply its own.
            if (this.httpClient == null) {
                // TLS with the platform default trust managers
                this.httpClient = new OkHttpClient.Builder().build();
            }
            this.httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network or I/O failures with no reply arrive here and are passed on with
                    // their IOException.
                    if(BaseRequest.this.callback == null) {
                        return;
                    }
                    ExecutorHolder.execute(new FailureDelivery(BaseRequest.this, e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    BaseRequest<T> baseRequest = BaseRequest.this;
                    try {
                        // Only 2xx replies are parsed; any other status yields
                        // EmptyResultDelivery, which calls onError with both arguments null.
                        if(response.isSuccessful()) {
                            // Parsing runs here on the OkHttp thread, so the delivery only hands
                            // over a finished object.
                            T data = baseRequest.parseResponse(response);
                            if(baseRequest.callback == null) {
                                return;
                            }
                            ExecutorHolder.execute(new SuccessDelivery(baseRequest, data, response));
                            return;
                        }
                        ExecutorHolder.execute(new EmptyResultDelivery(baseRequest));
                    } catch (Exception e) {
                        AppLog.logError(requestLogger, "network response exception=" + e.getMessage());
                        if(baseRequest.callback == null) {
                            return;
                        }
                        ExecutorHolder.execute(new ExceptionDelivery(baseRequest, e));
                    } finally {
                        // Closes the body on every path; SuccessDelivery later reads only
                        // cacheResponse, not the body.
                        if(response != null && response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building or enqueuing the request are reported as a
            // FailureDelivery whose exception is null.
            if (this.callback == null) {
                return;
            }
            ExecutorHolder.execute(new FailureDelivery(this, null));
        }
    }

    /**
     * Returns the deserialized object or null. A reply whose status is not 1 is deserialized
     * whole, so error bodies still yield an object; e.g. {"status":0,"msg":"x"} maps the full
     * text. With status 1, the "data" member (or the whole object if absent) is used:
     * {"status":1,"data":{"id":5}} maps {"id":5}. A non-object "data" is decrypted first when
     * isEncrypted() is true, else null is returned.
     */
    public Object parseResponse(String input) {
        try {
            // Input that is not a JSON object makes getAsJsonObject throw, and the catch turns
            // that into null.
            JsonElement jsonElement = parser.parse(input);
            if(jsonElement.getAsJsonObject().has("status")) {
                int status = jsonElement.getAsJsonObject().get("status").getAsInt();
                this.statusFlag = status;
                if (status != 1) {
                    return this.gson.fromJson(input, getResponseClass());
                }
            }

            if (this.statusFlag == 1) {
                JsonElement jsonElement2 = jsonElement.getAsJsonObject().has("data") ? jsonElement.getAsJsonObject().get("data") : jsonElement.getAsJsonObject();
                if (jsonElement2 != null) {
                    if (!jsonElement2.isJsonNull()) {
                        if (jsonElement2.isJsonObject()) {
                            return gson.fromJson(jsonElement2, getResponseClass());
                        }
                        if (isEncrypted()) {
                            String decrypt = Crypto.decrypt(jsonElement2.toString());
                            if (!TextUtils.isEmpty(decrypt)) {
                                return gson.fromJson(decrypt, getResponseClass());
                            }
                        }
                        return null;
                    }
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts the JSON text of the non-empty entries; pairs with an empty key or value are
     * dropped, and any exception yields null.
     */
    public static String encodeParams(Map<String, String> map) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    jsonObject.put(key, value);
                }
            }
            return Crypto.encrypt(jsonObject.toString());
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public Class<T> getResponseClass() {
        Type genericSuper = getClass().getGenericSuperclass();
        if (genericSuper != null) {
            ParameterizedType pt = (ParameterizedType) genericSuper;
            Type type = pt.getActualTypeArguments()[0];
            return (Class<T>) type;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public final T parseResponse(Response response) throws IOException {
        T t = null;
        // body
        ResponseBody body = response.body();
        if(body == null) return t;

        byte[] bytes = body.bytes();
        if(bytes == null) return t;

        Headers headers = response.headers();
        String charsetName = "UTF-8";
        try {
            if(headers != null) {
                String contentType = headers.get("Content-Type");
                if(!TextUtils.isEmpty(contentType)) {
                    try {
                        // e.g. "application/json; charset=ISO-8859-1" selects ISO-8859-1, while a
                        // type without a charset keeps UTF-8.
                        MediaType mediaType = MediaType.parse(contentType);
                        if(mediaType != null) {
                            Charset charset = mediaType.charset();
                            if(charset != null) {
                                charsetName = charset.name();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Error e) {
            e.printStackTrace();
            return t;
        }
        String value = null;

        // Only Errors are caught here; an unknown charset name raises
        // UnsupportedEncodingException, an IOException that reaches onResponse and becomes an
        // ExceptionDelivery.
        try {
            value = new String(bytes, charsetName);

            AppLog.logResponse(requestLogger, value);
            t = (T) parseResponse(value);
        } catch (Error e) {
            e.printStackTrace();
            return t;
        }
        return t;
    }

    /**
     * Subclasses return true to send the parameters as one encrypted request_data field and to
     * decrypt non-object "data" values in replies.
     */
    public boolean isEncrypted() {
        return false;
    }

    /** Whether the reply may come from the HTTP cache instead of the network. */
    public boolean shouldCache() {
        return false;
    }

}
