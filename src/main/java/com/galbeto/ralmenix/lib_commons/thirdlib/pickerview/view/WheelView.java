/*
 * Scroll state is one pixel offset, totalScrollY, counted from the item at initPosition. onDraw
 * turns it into selectedItem and an offset within one row, and touch events change it directly.
 * smoothScroll schedules a SettleTask on the single-thread executor. The task moves the offset in
 * small steps and sends message codes to the handler. Set the adapter and current item before the
 * first measure, because initPosition gets its default only then.
 */
package com.galbeto.ralmenix.lib_commons.thirdlib.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import wheel.adapter.WheelAdapter;
import wheel.gesture.OnItemSelectedListener;
import wheel.gesture.WheelGestureListener;
import wheel.label.LabelProvider;
import wheel.scroll.WheelScrollHandler;

/**
 * Vertical wheel of text items: drag or fling to scroll, the item on the centre line is the
 * current one. Scroll tasks run on {@link #executor} and post to {@link WheelScrollHandler}
 * (1000 redraw, 2000 settle after a fling, 3000 report the selection).
 */
public class WheelView extends View {

    /**
     * In smoothScroll only FLING and DRAG round to the nearest row; CLICK settles where the wheel
     * already is.
     */
    public enum Action {
        CLICK, FLING, DRAG
    }

    /**
     * One pool thread; with the core timeout it ends after one idle second, so a wheel at rest
     * holds no thread.
     */
    public final ScheduledExecutorService executor = newExecutor();

    private static ScheduledExecutorService newExecutor() {
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
        pool.setKeepAliveTime(1L, TimeUnit.SECONDS);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * Handle of the running SettleTask; cancelFuture stops it and clears this field.
     */
    public ScheduledFuture<?> future;

    public OnItemSelectedListener onItemSelectedListener;

    /** Whether the items repeat endlessly. */
    public boolean loop = true;

    /**
     * Built in the constructor and returned by getHandler; SettleTask sends it 1000 and 3000.
     */
    private final Handler handler;

    private final GestureDetector gestureDetector;

    private WheelAdapter adapter;

    private String label;

    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float textSize;

    private int maxTextWidth;

    private int maxTextHeight;

    private float itemHeight;

    /**
     * Row height is this many times the text height.
     */
    private float lineSpacingMultiplier = 1.6F;

    /**
     * The centre item and three on each side; onMeasure also derives the view height from it.
     */
    private final int itemsVisible = 7;

    /**
     * Pixels scrolled from initPosition; positive values move toward later items.
     */
    private int totalScrollY;

    /**
     * -1 until onMeasure picks a default or setCurrentItem sets it.
     */
    private int initPosition = -1;

    /**
     * Set by setCurrentItem and recomputed on every onDraw; getCurrentItem reads it.
     */
    private int selectedItem;

    private int measuredHeight;

    private int measuredWidth;

    /**
     * firstLineY and secondLineY are the two divider lines around the centre row.
     */
    private float firstLineY;

    private float secondLineY;

    /**
     * Raw Y of the last touch event, used for the delta of each move.
     */
    private float previousY;

    /**
     * Time of ACTION_DOWN; a release more than 120 ms later counts as a drag, an earlier one as a
     * tap.
     */
    private long startTime;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new WheelScrollHandler(this);
        this.gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        // Long press is off, so a slow hold and release is handled as a drag below.
        this.gestureDetector.setIsLongpressEnabled(false);
        this.textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        outPaint.setColor(0xFFA8A8A8);
        outPaint.setTypeface(Typeface.MONOSPACE);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTypeface(Typeface.MONOSPACE);
        linePaint.setColor(0xFFD5D5D5);
        applyTextSize();
    }

