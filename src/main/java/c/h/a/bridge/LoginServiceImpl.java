/*
 * Adapts the login module to the LoginService contract. init builds the cache map and debug flag,
 * writes the encrypted-preferences entry and, when an app id is supplied, sets up the Facebook
 * SDK. Listener calls go to the ThirdLoginManager singleton, and login opens LoginActivity. init
 * should run before login, because login reads the static CacheMap.isDebug that init sets, and
 * that flag stays false until then.
 */
package c.h.a.bridge;

import android.content.Context;
import android.text.TextUtils;

import app.base.service.locator.core.ISPService;
import app.resource.IspLoginService;
import app.resource.LoginService;
import login.UserInfoSource;
import c.h.a.core.CacheMap;
import c.h.a.core.security.SecurePrefs;
import login.thirdparty.ThirdLoginManager;
import c.h.a.user.UserManager;
import com.facebook.FacebookSdk;

import com.belsanex.login.ui.login.LoginActivity;

public final class LoginServiceImpl implements LoginService {

    @Override
    public void init(Context context, boolean isDebug) {
        // Replacing the static instance also resets CacheMap.isDebug, because the constructor
        // writes that static field.
        CacheMap.instance = new CacheMap(context, isDebug);
        SecurePrefs.clear();
        IspLoginService loginService = (IspLoginService) ISPService.getService(IspLoginService.class);
        String facebookAppId = loginService.getFacebookAppId();
        // The Facebook SDK is configured only when the host returns a non-empty app id; otherwise
        // it is left as it is.
        if (!TextUtils.isEmpty(facebookAppId)) {
            FacebookSdk.setApplicationId(facebookAppId);
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        }
    }

    @Override
    public void addListener(UserInfoSource listener) {
        UserManager userManager = UserManager.SingletonHolder.instance;
        ThirdLoginManager.InstanceHolder.INSTANCE.addListener(listener);
    }

    @Override
    public void removeListener(UserInfoSource listener) {
        UserManager userManager = UserManager.SingletonHolder.instance;
        ThirdLoginManager.InstanceHolder.INSTANCE.removeListener(listener);
    }

    @Override
    public void login(Context context, String entry) {
        UserManager userManager = UserManager.SingletonHolder.instance;
        // A null context launches nothing and reports nothing.
        if (context != null) {
            ThirdLoginManager observers = ThirdLoginManager.InstanceHolder.INSTANCE;
            LoginActivity.launch(context, CacheMap.isDebug, false, false, entry, "");
        }
    }

}
