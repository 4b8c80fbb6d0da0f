package app.resource;

import login.UserInfoSource;

import com.belsanex.login.model.GameCenterUser;

/**
 * A login listener that only hears successful results; failures are ignored.
 */
public abstract class LoginResultListener implements UserInfoSource {
    public abstract void onResult(int type, boolean isLogin, GameCenterUser user);

    @Override
    public void onSuccess(int type, boolean isLogin, GameCenterUser user) {
        onResult(type, isLogin, user);
    }

    @Override
    public void onFailure(int type, boolean isLogin, int code, String msg) {
    }
}
