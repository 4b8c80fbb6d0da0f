/*
 * Carries the text to translate and the source and target language codes. Equality and hashing use
 * only the source text, so two requests for the same text in different languages count as equal.
 */
package app.network.model;

import java.util.Objects;

public final class TranslateParams {
   public String source;
   public String fromLanguage;
   public String toLanguage;

   public TranslateParams(String source, String fromLanguage, String toLanguage, int defaultsMask) {
      // bit 2 of the mask selects the default (empty) source language
      if ((defaultsMask & 2) != 0) {
         fromLanguage = "";
      }
      this.source = source;
      this.fromLanguage = fromLanguage;
      this.toLanguage = toLanguage;
   }

   @Override
   public boolean equals(Object other) {
      TranslateParams params = (TranslateParams)other;
      String source = this.source;
      return Objects.equals(source, params.source);
   }

   @Override
   public int hashCode() {
      return this.source.hashCode();
   }
}
