/*
 * Assembles RequestParams for one of the three activation calls. The path comes from
 * ActivationManager's config by type, and the form fields merge BaseRequest's public params, the
 * device values stored by ActivationDataReader, and any extras from the config or the caller. The
 * manager's config must already be set before create runs.
 */
package app.activation.core;

import android.text.TextUtils;

import app.activation.ActivationDataReader;
import app.activation.api.config.ActivationConfig;
import app.activation2.ActivationManager;
import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;
import sdk.base.framework.net.http.RequestCallback2;

import java.util.Map;

/**
 * Builds the activation requests: 50000 get did, 50001 install, 50002 signin, each a signed form
 * POST to the config's serverHost + path with the device's activation values.
 */
public final class RequestFactory {
    public static final int GET_DID = 50000;
    public static final int INSTALL = 50001;
    public static final int SIGNIN = 50002;

    public static RequestParams create(int type, Map<String, String> extra, RequestCallback2.ResponseCallback callback) {
        ActivationConfig config = ActivationManager.getInstance().config;
        ActivationDataReader reader = ActivationDataReader.getInstance();
        RequestParams params = new RequestParams();
        params.baseUrl = config.serverHost;
        // Any type other than GET_DID or INSTALL falls through to the signin path, so 50002 and an
        // unknown value such as 7 both use signinPath.
        params.path = type == GET_DID ? config.getDidPath : type == INSTALL ? config.installPath : config.signinPath;
        Map<String, String> fields = BaseRequest.getPublicParams();
        fields.put("gaid", reader.getGaid());
        fields.put("aid", reader.getAndroidId());
        fields.put("sid", reader.getSessionId());
        fields.put("did", reader.getDid());
        fields.put("abslot", reader.getAbslot());
        fields.put("cha", reader.getChannel());
        fields.put("sub", reader.getSubChannel());
        fields.put("insttime", String.valueOf(reader.getInstallTime()));
        fields.put("fstopen", String.valueOf(reader.getFirstOpenTime()));
        fields.put("lastver", reader.getLastVersion());
        fields.put("country", reader.getCountry2());
        // This step adds appid only when the config holds a non-empty appId; with a null or empty
        // appId it adds no appid key.
        if (!TextUtils.isEmpty(config.appId)) {
            fields.put("appid", config.appId);
        }
        // Later putAll calls overwrite keys that are already present. Config extras replace device
        // fields, and the caller's extra replaces both, so a per-call "did" wins over the reader's
        // did.
        if (config.extraParams != null) {
            fields.putAll(config.extraParams);
        }
        if (extra != null) {
            fields.putAll(extra);
        }
        params.params = fields;
        params.method = 2;
        params.needSign = true;
        params.callback = callback;
        return params;
    }
}
