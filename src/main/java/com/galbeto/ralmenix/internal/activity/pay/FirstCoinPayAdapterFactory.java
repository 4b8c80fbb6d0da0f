/*
 * Function0 whose invoke makes a new FirstCoinPayAdapter. Its single INSTANCE backs
 * FirstCoinPayActivity's lazy adapter, giving one adapter per activity.
 */
package com.galbeto.ralmenix.internal.activity.pay;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FirstCoinPayAdapterFactory extends Lambda implements Function0 {
    public static final FirstCoinPayAdapterFactory INSTANCE = new FirstCoinPayAdapterFactory();

    public FirstCoinPayAdapterFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new FirstCoinPayActivity.FirstCoinPayAdapter();
    }
}
