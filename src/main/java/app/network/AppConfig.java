/*
 * Exposes the MemoryCache singleton as a static field, set once when the class is first loaded.
 */
package app.network;

import app.cache.MemoryCache;

public final class AppConfig {
   public static MemoryCache config;

   static {
      config = MemoryCache.Companion.getInstance();
   }
}
