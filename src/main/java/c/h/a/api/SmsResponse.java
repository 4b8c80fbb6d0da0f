/*
 * Gson model of the SMS-code reply: the server's msg, a code and a phone value, plus the ApiResult
 * status.
 */
package c.h.a.api;

import c.h.a.core.model.ApiResult;

import com.google.gson.annotations.SerializedName;

public class SmsResponse extends ApiResult {

    @SerializedName("msg")
    public String message;

    @SerializedName("code")
    public String code;

    @SerializedName("phone")
    public String phone;
}
