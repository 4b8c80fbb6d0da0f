package base.http;

import app.network.HttpClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services for a base URL, with Gson, on the app's shared OkHttp client (HttpClient).
 */
public class ApiBuilder {
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    private final String url;
    // Set, the Retrofit of this URL is kept and reused by later singleton builders.
    public boolean singleton;

    public ApiBuilder(String url) {
        this.url = url;
    }

    public <T> T create(Class<T> service) {
        Retrofit retrofit;
        synchronized (retrofits) {
            retrofit = singleton ? retrofits.get(url) : null;
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .client((OkHttpClient) HttpClient.client$delegate.getValue())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                if (singleton) {
                    retrofits.put(url, retrofit);
                }
            }
        }
        return retrofit.create(service);
    }
}
