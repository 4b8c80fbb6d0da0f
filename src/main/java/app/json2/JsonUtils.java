/*
 * Serializes objects and parses JSON arrays through one Gson built lazily from GsonHolder, while
 * parseStringList uses org.json and swallows JSONException instead of throwing.
 */
package app.json2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

// JSON 工具：Gson 序列化与 JSON 数组解析
@Metadata
public final class JsonUtils {
    public static final JsonUtils INSTANCE = null;
    /**
     * Created on the first getValue call and reused for every later call.
     */
    public static final Lazy gson = LazyKt.lazy(GsonHolder.INSTANCE);

    public static final String toJson2(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        return ((Gson) gson.getValue()).toJson(obj);
    }

    /** Parses a JSON array into a list of cls with the shared Gson. */
    public static final <T> List<T> parseJsonList(String json, Class<T> cls) {
        // getParameterized builds the List<cls> type so elements become cls objects rather than
        // generic maps.
        return ((Gson) gson.getValue()).fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(List.class, cls).getType());
    }

    // 解析 JSON 字符串列表：org.json 安全获取
    public static final List<String> parseStringList(String jsonStr) {
        Intrinsics.checkNotNullParameter(jsonStr, "result");
        List<String> chatList = new ArrayList<>();
        try {
            // Malformed input throws here, so the returned list stays empty.
            JSONArray jsonArray = new JSONArray(jsonStr);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // toString on each element turns [1,"a"] into "1" and "a"; nested objects come
                // back as their JSON text.
                chatList.add(jsonArray.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chatList;
    }
}
