/*
 * Parses a status reply through the inherited BaseRequest parsing, then forces the status field to
 * 1 when the inherited statusFlag equals 1.
 */
package app.net.status;

import android.app.Activity;

import app.network.request.BaseRequest;
import app.network.request.HttpRequest2;

public class StatusRequest extends BaseRequest<StatusResponse> {


    public StatusRequest(Activity context, HttpRequest2<StatusResponse> request, String signPath) {
        super(context, request, signPath);
    }

    @Override
    public Object parseResponse(String json) {
        // Any exception during parsing is printed, and null is the result, so callers must handle
        // a null response.
        StatusResponse response = null;
        try {
            response = (StatusResponse) super.parseResponse(json);
            if ((statusFlag == 1) && (response != null)) {
                response.status = 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }
}
