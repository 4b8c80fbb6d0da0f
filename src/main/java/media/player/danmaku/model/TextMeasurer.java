package media.player.danmaku.model;

import android.content.Context;
import android.text.TextPaint;

/**
 * One danmaku item: its text, paint and box, and the play time span it is shown in. Scrolling
 * items run from right to left across the view; pinned ones stay centred at the top.
 */
public class TextMeasurer {
    public final long id;
    public final String text;
    public Context context;
    public TextPaint paint;
    public float textSize = 18.0F;
    public long startTime;
    public long endTime;
    public int iconRes;
    public float iconWidth;
    public float iconHeight;
    public float iconOffsetX;
    public float iconOffsetY;
    public int backgroundRes;
    public float paddingLeft;
    public float paddingTop;
    public float paddingRight;
    public float paddingBottom;
    public boolean scrolling = true;
    public boolean pinned;
    public int minWidth;
    public boolean fromSelf;
    public boolean withBackground;
    // Assigned by the renderer the first time the item is drawn.
    public int line = -1;

    public TextMeasurer(long id, String text) {
        this.id = id;
        this.text = text == null ? "" : text;
    }

    public void setTextSize(float size) {
        this.textSize = size;
        if (paint != null) {
            paint.setTextSize(size);
        }
    }

    public void initPaint() {
        paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(textSize);
    }

    /** The item's box width in pixels at the given density. */
    public float measureWidth(float density) {
        if (paint == null) {
            initPaint();
        }
        paint.setTextSize(textSize * density);
        float width = paint.measureText(text) + (paddingLeft + paddingRight) * density;
        if (iconRes != 0) {
            width += iconWidth;
        }
        return Math.max(width, minWidth);
    }
}
