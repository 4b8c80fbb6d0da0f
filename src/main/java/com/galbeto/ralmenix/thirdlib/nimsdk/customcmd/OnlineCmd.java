/*
 * Command model that adds a uid field, which Gson reads under its own field name.
 */
package com.galbeto.ralmenix.thirdlib.nimsdk.customcmd;

import androidx.annotation.Keep;

@Keep
public final class OnlineCmd extends NotificationCmd {
    public String uid;

    public final String getUid() {
        return this.uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
