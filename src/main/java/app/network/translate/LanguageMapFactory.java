/*
 * Builds the language map when LanguageMap's lazy delegate is first read, so the table is created
 * only on demand.
 */
package app.network.translate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LanguageMapFactory extends Lambda implements Function0 {
   public static final LanguageMapFactory INSTANCE = new LanguageMapFactory();

   @Override
   public Object invoke() {
      return LanguageMap.buildLanguageMap();
   }

   public LanguageMapFactory() {
      super(0);
   }
}
