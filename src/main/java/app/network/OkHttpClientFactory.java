/*
 * Creates the OkHttpClient used by HttpClient, with 20-second connect, read and write timeouts and
 * an interceptor that appends the provider's public parameters to each request URL.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory extends Lambda implements Function0 {
   public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

   @Override
   public Object invoke() {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.connectTimeout(20L, TimeUnit.SECONDS);
      builder.readTimeout(20L, TimeUnit.SECONDS);
      builder.writeTimeout(20L, TimeUnit.SECONDS);
      // The public parameters of the ParamProvider given to NetworkService.init (rel, uid once
      // logged in) go with every request, as the network module did.
      builder.addInterceptor(chain -> {
         okhttp3.HttpUrl.Builder url = chain.request().url().newBuilder();
         // When NetworkService has no config or no provider yet, the request goes out with its URL
         // unchanged.
         if (NetworkService.config != null && NetworkService.config.getParamProvider() != null) {
            for (java.util.Map.Entry<String, String> e : NetworkService.config.getParamProvider().getExtraPublicParam().entrySet()) {
               // addQueryParameter appends rather than replaces, so a key already in the URL would
               // then appear twice.
               url.addQueryParameter(e.getKey(), e.getValue());
            }
         }
         // The rebuilt request keeps the original method, headers and body; only the URL changes.
         return chain.proceed(chain.request().newBuilder().url(url.build()).build());
      });
      return builder.build();
   }

   public OkHttpClientFactory() {
      super(0);
   }
}
