/*
 * SkinImageView used on feedback screens. Every constructor funnels into the three-argument one,
 * with Kotlin-style default masks filling in omitted arguments.
 */
package com.ixnobex.feature.feedback.widget;

import app.skin.SkinImageView;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FeedbackImageView extends SkinImageView {

    public FeedbackImageView(Context context) {
        // Mask 6 sets bits 2 and 4, so attributeSet becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public FeedbackImageView(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only bit 4, so the given attributeSet is kept and defStyleAttr becomes 0.
        this(context, attributeSet, 0, 4, null);
    }

    public FeedbackImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }


    // Bits of defaultsMask mark which arguments fall back to their defaults
    public FeedbackImageView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }
}
