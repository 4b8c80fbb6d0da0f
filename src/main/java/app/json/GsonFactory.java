/*
 * Builds the Gson instance used for JSON conversion on demand; the Gson it creates writes null
 * fields into output rather than omitting them.
 */
package app.json;

import com.google.gson.GsonBuilder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GsonFactory extends Lambda implements Function0 {
   public static final GsonFactory INSTANCE = new GsonFactory();

   @Override
   public Object invoke() {
      return (new GsonBuilder()).serializeNulls().create();
   }

   public GsonFactory() {
      super(0);
   }
}
