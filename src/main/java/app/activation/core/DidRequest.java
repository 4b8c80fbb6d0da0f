/*
 * Decodes the server's answer to the did request into a typed object: the constructor hands its
 * params to BaseRequest, and parseData reads the body with the inherited Gson instance.
 */
package app.activation.core;

import com.google.gson.reflect.TypeToken;
import com.ixnobex.feature.activation.publish.entity.DidEntity;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;

/**
 * The did request of the activation; answers BaseRequestEntity<DidEntity>.
 */
public class DidRequest extends BaseRequest {
    public DidRequest(RequestParams params, Object tag) {
        super(params);
    }

    @Override
    public Object parseData(String data) {
        // The anonymous TypeToken subclass keeps the generic argument DidEntity at runtime, which
        // a plain class literal would lose to erasure.
        return mGson.fromJson(data, new TypeToken<BaseRequestEntity<DidEntity>>() {
        }.getType());
    }
}
