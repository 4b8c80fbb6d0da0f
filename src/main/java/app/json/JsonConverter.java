/*
 * Converts a parsed JSON tree into an object of a given class, using one Gson that GsonFactory
 * creates on first use.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import common.util.CoroutineUtils;
import kotlin.Lazy;

public final class JsonConverter {
   public static final Lazy gson$delegate = CoroutineUtils.lazy(GsonFactory.INSTANCE);

   public static final <T> T fromJson(JsonElement element, Class<T> clazz) {
      Object result = null;

      Object parsed;
      parse: {
         try {
            parsed = ((Gson) gson$delegate.getValue()).fromJson(element, clazz);
         } catch (Exception e) {
            e.printStackTrace();
            break parse;
         }

         result = parsed;
      }

      return (T)result;
   }
}
