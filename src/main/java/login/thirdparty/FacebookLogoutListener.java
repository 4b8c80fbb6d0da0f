/*
 * Logs the current Facebook user out once the SDK finishes initializing; the helper argument is
 * not kept.
 */
package login.thirdparty;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

/**
 * 添加退出监听
 * <p>
 */
public class FacebookLogoutListener implements FacebookSdk.InitializeCallback {
    public FacebookLogoutListener(FacebookLoginHelper helper) {
    }

    @Override
    public void onInitialized() {
        LoginManager manager = LoginManager.getInstance();
        // The null check only guards the logOut call; nothing else happens when the manager is
        // absent.
        if(null!=manager) {
            manager.logOut();
        }
    }
}
