package com.ixnobex.feature.activation.publish.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The device id the activation server gave this device, with its A/B slot and times (ms).
 */
public class DidEntity {
    @SerializedName("did")
    public String did;
    @SerializedName("gen_time")
    public long genTime;
    @SerializedName("abslot")
    public String abslot;
    @SerializedName("install_time")
    public long installTime;

    public DidEntity(String did, long genTime, String abslot, long installTime) {
        this.did = did;
        this.genTime = genTime;
        this.abslot = abslot;
        this.installTime = installTime;
    }

    public String getDid() {
        return did;
    }

    public long getGenTime() {
        return genTime;
    }

    public String getAbslot() {
        return abslot;
    }

    public long getInstallTime() {
        return installTime;
    }
}
