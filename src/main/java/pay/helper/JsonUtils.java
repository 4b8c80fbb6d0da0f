/*
 * Gson-based helpers built around one shared Gson instance: one reads a text asset into a string,
 * one serializes any object with a fallback, and one parses a JSON array root into a typed list.
 */
package pay.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    /**
     * Public and mutable, so every helper uses whatever Gson this field holds when it is called.
     */
    public static Gson gson = new GsonBuilder().create();

    public static String readAssetFile(Context context, String asset) {
        if (context == null) {
            return null;
        }
        // TextUtils.isEmpty rejects both null and "", so either returns null before the asset is
        // opened.
        if (TextUtils.isEmpty(asset)) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset)));
            String line;
            // readLine strips line terminators, so lines are joined with no separator; an asset
            // with lines a and b yields "ab".
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when opening or reading threw an IOException; a failure in close is only
        // printed.
        return null;
    }


    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Throwable t) {
            Log.e("JsonUtils error", t.toString());
            // Any Throwable, including Errors, is logged and replaced by an empty JSON object, so
            // this method does not throw.
            return "{}";
        }
    }
    //只支持这些json，group->[{...},{...}...],根级是 数组, 每个元素用gson搞定
    public static <T> List<T> fromJsonArray(String json, Class<T> tClass) {
        JsonElement topElement = new JsonParser().parse(json);
        // A root that is not an array makes getAsJsonArray throw IllegalStateException; there is
        // no fallback here.
        JsonArray topArray = topElement.getAsJsonArray();
        ArrayList<T> ts = new ArrayList<T>();
        for (JsonElement item : topArray) {
            T t = gson.fromJson(item, tClass);
            ts.add(t);
        }
        return ts;
    }

}
