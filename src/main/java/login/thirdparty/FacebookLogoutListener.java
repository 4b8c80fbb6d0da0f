package login.thirdparty;

import c.g.k0.k;
import c.g.l_2;

/**
 * 添加退出监听
 * <p>
 */
public class FacebookLogoutListener implements l_2.e {
    public FacebookLogoutListener(FacebookLoginHelper helper) {
    }

    @Override
    public void a() {
        k manager = k.b();
        if(null!=manager) {
            manager.a();
        }
    }
}
