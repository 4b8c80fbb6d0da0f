/*
 * Flow layout for tag chips. setAdapter turns each adapter item into a child view. onMeasure adds
 * up the rows the children would fill, and onLayout places them by the same wrap rule. Both passes
 * skip GONE children and use one fixed spacing between chips and between rows. For the same width,
 * the measured height therefore matches what onLayout draws.
 */
package com.galbeto.ralmenix.internal.widget.autowrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** Lays its children out left to right and wraps to the next line when a row is full. */
public class AutoWrapTabView extends ViewGroup {
  private BaseAdapter adapter;
  private final int spacing;

  public AutoWrapTabView(Context context) {
    this(context, null);
  }

  public AutoWrapTabView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoWrapTabView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // 8 dp in pixels, used both as the gap between chips in a row and the gap between rows; at
    // density 2.75 it is (int) 22.0 = 22 px.
    spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
  }

  public BaseAdapter getAdapter() {
    return adapter;
  }

  /** Replaces the children with one view per adapter item. */
  public void setAdapter(BaseAdapter adapter) {
    this.adapter = adapter;
    // Old children are removed first, so a second call rebuilds the chips rather than appending to
    // them, and a null adapter leaves the view empty. The adapter is not observed, so changes to
    // its data only show after another setAdapter call.
    removeAllViews();
    if (adapter == null) {
      return;
    }
    for (int i = 0; i < adapter.getCount(); i++) {
      // convertView is null here, so each item builds a fresh view.
      addView(adapter.getView(i, null, this));
    }
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // With an UNSPECIFIED width there is no limit, so every chip stays on one row.
    int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
        ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
    int lineWidth = 0;
    int lineHeight = 0;
    int usedWidth = 0;
    int height = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      int w = child.getMeasuredWidth();
      int h = child.getMeasuredHeight();
      // A row breaks only once it already holds a chip, so a chip wider than the whole row still
      // gets a row to itself. Example: limit 300, spacing 22, row at 200, next chip 100: 200 + 22
      // + 100 = 322 > 300, so the row's height plus spacing is banked and a new row starts.
      if (lineWidth > 0 && lineWidth + spacing + w > maxLineWidth) {
        height += lineHeight + spacing;
        lineWidth = 0;
        lineHeight = 0;
      }
      lineWidth += (lineWidth > 0 ? spacing : 0) + w;
      lineHeight = Math.max(lineHeight, h);
      usedWidth = Math.max(usedWidth, lineWidth);
    }
    // The loop only adds a row's height when it breaks, so the last row is added here; with no
    // visible children the height is just the vertical padding.
    height += lineHeight + getPaddingTop() + getPaddingBottom();
    usedWidth += getPaddingLeft() + getPaddingRight();
    // resolveSize keeps an EXACTLY size as given and caps the content size at an AT_MOST size.
    setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int maxRight = r - l - getPaddingRight();
    int x = getPaddingLeft();
    int y = getPaddingTop();
    int lineHeight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      int w = child.getMeasuredWidth();
      int h = child.getMeasuredHeight();
      // x already includes the spacing after the previous chip, so x + w > maxRight is the same
      // test as lineWidth + spacing + w > maxLineWidth in onMeasure.
      if (x > getPaddingLeft() && x + w > maxRight) {
        x = getPaddingLeft();
        y += lineHeight + spacing;
        lineHeight = 0;
      }
      child.layout(x, y, x + w, y + h);
      x += w + spacing;
      lineHeight = Math.max(lineHeight, h);
    }
  }
}
