/*
 * Decides, after each translation attempt, whether to stay on the current translator or switch to
 * the next one. A failure count kept in a static field is shared by all instances and drives the
 * switch once it reaches 8.
 */
package app.network.handler;

import app.network.translate.TranslateResult;
import app.network.translate.process.ResultFilter;
import app.network.translate.process.Translator;
import app.log.Logger;

public final class RetryHandler implements ResultFilter {
   /**
    * Counts failures since the last success or switch; reset to 0 on success, on a switch, or when
    * the limit is reached with no next translator.
    */
   public static int errorCount;

   @Override
   public boolean handleResult(TranslateResult result) {
      boolean success = result.isSuccess();
      if (success) {
         errorCount = 0;
      }

      return success;
   }

   @Override
   public boolean moveNext(TranslateResult result, Translator nextTranslator) {
      if (result.isSuccess()) {
         return false;
      } else {
         int code = result.statusCode;
         // blocked or rate-limited responses switch to the next translator right away
         boolean matched;
         if (code != 451 && code != 403 && code != 429) {
            matched = false;
         } else {
            matched = true;
         }

         String message;
         // Stays put when the code is not a block code and fewer than 8 errors have built up, or
         // when there is no translator to switch to. E.g. a 500 with errorCount 3 raises it to 4
         // and returns false, while a 429 with a next translator switches at once.
         if (!matched && errorCount < 8 || nextTranslator == null) {
            // With 8 or more errors and nowhere to switch, the count restarts so later requests
            // get another 8 tries.
            if (errorCount >= 8 && nextTranslator == null) {
               errorCount = 0;
               return false;
            }

            // network failures are not counted as errors
            if (result.statusCode == -100) {
               matched = true;
            } else {
               matched = false;
            }

            if (matched) {
               return false;
            }

            ++errorCount;
            return false;
         } else {
            // Reached for a 451, 403 or 429, or once 8 errors have built up, and only when a next
            // translator exists.
            message = new StringBuilder().append("moveNext statusCode ").append(result.statusCode).append(" errorCount ").append(errorCount).toString();
            Logger.log("TranslatorHandler", message, new Object[0]);
            errorCount = 0;
            nextTranslator.getPriority();
            return true;
         }
      }
   }
}
