package app.network.request;

import java.util.Map;

/** What one pay-SDK request sends (host, path, form fields, method) and the callback its reply goes to. */
public class HttpRequest2<T> {
    public String baseUrl;
    public String path;
    public ResponseCallback<T> callback;
    /** The request's own fields; BaseRequest adds the SDK and device fields and the signature. */
    public Map<String, String> params;
    /** "GET" sends the fields as a query; anything else posts them as a form. */
    public String method;
    /** Sent as clientid, and as uid on the /log request. */
    public String uid;
    /** Signs with the fixed "n_e_m_o" instead of the MD5 signature. */
    public boolean signDisabled;
    /** Whether the request goes to the test host. */
    public boolean debug;
    public String tag;
}
