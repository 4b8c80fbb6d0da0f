/*
 * Builds requests for three server calls, each sending its arguments as named parameters added to
 * the shared set from getPublicParams. Every factory resolves its URL from ApiEndpoints through
 * ISPService, turns retry off and attaches the callback; only createCacheRequest sets a cache
 * time. parseData hands back the response body unchanged, so callbacks receive the raw string.
 */
package app.player.request;

import app.base.service.locator.core.ISPService;
import network.http.base.params.RequestParams;
import sdk.base.framework.net.http.RequestCallback2;
import app.net.core.RequestOptions;
import network.http.request.BaseRequest;

import app.player.control.ApiEndpoints;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MovieRequest extends BaseRequest {
    public MovieRequest(RequestParams params) {
        super(params);
    }

    @Override
    public Object parseData(String response) {
        return response;
    }

    /**
     * The five arguments id, checksum, secret, ts and expires are sent, in that order, under
     * movie_id, checktype, start_time, end_time and size.
     */
    public static MovieRequest createPlaybackRequest(String id, String checksum, String secret, String ts, String expires, RequestCallback2.ResponseCallback<String> callback) {
        RequestParams requestParams = new RequestParams<>();
        requestParams.url = ISPService.getService(ApiEndpoints.class).getHostUrl();
        requestParams.method = 2;
        requestParams.callback = callback;
        requestParams.shouldRetry = false;
        Map<String, String> params = getPublicParams();
        params.put("movie_id", id);
        params.put("checktype", checksum);
        params.put("start_time", secret);
        params.put("end_time", ts);
        params.put("size", expires);
        requestParams.params = params;
        requestParams.options = new RequestOptions();
        return new MovieRequest(requestParams);
    }

    /**
     * The username argument is sent as msg, while the username key takes the configured value from
     * ApiEndpoints; the other four arguments go under movie_id, offset_time, role and checktype.
     */
    public static MovieRequest createMessageRequest(String username, String serverInfo, String sessionKey, String signatureKey, String timestamp, RequestCallback2.ResponseCallback<String> callback) {
        RequestParams requestParams = new RequestParams<>();
        ApiEndpoints serverConfig = ISPService.getService(ApiEndpoints.class);
        requestParams.url = serverConfig.getServerUrl();
        requestParams.method = 2;
        requestParams.callback = callback;
        requestParams.shouldRetry = false;
        Map<String, String> params = getPublicParams();
        params.put("msg", username);
        params.put("username", serverConfig.getUsername());
        params.put("movie_id", serverInfo);
        params.put("offset_time", sessionKey);
        params.put("role", signatureKey);
        params.put("checktype", timestamp);
        requestParams.params = params;
        requestParams.options = new RequestOptions();
        return new MovieRequest(requestParams);
    }

    public static MovieRequest createCacheRequest(String id, RequestCallback2.ResponseCallback<String> callback) {
        RequestParams requestParams = new RequestParams<>();
        requestParams.url = ISPService.getService(ApiEndpoints.class).getApiPath();
        requestParams.method = 2;
        requestParams.callback = callback;
        requestParams.shouldRetry = false;
        Map<String, String> params = getPublicParams();
        params.put("movie_id", id);
        requestParams.params = params;

        RequestOptions requestOptions = new RequestOptions();
        
        // 24 hours in seconds, capped at Integer.MAX_VALUE
        long defaultCacheTime = TimeUnit.HOURS.toSeconds(24);
        // 24 hours is 86400 seconds, far below Integer.MAX_VALUE (2147483647), so the cast keeps
        // 86400; the cap would only take effect above about 596523 hours.
        int cacheDuration = (defaultCacheTime > Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int) defaultCacheTime;
        requestOptions.cacheSeconds = cacheDuration;

        requestParams.options = requestOptions;
        return new MovieRequest(requestParams);
    }
}
