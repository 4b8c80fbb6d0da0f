/*
 * Sends blocking GET and form POST requests through one OkHttpClient built on first use by
 * OkHttpClientFactory, so every call shares its timeouts and query-parameter interceptor. Both
 * methods hand the open Response back, and the caller must close it.
 */
package app.network;

import java.io.IOException;

import common.util.CoroutineUtils;
import kotlin.Lazy;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpClient  {
   public static final Lazy client$delegate = CoroutineUtils.lazy(OkHttpClientFactory.INSTANCE);

   public static final Response get(String url) throws IOException {
      // responses are never stored in the cache
      Request.Builder builder = (new Request.Builder()).cacheControl((new CacheControl.Builder()).noStore().build());
      builder.url(url);
      builder.method("GET", (RequestBody)null);
      Request request = builder.build();
      // execute() blocks the calling thread and throws IOException on connection failure or
      // timeout; a non-2xx status still returns normally.
      return ((OkHttpClient) client$delegate.getValue()).newCall(request).execute();
   }

   public static final Response post(String url, FormBody formBody) throws IOException {
      Request.Builder request = (new Request.Builder()).cacheControl((new CacheControl.Builder()).noStore().build());
      // Only POST sets a user-agent header here; GET sends whatever OkHttp adds by default.
      request.addHeader("user-agent", "okhttp/3.12.0");
      request.url(url);
      request.method("POST", (RequestBody)formBody);
      Request builtRequest = request.build();
      return ((OkHttpClient) client$delegate.getValue()).newCall(builtRequest).execute();
   }
}
