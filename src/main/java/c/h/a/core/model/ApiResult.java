/*
 * Gson model for a response status. Only status 1 counts as success, so a missing field, which
 * defaults to 0, is a failure.
 */
package c.h.a.core.model;

import com.google.gson.annotations.SerializedName;

public class ApiResult {

    @SerializedName("status")
    public int status;

    public ApiResult() {

    }

    /**
     * 请求回来的结果，是否正常
     */
    public boolean isSuccess() {
        return status == 1;
    }

}
