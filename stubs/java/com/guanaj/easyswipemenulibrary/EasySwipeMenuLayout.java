// Stand-in for EasySwipeMenuLayout (com.guanaj:easyswipemenulibrary, JitPack only), written from
// the app's calls: the XML constructors and setCanLeftSwipe (FollowListAdapter).
package com.guanaj.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

/**
 * A row with a content child and a menu child on its right and/or left. A horizontal swipe
 * scrolls the row to show a menu: swiping left shows the right menu, swiping right shows the
 * left menu. Releasing past half the menu width (or with a fling) opens it, otherwise it springs
 * back. A tap on the content or a swipe the other way closes an open menu, and opening one row
 * closes the row that was open before.
 *
 * <p>The children are taken from the layout attributes {@code app:contentView},
 * {@code app:leftMenuView} and {@code app:rightMenuView} (ids) when the layout sets them.
 * Otherwise by order: one child is the content; two children are content and right menu; three
 * are left menu, content and right menu. {@code app:canLeftSwipe} and {@code app:canRightSwipe}
 * (both default true) are read the same way.
 */
public class EasySwipeMenuLayout extends ViewGroup {
    private static final String NS_AUTO = "http://schemas.android.com/apk/res-auto";
    /** The row whose menu is open, so that it can be closed when another row opens. */
    private static WeakReference<EasySwipeMenuLayout> openRow;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;

    private int contentId;
    private int leftMenuId;
    private int rightMenuId;
    private View contentView;
    private View leftMenu;
    private View rightMenu;

