/*
 * Translates text through a Bing web endpoint. accepts maps the target code through LanguageMap
 * and stores the mapped code, which translate then posts as a form and hands the response body to
 * the ResultParser. accepts must succeed first, since translate otherwise returns a channel 2
 * result with status -1 without any request.
 */
package app.network.translate;

import java.io.IOException;
import java.util.HashMap;

import app.network.HttpClient;
import app.network.model.TranslateParams;
import app.network.translate.process.ResultParser;
import app.network.translate.process.Translator;
import app.network2.ServerSetting;

import kotlin.coroutines.Continuation;

import okhttp3.FormBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BingTranslator implements Translator {
   public final String url;
   public final ResultParser parser;
   /**
    * Set by accepts and kept between calls, so the instance translates to the last accepted
    * target.
    */
   public String targetLanguage;

   public BingTranslator(String url, ResultParser parser, int defaultsMask) {
      // bit 1 of the mask selects the default endpoint
      if ((defaultsMask & 1) != 0) {
         url = "https://cn.bing.com/ttranslatev3";
      }
      // The endpoint, default or passed in, goes through ServerSetting.rebase before it is stored.
      this.url = ServerSetting.rebase(url);
      this.parser = parser;
   }

   @Override
   public boolean accepts(String source, String target) {
      // Keys are the app's codes, e.g. zh_CN gives zh-Hans; an unknown code rejects the pair and
      // leaves targetLanguage as it was.
      String bingTargetLan = (String) ((HashMap) LanguageMap.lazyMap$delegate.getValue()).get(target);
      boolean missing;
      if (bingTargetLan == null || bingTargetLan.length() == 0) {
         missing = true;
      } else {
         missing = false;
      }

      if (missing) {
         return false;
      } else {
         this.targetLanguage = bingTargetLan;
         return true;
      }
   }

   @Override
   public Object translate(TranslateParams params, Continuation<? super TranslateResult> continuation) {
      TranslateResult result = new TranslateResult(2, params.fromLanguage, params.toLanguage);
      if (this.targetLanguage == null) {
         return result;
      } else {
         // Up to 5 attempts; the loop stops at the first non-empty body. Failed attempts overwrite
         // statusCode and errorMessage, so the result reflects the last attempt.
         for(int i = 1; i <= 5; ++i) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("text", params.source);
            String targetLanguage = this.targetLanguage;
            formBuilder.add("to", targetLanguage);
            // The fromLanguage in params is not sent; the service detects the source itself.
            formBuilder.add("fromLang", "auto-detect");
            FormBody body = formBuilder.build();
            String data = null;

            try {
               Response response = HttpClient.post(url, body);
               result.statusCode = response.code();
               // Only a 200 body is read; other statuses keep the HTTP reason phrase as the error
               // message.
               if (result.statusCode == 200) {
                  ResponseBody responseBody = response.body();
                  if (responseBody != null) {
                     data = responseBody.string();
                  }
               } else {
                  result.errorMessage = response.message();
               }
               response.close();
            } catch (IOException e) {
               // -100 marks a transport failure, which RetryHandler does not count as an error.
               result.statusCode = -100;
               result.errorMessage = e.getMessage();
            }

            if (data == null) {
               data = "";
            }

            boolean hasData;
            if (data.length() > 0) {
               hasData = true;
            } else {
               hasData = false;
            }

            // A 200 with an empty body counts as a failed attempt and leads to another try.
            if (hasData) {
               parser.parse(data, result);
               break;
            }
         }

         return result;
      }
   }

   @Override
   public int getPriority() {
      return 2;
   }
}
