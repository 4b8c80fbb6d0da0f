package app.follow.ui;

import app.album.MeItemAdapter;

import t.u.c.i;

/**
 * Every a() call returns a new MeItemAdapter, and the singleton itself holds no state.
 */
public final class MeAdapterFactory
extends i implements t.u.b.a {
    public static final MeAdapterFactory INSTANCE = new MeAdapterFactory();

    public MeAdapterFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new MeItemAdapter();
    }
}
