// Stand-in for FloatingView (com.imuxuan.floatingview, not served here), written from the app's
// calls: the float ball view that the app's MagnetView is (setMagnetViewListener), and the type
// its click callback receives.
package com.imuxuan.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A view the user can drag anywhere inside its parent. On release it slides to the nearer side
 * edge (left or right) of the parent, staying inside the parent vertically. A touch that does not
 * move beyond the touch slop is a tap and goes to the {@link MagnetViewListener}.
 */
public class FloatingMagnetView extends FrameLayout {
    private static final long MOVE_TO_EDGE_MS = 200L;

    private final int touchSlop;
    private MagnetViewListener magnetViewListener;

    private float downRawX;
    private float downRawY;
    private float downViewX;
    private float downViewY;
    private boolean dragging;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    /** Children never take the touch: the whole view drags and taps as one. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().cancel();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downViewX = getX();
                downViewY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    setX(clampX(downViewX + dx));
                    setY(clampY(downViewY + dy));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveToEdge();
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToEdge();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (magnetViewListener != null) {
            magnetViewListener.onClick(this);
            return true;
        }
        return handled;
    }

    /** Slides to the left edge when the view's centre is in the parent's left half, else right. */
    private void moveToEdge() {
        View parent = parentView();
        if (parent == null) {
            return;
        }
        float center = getX() + getWidth() / 2f;
        float targetX = center < parent.getWidth() / 2f ? 0f : Math.max(0f, parent.getWidth() - getWidth());
        animate().x(targetX).y(clampY(getY())).setDuration(MOVE_TO_EDGE_MS).start();
    }

    private View parentView() {
        return getParent() instanceof View ? (View) getParent() : null;
    }

    private float clampX(float x) {
        View parent = parentView();
        if (parent == null) {
            return x;
        }
        return Math.max(0f, Math.min(x, Math.max(0f, parent.getWidth() - getWidth())));
    }

    private float clampY(float y) {
        View parent = parentView();
        if (parent == null) {
            return y;
        }
        return Math.max(0f, Math.min(y, Math.max(0f, parent.getHeight() - getHeight())));
    }
}
