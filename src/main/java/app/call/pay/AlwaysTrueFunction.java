/*
 * A zero-argument Kotlin function whose invoke returns true on every call; INSTANCE is one shared
 * object that callers can reuse.
 */
package app.call.pay;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlwaysTrueFunction extends Lambda implements Function0 {
   public static final AlwaysTrueFunction INSTANCE = new AlwaysTrueFunction();

   public AlwaysTrueFunction() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return true;
   }
}
