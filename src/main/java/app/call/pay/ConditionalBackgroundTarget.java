package app.call.pay;

import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * The condition is checked when the drawable arrives, so a load that is no longer wanted leaves
 * the background unchanged.
 */
public final class ConditionalBackgroundTarget extends c.e.a.s.k.d {
    public final Function0 condition;
    public final View view;

    public ConditionalBackgroundTarget(Function0 condition, View view, View targetView) {
        super(targetView);
        this.condition = condition;
        this.view = view;
    }

    /**
     * The single-argument a ignores its drawable.
     */
    @Override
    public final void a(Drawable drawable) {
    }

    @Override
    public void a(Object resource, c.e.a.s.l.b transition) {
        Drawable drawable = (Drawable)resource;
        if ((Boolean)this.condition.invoke()) {
            this.view.setBackground(drawable);
        }

    }
}
