/*
 * Clears the canvas, then draws each item whose start time is at or before now and whose end time
 * is after it. Scrolling items keep a lane chosen from their id and slide leftward in proportion
 * to elapsed time; pinned or non-scrolling items are centred and stacked from the top in list
 * order. Caps from DanmakuConfig limit each kind per frame, and the return value counts the items
 * drawn.
 */
package media.player.danmaku.render;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import java.util.List;

import app.player.danmaku2.config.DanmakuConfig;
import media.player.danmaku.model.TextMeasurer;

/**
 * Draws the items visible at a play time: scrolling items on the first free of `lines` lanes,
 * pinned items centred at the top. Nothing is drawn while hidden.
 */
public class DanmakuRenderImpl {
    public final Resources resources;
    public boolean hidden;
    public boolean paused;
    // True once the view's surface exists; startTask waits for it.
    public boolean initialized;
    public Runnable startTask;
    public int lines = 10;
    public float leading;
    public float lineHeight = 18.0F;

    public DanmakuRenderImpl(Resources resources) {
        this.resources = resources;
    }

    /** Draws one frame and returns how many items are on screen. */
    public int draw(Canvas canvas, List<TextMeasurer> items, long now) {
        // The clear runs before the hidden check, so a hidden renderer wipes the previous frame
        // instead of leaving it on screen.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (hidden) {
            return 0;
        }
        float density = resources.getDisplayMetrics().density;
        // Lane height in pixels; with the defaults of 18 and 0 at density 2 it is 36.
        float lanePx = (lineHeight + leading) * density;
        int width = canvas.getWidth();
        int shown = 0;
        int scrollCount = 0;
        int pinnedCount = 0;
        for (TextMeasurer item : items) {
            if (now < item.startTime || now >= item.endTime) {
                continue;
            }
            if (item.pinned || !item.scrolling) {
                // A negative cap means no limit.
                if (DanmakuConfig.topMaxCount >= 0 && pinnedCount >= DanmakuConfig.topMaxCount) {
                    continue;
                }
                float itemWidth = item.measureWidth(density);
                drawItem(canvas, item, (width - itemWidth) / 2, pinnedCount * lanePx, itemWidth, lanePx, density);
                pinnedCount++;
            } else {
                if (DanmakuConfig.scrollMaxCount >= 0 && scrollCount >= DanmakuConfig.scrollMaxCount) {
                    continue;
                }
                if (item.line < 0) {
                    // The lane is fixed on first draw as id modulo lines, and max(1, lines) avoids
                    // division by zero; e.g. id 23 with 10 lines gives lane 3, drawn at y = 108
                    // with 36 px lanes.
                    item.line = (int) (item.id % Math.max(1, lines));
                }
                // measureWidth also creates the paint when missing and sets its text size in
                // pixels, which drawItem relies on.
                float itemWidth = item.measureWidth(density);
                float progress = (float) (now - item.startTime) / Math.max(1, item.endTime - item.startTime);
                // Progress 0 puts the item just past the right edge and 1 just past the left; with
                // width 1000, item 200 and half the span gone, x = 1000 - 0.5 * 1200 = 400.
                float x = width - progress * (width + itemWidth);
                drawItem(canvas, item, x, item.line * lanePx, itemWidth, lanePx, density);
                scrollCount++;
            }
            shown++;
        }
        return shown;
    }

    private void drawItem(Canvas canvas, TextMeasurer item, float x, float y, float itemWidth, float lanePx, float density) {
        if (item.backgroundRes != 0 && (item.withBackground || item.pinned)) {
            Drawable background = resources.getDrawable(item.backgroundRes);
            background.setBounds((int) x, (int) y, (int) (x + itemWidth), (int) (y + lanePx));
            background.draw(canvas);
        }
        float textX = x + item.paddingLeft * density;
        if (item.iconRes != 0) {
            Drawable icon = resources.getDrawable(item.iconRes);
            int left = (int) (x + item.iconOffsetX);
            int top = (int) (y + item.iconOffsetY);
            icon.setBounds(left, top, left + (int) item.iconWidth, top + (int) Math.min(item.iconHeight, lanePx));
            icon.draw(canvas);
            textX += item.iconWidth;
        }
        // The baseline sits at the lane bottom raised by the bottom padding and the font descent,
        // so descenders stay inside the lane.
        float baseline = y + lanePx - item.paddingBottom * density - item.paint.descent();
        canvas.drawText(item.text, textX, baseline, item.paint);
    }
}
