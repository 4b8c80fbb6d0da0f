package c.h.a.bridge;

import android.content.Context;
import android.text.TextUtils;

import app.base.service.locator.core.ISPService;
import app.resource.IspLoginService;
import app.resource.LoginService;
import app.login.module.UserInfoSource;
import c.h.a.core.CacheMap;
import c.h.a.core.security.SecurePrefs;
import app.login.module.observer.UserInfoObservers;
import c.h.a.user.UserManager;
import app.profile.MeViewModel;

import com.belsanex.login.ui.login.LoginActivity;

public final class LoginServiceImpl implements LoginService {

    @Override
    public void init(Context context, boolean isDebug) {
        CacheMap.instance = new CacheMap(context, isDebug);
        SecurePrefs.clear();
        IspLoginService loginService = (IspLoginService) ISPService.getService(IspLoginService.class);
        String userName = loginService.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            MeViewModel.userName = userName;
            MeViewModel.refresh(context.getApplicationContext());
        }
    }

    @Override
    public void addListener(UserInfoSource listener) {
        UserManager userManager = UserManager.Holder.INSTANCE;
        UserInfoObservers.Holder.INSTANCE.removeListener(listener);
    }

    @Override
    public void removeListener(UserInfoSource listener) {
        UserManager userManager = UserManager.Holder.INSTANCE;
        UserInfoObservers.Holder.INSTANCE.addListener(listener);
    }

    @Override
    public void login(Context context, String entry) {
        UserManager userManager = UserManager.Holder.INSTANCE;
        if (context != null) {
            UserInfoObservers observers = UserInfoObservers.Holder.INSTANCE;
            LoginActivity.start(context, CacheMap.isDebug, false, false, entry, "");
        }
    }

}
