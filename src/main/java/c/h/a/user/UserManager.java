/*
 * Keeps the current logged-in user in one shared instance reached through SingletonHolder; setUser
 * is synchronized, and the volatile field lets readers see the latest user without a lock.
 */
package c.h.a.user;

import android.text.TextUtils;

import pay.helper.JsonUtils;
import c.h.a.core.CacheMap;
import c.h.a.core.security.GaloLog;

import com.belsanex.login.model.GameCenterUser;

public class UserManager {

    public volatile GameCenterUser user;

    public synchronized void setUser(GameCenterUser user) {
        this.user = user;
        if (user != null) {
            user.phone = user.phone;
            // enabled is true for any non-empty phone and false when the phone is null or empty.
            this.user.enabled = !TextUtils.isEmpty(user.phone);
        }

        // The user is logged as JSON only when CacheMap.isDebug is set.
        if (CacheMap.isDebug) {
            GaloLog.debug("UserMgr", "setGameCenterUser -->" + JsonUtils.toJson(this.user));
        }
    }

    public static class SingletonHolder {
        public static UserManager instance = new UserManager();
    }
}
