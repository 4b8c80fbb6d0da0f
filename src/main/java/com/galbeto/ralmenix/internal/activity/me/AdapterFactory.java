package com.galbeto.ralmenix.internal.activity.me;

import app.album.AlbumAdapter;

import t.u.b.Function0;
import t.u.c.Lambda;

/**
 * Initializer for GalleryActivity's adapterLazy. Each invoke returns a new AlbumAdapter.
 */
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
