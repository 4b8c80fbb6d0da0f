/*
 * Gson model of a captcha reply: the server's msg, a key, the recaptcha value and its content,
 * plus the status field from ApiResult.
 */
package c.h.a.api;

import c.h.a.core.model.ApiResult;

import com.google.gson.annotations.SerializedName;

public class CaptchaResponse extends ApiResult {

    @SerializedName("msg")
    public String message;

    @SerializedName("key")
    public String key;

    @SerializedName("recaptcha")
    public String recaptcha;

    @SerializedName("content")
    public String content;

}
