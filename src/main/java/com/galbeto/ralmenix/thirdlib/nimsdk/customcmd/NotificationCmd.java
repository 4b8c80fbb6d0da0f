/*
 * Base Gson model for these commands, holding only cmd_id. Because it is an Integer, it stays null
 * when the key is absent.
 */
package com.galbeto.ralmenix.thirdlib.nimsdk.customcmd;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NotificationCmd {
    @SerializedName("cmd_id")
    public Integer cmdId;

    public final Integer getCmdId() {
        return this.cmdId;
    }

    public final void setCmdId(Integer cmdId) {
        this.cmdId = cmdId;
    }
}
