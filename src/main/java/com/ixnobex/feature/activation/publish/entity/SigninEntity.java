package com.ixnobex.feature.activation.publish.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The signin answer: the device's did entity, the country of its IP and whether the server
 * wants the install sent again (reinstall 1).
 */
public class SigninEntity extends DidEntity {
    @SerializedName("ipcountry")
    public String ipcountry;
    @SerializedName("reinstall")
    public int reinstall;

    public SigninEntity(String did, long genTime, String abslot, long installTime) {
        super(did, genTime, abslot, installTime);
    }

    public String getIpcountry() {
        return ipcountry;
    }

    public int getReinstall() {
        return reinstall;
    }
}
