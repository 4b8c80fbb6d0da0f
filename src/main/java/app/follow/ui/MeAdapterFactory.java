package app.follow.ui;

import app.album.MeItemAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Every invoke() call returns a new MeItemAdapter, and the singleton itself holds no state.
 */
public final class MeAdapterFactory
extends Lambda implements Function0 {
    public static final MeAdapterFactory INSTANCE = new MeAdapterFactory();

    public MeAdapterFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new MeItemAdapter();
    }
}
