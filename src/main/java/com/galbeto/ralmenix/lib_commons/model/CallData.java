/*
 * Holds one nullable Integer rate; getRate returns it as is, null included.
 */
package com.galbeto.ralmenix.lib_commons.model;

import kotlin.Metadata;

@Metadata
public final class CallData {
    public Integer rate;

    public final Integer getRate() {
        return this.rate;
    }

    public final void setRate(Integer rate) {
        this.rate = rate;
    }
}