    private void applyTextSize() {
        outPaint.setTextSize(textSize);
        centerPaint.setTextSize(textSize);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public final void setCyclic(boolean cyclic) {
        this.loop = cyclic;
    }

    /** Size in sp. */
    public final void setTextSize(float size) {
        // Zero or negative sizes are ignored.
        if (size > 0.0F) {
            this.textSize = getResources().getDisplayMetrics().scaledDensity * size;
            applyTextSize();
            requestLayout();
        }
    }

    public final void setMaxTextWidth(int width) {
        this.maxTextWidth = width;
        requestLayout();
    }

    public final void setLineSpacingMultiplier(float multiplier) {
        // Zero is ignored: it would make the row height zero, and onDraw then draws nothing.
        if (multiplier != 0.0F) {
            this.lineSpacingMultiplier = multiplier;
            requestLayout();
        }
    }

    public final void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public final void setDividerColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public final void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public final void setCurrentItem(int currentItem) {
        // Clears the scroll so the given item sits on the centre line, and makes it the new
        // reference for totalScrollY; the next draw clamps it to the adapter range.
        this.selectedItem = currentItem;
        this.initPosition = currentItem;
        this.totalScrollY = 0;
        invalidate();
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public final int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        if (loop && (selectedItem < 0 || selectedItem >= count)) {
            // When looping, an index outside the range is folded back once: with 10 items, 12
            // gives |12 - 10| = 2 and -3 gives |3 - 10| = 7. The result is then clamped to
            // 0..count-1.
            return Math.max(0, Math.min(Math.abs(Math.abs(selectedItem) - count), count - 1));
        }
        return Math.max(0, Math.min(selectedItem, count - 1));
    }

    public final int getInitPosition() {
        return initPosition;
    }

    public final float getItemHeight() {
        return itemHeight;
    }

    public final int getTotalScrollY() {
        return totalScrollY;
    }

    public final void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public final void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) may interrupt a step that is running.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Moves the wheel so an item sits exactly on the centre line: after a fling or drag the
     * nearest one, after a click the tapped one.
     */
    public final void smoothScroll(Action action) {
        cancelFuture();
        int offset = 0;
        if (action == Action.FLING || action == Action.DRAG) {
            // Remainder within one row, made non-negative: with row height 50 and totalScrollY
            // -120, -120 % 50 = -20, + 50 = 30, % 50 = 30. Past half a row it rounds forward (50 -
            // 30 = 20), otherwise back (-offset). For CLICK the offset stays 0, so the task only
            // reports the selection.
            offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
            if (offset > itemHeight / 2.0F) {
                offset = (int) (itemHeight - offset);
            } else {
                offset = -offset;
            }
        }
        // Runs every 10 ms from now until the task cancels itself; any earlier task was cancelled
        // above, so only one runs.
        future = executor.scheduleWithFixedDelay(new SettleTask(offset), 0L, 10L, TimeUnit.MILLISECONDS);
    }

    /** Scrolls step by step through the remaining offset, then reports the selection. */
    private final class SettleTask extends TimerTask {

        /**
         * Integer.MAX_VALUE marks the first run, when the remaining offset is taken from offset.
         */
        private int realTotalOffset = Integer.MAX_VALUE;

        private int realOffset;

        private final int offset;

        SettleTask(int offset) {
            this.offset = offset;
        }

        @Override
        public void run() {
            if (realTotalOffset == Integer.MAX_VALUE) {
                realTotalOffset = offset;
            }
            // Each step moves 10% of what remains, but at least 1 px. From 20 px: a step of 2,
            // then steps of 1, until 1 px is left. That last pixel is never moved.
            realOffset = (int) (realTotalOffset * 0.1F);
            if (realOffset == 0) {
                realOffset = realTotalOffset < 0 ? -1 : 1;
            }
            if (Math.abs(realTotalOffset) <= 1) {
                cancelFuture();
                handler.sendEmptyMessage(3000);
            } else {
                totalScrollY += realOffset;
                // Without looping, a step that reaches or passes either end is undone and the
                // settle stops there.
                if (!loop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    if (totalScrollY <= top || totalScrollY >= bottom) {
                        totalScrollY -= realOffset;
                        cancelFuture();
                        handler.sendEmptyMessage(3000);
                        return;
                    }
                }
                handler.sendEmptyMessage(1000);
                realTotalOffset -= realOffset;
            }
        }
    }

