/*
 * Supplies a new QueryResultAdapter each time it is invoked. The shared instance serves as the
 * initializer for a lazily created adapter.
 */
package com.galbeto.ralmenix.internal.activity.user;

import app.album.QueryResultAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdapterFactory extends Lambda implements Function0 {
    public static final AdapterFactory instance = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new QueryResultAdapter();
    }
}
