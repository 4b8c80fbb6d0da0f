package app.resource;

import android.content.Context;

import login.UserInfoSource;

/**
 * The login module as other modules reach it through ISPService (LoginServiceImpl).
 */
public interface LoginService {
    void init(Context context, boolean isDebug);

    void addListener(UserInfoSource listener);

    void removeListener(UserInfoSource listener);

    void login(Context context, String entry);
}
