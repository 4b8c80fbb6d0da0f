/*
 * Maps the app's language codes to the codes BingTranslator sends, built once on first access
 * through the lazy delegate. Most codes map to themselves; the rest are renamed, e.g. iw to he, tl
 * to fil, no to nb and hmn to mww.
 */
package app.network.translate;

import java.util.HashMap;

import common.util.CoroutineUtils;
import kotlin.Lazy;

public final class LanguageMap {
   public static final Lazy lazyMap$delegate = CoroutineUtils.lazy(LanguageMapFactory.INSTANCE);

   /**
    * Returns a new mutable map on each call; callers read the shared copy through lazyMap$delegate
    * instead. A code missing here makes BingTranslator.accepts reject that target.
    */
   public static final HashMap<String, String> buildLanguageMap() {
      HashMap<String, String> map = new HashMap<>();
      map.put("af", "af");
      map.put("ar", "ar");
      map.put("bg", "bg");
      map.put("bn", "bn-BD");
      map.put("bs", "bs-Latn");
      map.put("ca", "ca");
      map.put("cs", "cs");
      map.put("cy", "cy");
      map.put("da", "da");
      map.put("de", "de");
      map.put("el", "el");
      map.put("en", "en");
      map.put("es", "es");
      map.put("et", "et");
      map.put("fa", "fa");
      map.put("fi", "fi");
      map.put("tl", "fil");
      map.put("fr", "fr");
      map.put("iw", "he");
      map.put("hi", "hi");
      map.put("hr", "hr");
      map.put("ht", "ht");
      map.put("hu", "hu");
      map.put("id", "id");
      map.put("is", "is");
      map.put("it", "it");
      map.put("ja", "ja");
      map.put("ko", "ko");
      map.put("lt", "lt");
      map.put("lv", "lv");
      map.put("mg", "mg");
      map.put("ms", "ms");
      map.put("mt", "mt");
      map.put("hmn", "mww");
      map.put("no", "nb");
      map.put("nl", "nl");
      map.put("pl", "pl");
      map.put("pt", "pt");
      map.put("ro", "ro");
      map.put("ru", "ru");
      map.put("sk", "sk");
      map.put("sl", "sl");
      map.put("sm", "sm");
      map.put("sr", "sr-Cyrl");
      map.put("sv", "sv");
      map.put("sw", "sw");
      map.put("ta", "ta");
      map.put("te", "te");
      map.put("th", "th");
      map.put("tr", "tr");
      map.put("uk", "uk");
      map.put("ur", "ur");
      map.put("vi", "vi");
      // Keys use an underscore and region, while values are hyphenated script tags.
      map.put("zh_CN", "zh-Hans");
      map.put("zh_TW", "zh-hant");
      return map;
   }
}
