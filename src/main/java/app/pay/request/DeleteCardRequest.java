/*
 * Parses a delete-card reply through the inherited BaseRequest parsing and forces status 1 when
 * the inherited statusFlag is 1; parse errors are printed and give null.
 */
package app.pay.request;

import android.app.Activity;

import com.lanreza.paysdk.pay.network.response.DeleteCardResponse;

import app.network.request.BaseRequest;
import app.network.request.HttpRequest2;

public class DeleteCardRequest extends BaseRequest<DeleteCardResponse> {

    public DeleteCardRequest(Activity activity,
                           HttpRequest2<DeleteCardResponse> request,
                           String path) {
        super(activity, request, path);
    }
    @Override
    public Object parseResponse(String json) {
        DeleteCardResponse response = null;
        try {
            response = (DeleteCardResponse) super.parseResponse(json);
            if ((statusFlag == 1) && (response != null)) {
                response.setStatus(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * Returns true to the inherited caching hook, as CardListRequest and SendTranParamRequest also
     * do.
     */
    @Override
    public boolean shouldCache() {
        return true;
    }
}
