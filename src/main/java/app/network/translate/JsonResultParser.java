/*
 * Reads a response shaped as nested JSON arrays, joining the translated segments into one string
 * and picking out the detected source language, both written into the given TranslateResult.
 */
package app.network.translate;

import org.json.JSONArray;
import org.json.JSONException;

import app.network.translate.process.ResultParser;

public final class JsonResultParser implements ResultParser {
   @Override
   public void parse(String data, TranslateResult result) {
      StringBuilder str = new StringBuilder();
      int index = 0;

      try {
         JSONArray jsonArray = new JSONArray(data);
         // An empty top-level array makes get(0) throw JSONException, handled by the catch below;
         // a first element that is not an array collects no text.
         Object first = jsonArray.get(0);
         if (first instanceof JSONArray) {
            int count = ((JSONArray)first).length();

            while(index < count) {
               Object second = ((JSONArray)first).get(index);
               // Stops at the first segment that is not an array of at least 5 items, keeping what
               // was joined so far. E.g. [[["Hola",a,b,c,d]],null,"es"] yields the text Hola and
               // the language es.
               if (!(second instanceof JSONArray) || ((JSONArray)second).length() < 5) {
                  break;
               }

               str.append(((JSONArray)second).get(0));
               ++index;
            }
         }

         // The joined text is stored in errorMessage. On malformed JSON, both fields are left
         // empty.
         result.errorMessage = str.toString();
         // the detected source language is the third element, when present
         String language = "";
         if (jsonArray.length() > 2) {
            Object third = jsonArray.get(2);
            if (third instanceof String) {
               language = (String)third;
            }
         }

         result.sourceLanguage = language;
      } catch (JSONException e) {
         e.printStackTrace();
         result.errorMessage = "";
         result.sourceLanguage = "";
      }
   }
}