    private boolean canLeftSwipe = true;
    private boolean canRightSwipe = true;

    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        if (attrs != null) {
            String packageNs = "http://schemas.android.com/apk/res/" + context.getPackageName();
            contentId = readId(attrs, packageNs, "contentView");
            leftMenuId = readId(attrs, packageNs, "leftMenuView");
            rightMenuId = readId(attrs, packageNs, "rightMenuView");
            canLeftSwipe = readBoolean(attrs, packageNs, "canLeftSwipe", true);
            canRightSwipe = readBoolean(attrs, packageNs, "canRightSwipe", true);
        }
    }

    private static int readId(AttributeSet attrs, String packageNs, String name) {
        int id = attrs.getAttributeResourceValue(NS_AUTO, name, 0);
        return id != 0 ? id : attrs.getAttributeResourceValue(packageNs, name, 0);
    }

    private static boolean readBoolean(AttributeSet attrs, String packageNs, String name, boolean def) {
        if (attrs.getAttributeValue(NS_AUTO, name) != null) {
            return attrs.getAttributeBooleanValue(NS_AUTO, name, def);
        }
        return attrs.getAttributeBooleanValue(packageNs, name, def);
    }

    /**
     * Enables or disables the left swipe, the one that shows the right menu. Disabling it while
     * the right menu is open closes the menu at once.
     */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        if (!canLeftSwipe && getScrollX() > 0) {
            scroller.forceFinished(true);
            scrollTo(0, 0);
        }
    }

    // ---- children -------------------------------------------------------------------------

    private void resolveChildren() {
        contentView = contentId != 0 ? findDirectChild(contentId) : null;
        leftMenu = leftMenuId != 0 ? findDirectChild(leftMenuId) : null;
        rightMenu = rightMenuId != 0 ? findDirectChild(rightMenuId) : null;
        if (contentView != null) {
            return;
        }
        int count = getChildCount();
        if (count == 1) {
            contentView = getChildAt(0);
        } else if (count == 2) {
            if (leftMenu == getChildAt(0) || rightMenu == getChildAt(0)) {
                contentView = getChildAt(1);
            } else {
                contentView = getChildAt(0);
                if (rightMenu == null && leftMenu == null) {
                    rightMenu = getChildAt(1);
                }
            }
        } else if (count >= 3) {
            if (leftMenu == null) {
                leftMenu = getChildAt(0);
            }
            contentView = getChildAt(1);
            if (rightMenu == null) {
                rightMenu = getChildAt(2);
            }
        }
    }

    private View findDirectChild(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == id) {
                return child;
            }
        }
        return null;
    }

    private int leftMenuWidth() {
        return leftMenu != null && leftMenu.getVisibility() != GONE ? widthWithMargins(leftMenu) : 0;
    }

    private int rightMenuWidth() {
        return rightMenu != null && rightMenu.getVisibility() != GONE ? widthWithMargins(rightMenu) : 0;
    }

    private static int widthWithMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private int minScroll() {
        return canRightSwipe ? -leftMenuWidth() : 0;
    }

    private int maxScroll() {
        return canLeftSwipe ? rightMenuWidth() : 0;
    }

    // ---- measure and layout ---------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resolveChildren();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (child == contentView) {
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Children that match the parent's height get the row's final height.
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE || lp.height != LayoutParams.MATCH_PARENT) {
                continue;
            }
            int childHeight = Math.max(0, innerHeight - lp.topMargin - lp.bottomMargin);
            int childWidthSpec;
            if (child == contentView && lp.width == LayoutParams.MATCH_PARENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0,
                        width - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin),
                        MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int contentLeft = getPaddingLeft();
        int contentRight = contentLeft;
        if (contentView != null && contentView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int left = contentLeft + lp.leftMargin;
            int childTop = top + lp.topMargin;
            contentView.layout(left, childTop, left + contentView.getMeasuredWidth(),
                    childTop + contentView.getMeasuredHeight());
            contentRight = left + contentView.getMeasuredWidth() + lp.rightMargin;
        }
        if (rightMenu != null && rightMenu.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) rightMenu.getLayoutParams();
            int left = contentRight + lp.leftMargin;
            int childTop = top + lp.topMargin;
            rightMenu.layout(left, childTop, left + rightMenu.getMeasuredWidth(),
                    childTop + rightMenu.getMeasuredHeight());
        }
        if (leftMenu != null && leftMenu.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) leftMenu.getLayoutParams();
            int right = contentLeft - lp.rightMargin;
            int childTop = top + lp.topMargin;
            leftMenu.layout(right - leftMenu.getMeasuredWidth(), childTop, right,
                    childTop + leftMenu.getMeasuredHeight());
        }
        // Keep the scroll inside the (possibly changed) menu widths.
        int clamped = Math.max(minScroll(), Math.min(maxScroll(), getScrollX()));
        if (clamped != getScrollX()) {
            scrollTo(clamped, 0);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- touch ----------------------------------------------------------------------------

    private boolean isOpen() {
        return getScrollX() != 0;
    }

    /** True when the event's x falls on the content, as it is shown after scrolling. */
    private boolean isOnContent(float x) {
        if (contentView == null) {
            return false;
        }
        float shownX = x + getScrollX();
        return shownX >= contentView.getLeft() && shownX < contentView.getRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                closeOtherRow();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // With a menu open, a touch on the content belongs to this layout: it closes.
                return isOpen() && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canScrollBy(dx)) {
                    startDrag(ev.getX());
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Whether a finger move of dx could move the row at all. */
    private boolean canScrollBy(float dx) {
        int scrollX = getScrollX();
        return dx < 0 ? scrollX < maxScroll() : scrollX > minScroll();
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                closeOtherRow();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                if (!dragging) {
                    float dx = x - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        startDrag(x);
                    } else {
                        return true;
                    }
                }
                int target = (int) (getScrollX() + (lastX - x));
                scrollTo(Math.max(minScroll(), Math.min(maxScroll(), target)), 0);
                lastX = x;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    settle(velocityTracker.getXVelocity());
                } else if (isOpen()) {
                    smoothScrollTo(0);
                } else {
                    performClick();
                }
                endTouch();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(0f);
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Opens or closes the menu being dragged, by position or by the fling's direction. */
    private void settle(float velocityX) {
        int scrollX = getScrollX();
        int target = 0;
        if (scrollX > 0) {
            int width = rightMenuWidth();
            boolean open = Math.abs(velocityX) > minFlingVelocity ? velocityX < 0 : scrollX > width / 2;
            target = open ? width : 0;
        } else if (scrollX < 0) {
            int width = leftMenuWidth();
            boolean open = Math.abs(velocityX) > minFlingVelocity ? velocityX > 0 : -scrollX > width / 2;
            target = open ? -width : 0;
        }
        smoothScrollTo(target);
    }

    private void smoothScrollTo(int target) {
        int scrollX = getScrollX();
        if (target != 0) {
            openRow = new WeakReference<>(this);
        } else if (openRow != null && openRow.get() == this) {
            openRow = null;
        }
        if (target == scrollX) {
            return;
        }
        scroller.startScroll(scrollX, 0, target - scrollX, 0, 250);
        postInvalidateOnAnimation();
    }

    private void closeOtherRow() {
        EasySwipeMenuLayout other = openRow != null ? openRow.get() : null;
        if (other != null && other != this) {
            other.smoothScrollTo(0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (openRow != null && openRow.get() == this) {
            openRow = null;
        }
        scroller.forceFinished(true);
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
