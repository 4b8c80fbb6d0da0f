/*
 * Draws the standard ProgressBar and then recolours it with a linear gradient between two loading
 * colours. Each constructor ends with initPaint, which builds a fill paint that uses SRC_IN
 * blending. onMeasure records the measured size, rebuilds the gradient across it and sets it as
 * the paint's shader. onDraw renders the bar into an offscreen layer and paints the gradient over
 * it, so the gradient appears only where the bar has pixels.
 */
package com.ixnobex.library.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import library.base.res.values.BaseColor;

public class CustomProgressBar extends ProgressBar {
    public Paint paint;
    /**
     * viewWidth and viewHeight stay 0 until the first onMeasure. The gradient built in initPaint
     * therefore spans a zero-size area, and it is not attached to the paint.
     */
    public int viewWidth;
    public int viewHeight;
    public LinearGradient gradient;

    public CustomProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(21)
    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        gradient = newGradient();
    }

    /** The loading colours across the bar's measured size. */
    private LinearGradient newGradient() {
        return new LinearGradient(
                        0,
                        0,
                        viewWidth,
                        viewHeight,
                        getResources().getColor(BaseColor.base_gradient_loading_start, null),
                        getResources().getColor(BaseColor.base_gradient_loading_end, null),
                        Shader.TileMode.CLAMP);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // paint is null only until initPaint runs at the end of a constructor, so this check
        // covers any draw that happens before then.
        if (paint != null) {
            // The layer isolates the bar. SRC_IN keeps the gradient only over pixels already in
            // the layer; without the layer, the rectangle would blend against whatever lies behind
            // the view.
            int sc = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
            canvas.restoreToCount(sc);
        } else {
            try {
                super.onDraw(canvas);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (paint != null) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            // For example, a 300×12 bar gets a gradient from (0,0) to (300,12), with the start
            // colour at the top left, the end colour at the bottom right, and clamped colours
            // beyond those points.
            gradient = newGradient();
            paint.setShader(gradient);
        }
    }
}
