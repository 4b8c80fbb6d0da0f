package com.galbeto.ralmenix.internal.activity.pay;

import t.u.b.a;
import t.u.c.i;

public final class FirstCoinPayAdapterFactory extends i implements a {
    public static final FirstCoinPayAdapterFactory INSTANCE = new FirstCoinPayAdapterFactory();

    public FirstCoinPayAdapterFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new FirstCoinPayActivity.FirstCoinPayAdapter();
    }
}
