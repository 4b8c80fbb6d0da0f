/*
 * RecyclerView decoration that draws the theme's listDivider drawable between items.
 * getItemOffsets reserves dividerThickness pixels after every item but the last: below it in a
 * vertical list, to its right in a horizontal one. onDraw paints the drawable after each attached
 * child, inset by the list's padding plus paddingStart and paddingEnd. Both methods read the same
 * orientation and thickness, so the reserved gap and the drawn band match in size.
 */
package app.widget.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Passed to obtainStyledAttributes, so index 0 of the returned TypedArray holds listDivider.
     */
    public static final int[] DIVIDER_ATTRS = {
        android.R.attr.listDivider,
    };
    public Drawable divider;
    // 1: vertical list, 0: horizontal list
    public int orientation;
    public int paddingStart;
    public int paddingEnd;
    public int dividerThickness = 1;

    public DividerItemDecoration(Context context, int orientation) {
        paddingStart = 0;
        paddingEnd = 0;
        // The accepted values match LinearLayoutManager.VERTICAL (1) and HORIZONTAL (0); anything
        // else throws IllegalArgumentException.
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException();
        }
        this.orientation = orientation;
        TypedArray typedArray = context.obtainStyledAttributes(DIVIDER_ATTRS);
        // If the theme defines no listDivider this is null; onDraw then draws nothing, but
        // getItemOffsets still reserves the gap.
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The last adapter position gets no gap. For example, with 5 items, position 4 gets an
        // empty rect while positions 0 to 3 get the default 1 pixel.
        if (parent.getChildAdapterPosition(view) == (parent.getAdapter().getItemCount() - 1)) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        if (this.orientation == 1) {
            outRect.set(0, 0, 0, dividerThickness);
            return;
        }
        outRect.set(0, 0, dividerThickness, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int childCount;
        int i;
        if (orientation == 1) {
            // The divider spans the list's width minus padding and insets; for example, width
            // 1080, no padding and paddingStart and paddingEnd of 16 draw from x 16 to x 1064.
            int left = parent.getPaddingLeft() + paddingStart;
            int right = parent.getMeasuredWidth() - parent.getPaddingRight() - paddingEnd;
            childCount = parent.getChildCount();
            for (i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band starts below the child's bottom margin; for example, child bottom 200,
                // margin 8 and thickness 1 give top 208 and bottom 209.
                int top = child.getBottom() + lp.bottomMargin;
                int bottom = top + dividerThickness;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
        } else {
            // Horizontal lists mirror the vertical case: the band runs from the top padding plus
            // paddingStart to the height minus bottom padding and paddingEnd.
            int top = parent.getPaddingTop() + paddingStart;
            int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - paddingEnd;
            childCount = parent.getChildCount();
            for (i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Placed right of each child's right margin; for example, right 300, margin 4 and
                // thickness 1 give left 304 and right 305.
                int left = child.getRight() + lp.rightMargin;
                int right = left + dividerThickness;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
        }
    }

}
