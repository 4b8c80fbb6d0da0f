/*
 * Builds an analytics event from an action name and alternating key/value arguments, adds network,
 * app and SDK details, turns it into JSON, encrypts it and posts it to a log endpoint. logEvent
 * drives the path: buildLogParams makes a flat string list, printLog echoes it in debug logging,
 * toJsonString turns it into a one-element JSON array, buildRequestParams wraps the encrypted text
 * with a time and an id, and sendLog posts it with retries. All three readers rely on the same
 * list layout: index 0 is the action, 1 the network type, 2 the time in seconds, and from index 3
 * keys and values alternate.
 */
package pay.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.util.info.helper.CoroutineUtils;
import com.lanreza.paysdk.pay.network.response.LogReportResponse;
import app.resources.PaySdk;
import common.text.StringUtils;
import pay.sdk.core.common.AppLog;
import pay.sdk.core.http.Crypto;
import app.network.request.HttpRequest2;
import app.network.request.ResponseCallback;
import app.pay.request.LogReportRequest;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Analytics {
    public static final AppLog.Logger LOG = new AppLog.Logger("Analytics");

    public static Analytics instance;
    /**
     * Starting attempt number for the public sendLog; logEvent sets it to 0 under the instance
     * lock just before each send.
     */
    public int retryCount = 0;

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }

        return instance;
    }

    public void logEvent(final Context ctx,
                         final String action,
                         final String tag,
                         final Object... params) {

        boolean isTest = PaySdk.instance.debug;
        // Any exception while building or sending, such as an odd number of params, is caught here
        // and the event is dropped with no report.
        try {
            synchronized (Analytics.this) {
                ArrayList<String> paramList = buildLogParams(ctx, action, params);

                printLog(paramList);
                String json = toJsonString(paramList);
                // toJsonString returns null when building the JSON fails, and then nothing is
                // sent.
                if (json != null) {
                    ParamList reqParams = buildRequestParams(json);
                    retryCount = 0;
                    sendLog(ctx, isTest, tag, reqParams);
                }
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    public final ArrayList<String> buildLogParams(final Context ctx,
                                                  final String action, Object[] v) {
        int i = 0;
        ArrayList<String> paramList = new ArrayList<>();
        paramList.add(action);
        paramList.add(CoroutineUtils.getNetworkType(ctx));
        paramList.add(String.valueOf(System.currentTimeMillis() / 1000));

        // Each pass reads two entries: ++i moves to the value and the loop header then moves past
        // it. An odd count throws ArrayIndexOutOfBoundsException and a non-String key throws
        // ClassCastException. Null values become the text "null" and others use toString, so
        // ("amount", 100, "note", null) adds amount, 100, note, null.
        for (i = 0; i < v.length; i++) {
            Object key = v[i];
            Object value = v[++i] != null ? v[i] : "null";

            paramList.add((String) key);

            if (value instanceof String) {
                paramList.add((String) value);
            } else {
                paramList.add(value.toString());
            }
        }

        paramList.add("pay_sdk_ver_name");
        paramList.add("1.2.2");
        paramList.add("pay_sdk_ver_code");
        paramList.add(String.valueOf(14));

        // Each app detail below is added only when it could be read and is non-empty; a failed
        // lookup is printed and skipped.
        String strName = null;
        try {
            strName = String.valueOf(ctx.getApplicationContext().getPackageManager()
                    .getApplicationLabel(ctx.getApplicationInfo()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(strName)) {
            paramList.add("game_name");
            paramList.add(strName);
        }

        strName = null;
        try {
            strName = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(strName)) {
            paramList.add("game_pkg");
            paramList.add(strName);
        }

        strName = null;
        int versionCode = 0;
        try {
            strName = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(strName)) {
            paramList.add("game_ver_name");
            paramList.add(strName);
        }

        try {
            versionCode = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // versionCode stays 0 when the lookup fails, and String.valueOf never gives an empty
        // string, so game_ver_code is always added, as "0" in that case.
        strName = String.valueOf(versionCode);
        if (!TextUtils.isEmpty(strName)) {
            paramList.add("game_ver_code");
            paramList.add(strName);
        }

        strName = CoroutineUtils.gaid;
        if (!TextUtils.isEmpty(strName)) {
            paramList.add("gaid");
            paramList.add(strName);
        }

        return paramList;
    }

    public final ParamList buildRequestParams(final String log) {
        ParamList list = new ParamList();
        list.add(new LogParam("request_time",
                String.valueOf(System.currentTimeMillis() / 1000)));
        String sign;
        synchronized (Crypto.class) {
            sign = UUID.randomUUID().toString();
        }
        list.add(new LogParam("log_id", sign));


        // If encryption throws, log_data is left out, so sendLog later gets null from getValue and
        // puts a null value for that key.
        try {
            final String encryptParams = Crypto.encrypt(log);
            list.add(new LogParam("log_data", encryptParams));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * On each failure the same params are resent until this send's own attempt count reaches 3.
     * Starting from 0, that is the first send plus two retries. Test mode posts to the test host.
     */
    public final void sendLog(final Context ctx,
                              final boolean isTest,
                              final String tag,
                              final ParamList params) {
        // Uses retryCount as the first attempt number, so three sends in all happen only when it
        // is 0, as logEvent sets it.
        sendLog(ctx, isTest, tag, params, retryCount);
    }

    private void sendLog(final Context ctx,
                         final boolean isTest,
                         final String tag,
                         final ParamList params,
                         final int attempt) {
        // A null context or null params ends the send without a request or a retry.
        if (ctx == null || params == null) {
            return;
        }
        ResponseCallback callback =
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result, Object raw,
                                                  boolean isCallbackTest) {
                        LogReportResponse response = (LogReportResponse) result;
                        AppLog.logDebug(LOG, "res ->" + response);
                    }

                    @Override
                    public void onError(Exception e, Object extra) {
                        // A retry reuses the same params, so every attempt carries the same log_id
                        // and request_time.
                        if (attempt + 1 < 3) {
                            sendLog(ctx, isTest, tag, params, attempt + 1);
                        }
                    }
                };
        HttpRequest2 request = new HttpRequest2<>();
        String baseUrl = isTest ?
                "http://log.test.paysdk.example" : "https://log.paysdk.example";
        // TreeMap keeps the three keys in alphabetical order: log_data, log_id, request_time.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("log_data", params.getValue("log_data"));
        map.put("log_id", params.getValue("log_id"));
        map.put("request_time", params.getValue("request_time"));

        request.baseUrl = baseUrl;
        request.path = "/log";
        request.tag = tag;
        request.callback = callback;
        request.params = map;
        request.debug = isTest;

        new LogReportRequest(ctx, request, "/log").execute();
    }

    public final void printLog(ArrayList<String> paramList) {
        // Nothing is printed unless debug logging is on. For lists from buildLogParams, everything
        // after index 2 comes in whole pairs, so i + 1 stays in range.
        if (!AppLog.isDebug()) {
            return;
        }
        Log.w("Analytics", StringUtils.builder("---action[").append(paramList.get(0))
                .append("][")
                .append(paramList.get(1)).append("][")
                .append(paramList.get(2))
                .append("]")
                .toString());
        for (int i = 3; i < paramList.size(); i = i + 2) {
            Log.w("Analytics", StringUtils.builder("---add:").append(paramList.get(i)).append("=")
                    .append(paramList.get(i + 1)).toString());
        }
        Log.w("Analytics", "--------");
    }

    public final String toJsonString(final ArrayList<String> params) {
        String json;
        try {
            JSONArray array = new JSONArray();
            JSONObject log = new JSONObject();
            // For the list [pay, N, 1234, amount, 100] the result is
            // [{"action_code":"pay","network_type":"N","log_time":"1234","log_content":{"amount":"100"}}].
            log.put("action_code", params.get(0));
            log.put("network_type", params.get(1));
            log.put("log_time", params.get(2));

            // log_content is added only when pairs exist. A repeated key keeps its last value, and
            // a null key makes put throw, so null is returned.
            if (params.size() > 3) {
                JSONObject kv = new JSONObject();
                for (int i = 3; i < params.size(); i = i + 2) {
                    kv.put(params.get(i), params.get(i + 1));
                }
                log.put("log_content", kv);
            }

            array.put(log);
            json = array.toString();
        } catch (Exception e) {
            json = null;
        }

        return json;
    }
}
