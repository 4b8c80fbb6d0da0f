/*
 * Touch listener that flags its target as touched on the first finger down, and never consumes the
 * event.
 */
package app.call.pay;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TouchActionListener implements View.OnTouchListener {
    public TouchActionListener(BaseDao baseDao) {
        this.target = baseDao;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullExpressionValue(motionEvent, "event");
        // Action 0 is MotionEvent.ACTION_DOWN. Returning false for every action leaves the rest of
        // the gesture to the view's normal handling.
        if (motionEvent.getAction() == 0) {
            target.setTouched(true);
            return false;
        }
        return false;
    }

    public final BaseDao target;
}
