/*
 * Parses a log-report reply through the inherited BaseRequest parsing and sets status 1 when the
 * inherited statusFlag equals 1.
 */
package app.pay.request;

import android.content.Context;

import com.lanreza.paysdk.pay.network.response.LogReportResponse;

import app.network.request.BaseRequest;
import app.network.request.HttpRequest2;

public class LogReportRequest extends BaseRequest<LogReportResponse> {

    public LogReportRequest(Context context,
                             HttpRequest2 request,
                             String path) {
        super(context, request, path);

    }
    @Override
    public Object parseResponse(String json) {
        LogReportResponse response = null;
        try {
            response = (LogReportResponse) super.parseResponse(json);
            if ((statusFlag == 1) && (response != null)) {
                response.setStatus(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }
}
