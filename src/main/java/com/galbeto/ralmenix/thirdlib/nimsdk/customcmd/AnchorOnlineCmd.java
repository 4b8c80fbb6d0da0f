/*
 * Gson model of a command that adds the anchor_uid key and a msg text to the shared cmd_id. @Keep
 * stops the shrinker from renaming these fields, which Gson matches by name.
 */
package com.galbeto.ralmenix.thirdlib.nimsdk.customcmd;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class AnchorOnlineCmd extends NotificationCmd {
    @SerializedName("anchor_uid")
    public String anchorUid;
    public String msg;

    public final String getAnchorUid() {
        return this.anchorUid;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
