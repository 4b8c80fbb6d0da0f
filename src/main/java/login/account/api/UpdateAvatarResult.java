/*
 * Avatar update reply: the server message and the new avatar URL, on top of ApiResult.
 */
package login.account.api;

import c.h.a.core.model.ApiResult;

import com.google.gson.annotations.SerializedName;

public class UpdateAvatarResult extends ApiResult {
    @SerializedName("msg")
    public String message;
    @SerializedName("avatar_url")
    public String avatarUrl;
}
