/*
 * Constants for the official account that UserProperties checks against: a fixed avatar URL, the
 * id matched inside uid, and a localized nickname read through the app context.
 */
package com.galbeto.ralmenix.lib_commons.model;

import app.common.AppContext;
import com.galbeto.ralmenix.R;

import org.jetbrains.annotations.NotNull;

public final class UserPropertiesKt {

    public static final String OFFICIAL_AVATAR = "http://res.media.example/user/app/avatar/99/99/99999999.jpg?x-oss-process=style/h";

    public static final String OFFICIAL_USER_ID = "99999999";

    @NotNull
    public static final String getOFFICIAL_NICK_NAME() {
        return AppContext.get().getString(R.string.comm_official_user_name);
    }
}
