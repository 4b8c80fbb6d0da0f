/*
 * Decodes the signin request's answer with Gson into BaseRequestEntity holding a SigninEntity;
 * BaseRequest receives the params.
 */
package app.activation.core;

import com.google.gson.reflect.TypeToken;
import com.ixnobex.feature.activation.publish.entity.SigninEntity;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;

/**
 * The signin request of the activation; answers BaseRequestEntity<SigninEntity>.
 */
public class SigninRequest extends BaseRequest {
    public SigninRequest(RequestParams params, Object tag) {
        super(params);
    }

    @Override
    public Object parseData(String data) {
        // The anonymous TypeToken keeps SigninEntity as the runtime type argument, so Gson can
        // build the nested entity rather than a plain map.
        return mGson.fromJson(data, new TypeToken<BaseRequestEntity<SigninEntity>>() {
        }.getType());
    }
}
