package com.galbeto.ralmenix.internal.activity.pay;

import t.u.b.a;
import t.u.c.i;

/**
 * Each call to a() returns a new CommonPayAdapter; it builds the value behind the coin adapter
 * delegate.
 */
public final class CommonPayAdapterFactory extends i implements a {
    public static final CommonPayAdapterFactory INSTANCE = new CommonPayAdapterFactory();

    public CommonPayAdapterFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new CommonPayActivity.CommonPayAdapter();
    }
}
