/*
 * Login reply model: the user's info and the server message, on top of ApiResult's fields.
 */
package login.account.api;

import c.h.a.core.model.ApiResult;
import com.belsanex.login.model.GameCenterUser;

import com.google.gson.annotations.SerializedName;

public class LoginResult extends ApiResult {
    //用户信息
    @SerializedName("userInfo")
    public GameCenterUser user;
    @SerializedName("msg")
    public String message;
}
