// Stand-in for ExoPlayer (2.9/2.10 fork) DefaultRenderersFactory, written from the app's calls.
package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Describes the renderers a SimpleExoPlayer gets: one each for video, audio and text, in that
 * order. The extension-renderer mode and the fork's external decoder libraries are kept as
 * settings; the stand-in renderers decode nothing, so neither changes playback.
 */
public class DefaultRenderersFactory {
    /** Only the platform decoders. */
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    /** Extension decoders after the platform ones. */
    public static final int EXTENSION_RENDERER_MODE_ON = 1;
    /** Extension decoders before the platform ones. */
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    private final Context context;
    private int extensionRendererMode = EXTENSION_RENDERER_MODE_OFF;
    private String[] externalLibs;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    /** One of the EXTENSION_RENDERER_MODE_ constants. */
    public DefaultRenderersFactory setExtensionRendererMode(int extensionRendererMode) {
        this.extensionRendererMode = extensionRendererMode;
        return this;
    }

    /** The fork's list of external decoder libraries to load (null for none). */
    public DefaultRenderersFactory setExternalLibs(String[] externalLibs) {
        this.externalLibs = externalLibs != null ? externalLibs.clone() : null;
        return this;
    }

    /** The track type (C.TRACK_TYPE_*) of each renderer, by renderer index. */
    public int[] getRendererTypes() {
        return new int[] {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    }
}
