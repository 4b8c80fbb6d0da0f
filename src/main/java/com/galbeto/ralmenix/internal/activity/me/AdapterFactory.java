/*
 * A zero-argument Kotlin function whose single shared INSTANCE builds a fresh AlbumAdapter each
 * time it is invoked, so an adapter can be created lazily.
 */
package com.galbeto.ralmenix.internal.activity.me;

import app.album.AlbumAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdapterFactory extends Lambda implements Function0 {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new AlbumAdapter();
    }
}
