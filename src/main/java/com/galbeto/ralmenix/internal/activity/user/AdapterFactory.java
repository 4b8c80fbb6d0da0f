package com.galbeto.ralmenix.internal.activity.user;

import app.album.QueryResultAdapter;

import t.u.b.a;
import t.u.c.i;

/**
 * A shared instance. Each call to a() returns a new QueryResultAdapter.
 */
public final class AdapterFactory extends i implements a {
    public static final AdapterFactory instance = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new QueryResultAdapter();
    }
}
