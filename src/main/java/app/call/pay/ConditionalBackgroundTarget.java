/*
 * Glide target that sets a loaded drawable as the background of a second view, which may differ
 * from the target view given to the superclass. The background is applied only if the condition
 * function returns true when the image arrives. Failed loads and cleared resources leave the
 * background untouched.
 */
package app.call.pay;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.functions.Function0;

public final class ConditionalBackgroundTarget extends CustomViewTarget {
    public final Function0 condition;
    public final View view;

    public ConditionalBackgroundTarget(Function0 condition, View view, View targetView) {
        super(targetView);
        this.condition = condition;
        this.view = view;
    }

    /**
     * The single-argument onLoadFailed ignores its drawable.
     */
    @Override
    public final void onLoadFailed(Drawable drawable) {
    }

    @Override
    protected void onResourceCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable)resource;
        // The condition is evaluated when the resource arrives, not when the request is made, so
        // any state that changed during the load counts. The function must return a Boolean, or
        // the cast throws.
        if ((Boolean)this.condition.invoke()) {
            this.view.setBackground(drawable);
        }

    }
}
