// Stand-in for ExoPlayer (2.9/2.10 fork) Cue, written from the app's calls.
package com.google.android.exoplayer2.text;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * One subtitle cue: either text or a bitmap, with its placement. Positions and sizes are
 * fractions of the viewport. The stand-in player decodes no subtitles, so it makes no cues.
 */
public class Cue {
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int textSizeType;
    public final float textSize;

    public Cue(CharSequence text, Layout.Alignment textAlignment, Bitmap bitmap, float line, int lineType,
            int lineAnchor, float position, int positionAnchor, float size, float bitmapHeight,
            boolean windowColorSet, int windowColor, int textSizeType, float textSize) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
    }
}
