/*
 * Saves and restores one UserInfo as JSON under "user_info" in the "user_account" store, using the
 * shared Gson from JsonUtils for both directions.
 */
package app.prefs2;

import preferences.core.Preferences;
import app.json2.JsonUtils;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class UserInfoStore {
    public final Lazy prefs = LazyKt.lazy(PrefsHolder.INSTANCE);

    public final void saveUserInfo(UserInfo userInfo) {
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
        String json2 = JsonUtils.toJson2(userInfo);
        Preferences prefs = getPrefs();
        prefs.putString("user_info", json2);
    }

    public final UserInfo loadUserInfo() {
        String json = getPrefs().getString("user_info", "");
        UserInfo userInfo;
        try {
            // With nothing saved the default "" reaches Gson, which returns null for empty input;
            // malformed JSON throws and is also mapped to null, so callers must handle null.
            userInfo = ((Gson) JsonUtils.gson.getValue()).fromJson(json, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = null;
        }
        return userInfo;
    }

    public final Preferences getPrefs() {
        return (Preferences) this.prefs.getValue();
    }
}
