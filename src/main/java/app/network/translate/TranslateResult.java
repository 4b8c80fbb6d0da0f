/*
 * Holds the outcome of one translation call: the channel, the languages, a status and a message. A
 * status of 200 means success, -1 means no request completed, and translators use -100 for network
 * failures. After JsonResultParser runs, the message field carries the translated text.
 */
package app.network.translate;

import java.util.Objects;

public final class TranslateResult {
   public final int channel;
   public String sourceLanguage;
   public final String targetLanguage;
   public int statusCode;
   public String errorMessage;

   public TranslateResult(int channel, String sourceLan, String targetLan) {
      this.channel = channel;
      this.sourceLanguage = sourceLan;
      this.targetLanguage = targetLan;
      // Starts at -1 so an untouched result never counts as a success.
      this.statusCode = -1;
   }

   public final boolean isSuccess() {
      return this.statusCode == 200;
   }

   public TranslateResult(int channel, String sourceLan, String targetLan, int statusCode, String message) {
      this(channel, sourceLan, targetLan);
      this.statusCode = statusCode;
      this.errorMessage = message;
   }

   @Override
   public boolean equals(Object o) {
      // Equality and hashing ignore statusCode and errorMessage, so a failed and a successful
      // result for the same channel and languages are equal.
      if (this != o) {
         if (o instanceof TranslateResult) {
            TranslateResult other = (TranslateResult)o;
            if (this.channel == other.channel && Objects.equals(this.sourceLanguage, other.sourceLanguage) && Objects.equals(this.targetLanguage, other.targetLanguage)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Combines fields with the usual multiplier 31; e.g. channel 2 with both languages null
      // gives 2*31*31 = 1922.
      int hash = this.channel * 31;
      String sourceLanguage = this.sourceLanguage;
      hash = (hash + (sourceLanguage != null ? sourceLanguage.hashCode() : 0)) * 31;
      String targetLanguage = this.targetLanguage;
      return hash + (targetLanguage != null ? targetLanguage.hashCode() : 0);
   }

   @Override
   public String toString() {
      // The text shows only the channel and languages, not the status or message.
      StringBuilder builder = new StringBuilder().append("TransResult(channel=").append(this.channel).append(", sourceLan=").append(this.sourceLanguage).append(", targetLan=");
      return builder.append(this.targetLanguage).append(")").toString();
   }
}
