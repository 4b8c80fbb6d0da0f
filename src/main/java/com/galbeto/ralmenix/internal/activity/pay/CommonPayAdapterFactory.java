/*
 * Function0 that builds a new CommonPayAdapter on each invoke. Its single INSTANCE backs
 * CommonPayActivity's lazy adapter, giving one adapter per activity.
 */
package com.galbeto.ralmenix.internal.activity.pay;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CommonPayAdapterFactory extends Lambda implements Function0 {
    public static final CommonPayAdapterFactory INSTANCE = new CommonPayAdapterFactory();

    public CommonPayAdapterFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new CommonPayActivity.CommonPayAdapter();
    }
}
