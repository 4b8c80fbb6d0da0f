package netlib.http;

import app.network.HttpClient;

import okhttp3.OkHttpClient;

/**
 * Settings that every OkHttp client the app builds for itself shares with the app's client
 * (app.network.HttpClient): its connection pool and dispatcher, so connections and the request
 * limit are common to all of them. Timeouts stay as the caller set them.
 */
public final class HttpClientConfig {
    private static final HttpClientConfig instance = new HttpClientConfig();

    public static HttpClientConfig getInstance() {
        return instance;
    }

    public OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        OkHttpClient shared = (OkHttpClient) HttpClient.client$delegate.getValue();
        return builder.connectionPool(shared.connectionPool()).dispatcher(shared.dispatcher());
    }
}
