package network.http.base.params;

import app.net.core.RequestOptions;
import network.util.log.Logger;
import sdk.base.framework.net.http.RequestCallback2;

import java.util.Map;

/**
 * What a BaseRequest sends: its URL (url, or baseUrl + path), form fields, method, signing and callback.
 */
public class RequestParams<T> {
    public String baseUrl;
    public String path;
    // A whole URL; when set it is used instead of baseUrl + path.
    public String url;
    public RequestCallback2.ResponseCallback<T> callback;
    public Map<String, String> params;
    // Logs the URL, the fields and the reply when set.
    public Logger logger;
    // 2 posts the fields as a form; any other value sends them as a GET query.
    public int method;
    // Off, the sign field is "n_e_m_o".
    public boolean needSign;
    public Object extra;
    // Off, OkHttp does not retry the call after a connection failure.
    public boolean shouldRetry = true;
    public RequestOptions options;
}
