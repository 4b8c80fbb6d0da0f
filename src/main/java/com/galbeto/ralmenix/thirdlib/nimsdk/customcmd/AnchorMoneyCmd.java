package com.galbeto.ralmenix.thirdlib.nimsdk.customcmd;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Command 1007: the anchor earned money; specieIncr is what was just added.
 */
@Keep
public final class AnchorMoneyCmd extends NotificationCmd {
    @SerializedName("specie_incr")
    public String specieIncr;
    public String specie;
    public String cash;

    public final String getSpecieIncr() {
        return this.specieIncr;
    }
}
