/*
 * Checks that ApiUrls builds each service's base URL from a JVM system property. Without the
 * property it returns the built-in host. With ServerSetting.PROPERTY pointing at a local
 * BackendServer, it returns that server's URL plus the same service path. A real OkHttp POST to
 * the account-detail route then shows that the redirected base is actually served.
 */
package app.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.network.OkHttpClientFactory;
import backend.BackendServer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;

public class ApiUrlsTest {
    /**
     * Seed data supplies user 10000001 with token t10000001, which the request below posts.
     */
    private final BackendServer server = BackendServer.withSeedData();

    @After
    public void tearDown() {
        // System properties are global to the JVM, so clearing this one keeps it from redirecting
        // later tests.
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void theSettingPointsEachServiceAtTheBackendKeepingItsPath() throws Exception {
        assertEquals("https://api.app.example/api/accounts/", ApiUrls.INSTANCE.getUrl(ServiceType.Account));

        String url = server.start(0);
        System.setProperty(ServerSetting.PROPERTY, url);
        // The first lookup above returned the default, and this one sees the new property, so
        // ApiUrls reads the property on each call instead of caching it.
        String base = ApiUrls.INSTANCE.getUrl(ServiceType.Account);
        assertEquals(url + "/api/accounts/", base);

        // The factory's invoke() is typed Object in Java, hence the cast.
        OkHttpClient client = (OkHttpClient) OkHttpClientFactory.INSTANCE.invoke();
        Request request = new Request.Builder().url(base + "account/detail")
                .post(new FormBody.Builder().add("uid", "10000001").add("token", "t10000001").build()).build();
        try (Response response = client.newCall(request).execute()) {
            String body = response.body().string();
            // The body is passed as the failure message so a failing run shows what the server
            // answered.
            assertTrue(body, body.startsWith("{\"status\":1"));
            assertTrue(body, body.contains("\"uid\":\"10000001\""));
        }
    }
}