    /**
     * LabelProvider items show their label, Integers at least two digits (7 becomes 07), anything
     * else toString; a blank slot's null becomes an empty string.
     */
    private String itemText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof LabelProvider) {
            return ((LabelProvider) item).getLabel();
        }
        if (item instanceof Integer) {
            return String.format(java.util.Locale.getDefault(), "%02d", (Integer) item);
        }
        return item.toString();
    }

    private void measureTextHeight() {
        Rect rect = new Rect();
        // Height is measured from a fixed two-character sample rather than the items, so every row
        // gets the same height; 2 px are added as margin.
        centerPaint.getTextBounds("\u661f\u671f", 0, 2, rect);
        maxTextHeight = rect.height() + 2;
        itemHeight = lineSpacingMultiplier * maxTextHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTextHeight();
        // The visible rows are treated as half a circle. With row height 40 the arc is 40 * 6 =
        // 240 px, and the view height is its diameter, 480 / pi = 152 px.
        int halfCircumference = (int) (itemHeight * (itemsVisible - 1));
        measuredHeight = (int) (halfCircumference * 2 / Math.PI);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Falls back to maxTextWidth only when the spec gives a width of 0.
        if (measuredWidth == 0 && maxTextWidth > 0) {
            measuredWidth = maxTextWidth;
        }
        firstLineY = (measuredHeight - itemHeight) / 2.0F;
        secondLineY = (measuredHeight + itemHeight) / 2.0F;
        // Default start is item (count + 1) / 2 when looping (5 for 9 items), otherwise 0. It is
        // taken from the adapter present at the first measure and then kept.
        if (initPosition == -1) {
            initPosition = loop ? (getItemsCount() + 1) / 2 : 0;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        // Clamped here because setCurrentItem and a new adapter may disagree.
        initPosition = Math.min(Math.max(0, initPosition), count - 1);
        // Whole rows scrolled. With row height 50, totalScrollY 130 gives change 2 and itemOffset
        // 30, and -130 gives -2 and -30, since Java truncates toward zero.
        int change = (int) (totalScrollY / itemHeight);
        // change % count stays within one lap, so a single wrap below brings the sum into range:
        // 10 items, initPosition 8, change 5 gives 13, then 3.
        int preCurrent = initPosition + change % count;
        if (!loop) {
            preCurrent = Math.max(0, Math.min(preCurrent, count - 1));
        } else {
            if (preCurrent < 0) {
                preCurrent = count + preCurrent;
            }
            if (preCurrent > count - 1) {
                preCurrent = preCurrent - count;
            }
        }
        selectedItem = preCurrent;
        float itemOffset = totalScrollY % itemHeight;

        canvas.drawLine(0.0F, firstLineY, measuredWidth, firstLineY, linePaint);
        canvas.drawLine(0.0F, secondLineY, measuredWidth, secondLineY, linePaint);

        int half = itemsVisible / 2;
        float centerY = measuredHeight / 2.0F;
        // Draws the centre item and three on each side, shifted by itemOffset so the text follows
        // the finger.
        for (int i = -half; i <= half; i++) {
            int index = preCurrent + i;
            Object item;
            if (loop) {
                // The double modulo gives a non-negative index: -2 with 10 items becomes 8.
                index = ((index % count) + count) % count;
                item = adapter.getItem(index);
            } else if (index < 0 || index > count - 1) {
                item = null;
            } else {
                item = adapter.getItem(index);
            }
            String text = itemText(item);
            if (i == 0 && label != null && !label.isEmpty()) {
                text = text + label;
            }
            float y = centerY + i * itemHeight - itemOffset;
            if (y < -itemHeight || y > measuredHeight + itemHeight) {
                continue;
            }
            // Only a row whose y lies between the dividers uses the centre paint.
            boolean center = y > firstLineY && y < secondLineY;
            Paint paint = center ? centerPaint : outPaint;
            float x = (measuredWidth - paint.measureText(text)) / 2.0F;
            // The text is centred on y using the fixed text height.
            canvas.drawText(text, x, y + maxTextHeight / 2.0F - 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first. If it reports the release as consumed, no
        // settle starts below.
        boolean eventConsumed = gestureDetector.onTouchEvent(event);
        // Limits used when not looping: the first item on the centre line (top) and the last one
        // (bottom).
        float top = -initPosition * itemHeight;
        float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                // A new touch stops any settle in progress.
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                // A finger moving up (raw Y falling) gives a positive dy and scrolls toward later
                // items.
                totalScrollY = (int) (totalScrollY + dy);
                if (!loop) {
                    if (totalScrollY < top) {
                        totalScrollY = (int) top;
                    } else if (totalScrollY > bottom) {
                        totalScrollY = (int) bottom;
                    }
                }
                break;
            default:
                if (!eventConsumed) {
                    if (System.currentTimeMillis() - startTime > 120) {
                        smoothScroll(Action.DRAG);
                    } else {
                        float y = event.getY();
                        // Rows from the centre to the tap. With height 152 and row height 40, a
                        // tap at y 120 gives floor((120 - 76 + 20) / 40) = floor(1.6) = 1, one
                        // item on; a tap on the centre row gives 0.
                        int steps = (int) Math.floor((y - measuredHeight / 2.0F + itemHeight / 2.0F) / itemHeight);
                        if (steps != 0) {
                            totalScrollY = (int) (totalScrollY + steps * itemHeight);
                            if (!loop) {
                                totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                            }
                        }
                        // In both cases DRAG rounds the possibly moved scroll back onto a row
                        // boundary.
                        smoothScroll(Action.DRAG);
                    }
                }
                break;
        }
        // Redraws on every event and always returns true, so the wheel receives the whole gesture.
        invalidate();
        return true;
    }
}
