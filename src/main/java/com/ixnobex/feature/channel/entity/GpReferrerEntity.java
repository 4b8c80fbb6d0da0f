package com.ixnobex.feature.channel.entity;

/**
 * The Play install referrer: its text and the install time it reports (ms).
 */
public class GpReferrerEntity {
    public String referrer;
    public long installTime;

    public GpReferrerEntity(String referrer, long installTime) {
        this.referrer = referrer;
        this.installTime = installTime;
    }

    public String getReferrer() {
        return referrer;
    }

    public long getInstallTime() {
        return installTime;
    }
}
