package login;

import com.belsanex.login.model.GameCenterUser;

/**
 * Login and bind results, handed by AccountNetImpl to every listener ThirdLoginManager holds.
 * type: 1 phone, 2 Facebook, 3 Google; isLogin is false for a phone bind.
 */
public interface UserInfoSource {
    void onSuccess(int type, boolean isLogin, GameCenterUser user);

    void onFailure(int type, boolean isLogin, int code, String msg);
}
