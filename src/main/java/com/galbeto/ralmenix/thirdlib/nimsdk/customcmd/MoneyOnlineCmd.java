package com.galbeto.ralmenix.thirdlib.nimsdk.customcmd;

import androidx.annotation.Keep;

/**
 * Command 1008: a paying user came online; msg is the text to show about them.
 */
@Keep
public final class MoneyOnlineCmd extends NotificationCmd {
    public String uid;
    public String msg;

    public final String getUid() {
        return this.uid;
    }

    public final String getMsg() {
        return this.msg;
    }
}
