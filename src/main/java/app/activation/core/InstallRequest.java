/*
 * Decodes the install request's answer with Gson; the params go to BaseRequest, and parseData
 * gives back the same wrapper shape as the did request.
 */
package app.activation.core;

import com.google.gson.reflect.TypeToken;
import com.ixnobex.feature.activation.publish.entity.DidEntity;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;

/**
 * The install request of the activation; answers BaseRequestEntity<DidEntity>.
 */
public class InstallRequest extends BaseRequest {
    public InstallRequest(RequestParams params, Object tag) {
        super(params);
    }

    @Override
    public Object parseData(String data) {
        // The TypeToken subclass carries BaseRequestEntity<DidEntity> past erasure so Gson fills
        // the nested entity with the right type.
        return mGson.fromJson(data, new TypeToken<BaseRequestEntity<DidEntity>>() {
        }.getType());
    }
}
