/*
 * Tints a bitmap with one color: transformBitmap draws the source onto a pooled bitmap of the
 * source's size through a color filter. equals, hashCode and the disk cache key all depend on
 * color alone, so Glide caches one result per color.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * A transformation to apply a color overlay to the source image.
 */
public class ColorFilterTransformation extends BaseBitmapTransformation {

    public int color;

    public ColorFilterTransformation(int color) {
        this.color = color;
    }

    @Override
    public Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A source with a null config falls back to ARGB_8888.
        Bitmap.Config config = toTransform.getConfig() != null
                ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The output keeps the source size; outWidth and outHeight are not used.
        Bitmap resource = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        copyDensity(toTransform, resource);
        Canvas canvas = new Canvas(resource);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        // SRC_ATOP paints the color only where the source has pixels and keeps the source alpha,
        // so transparent areas stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0.0f, 0.0f, paint);

        return resource;
    }

    @Override
    public int hashCode() {
        return 705373712 + color * 10;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorFilterTransformation && ((ColorFilterTransformation) o).color == color;
    }

    @Override
    public String toString() {
        return "ColorFilterTransformation(color=" + color + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Adding color to the key keeps disk-cached results for different colors apart.
        messageDigest.update(("jp.wasabeef.glide.transformations.ColorFilterTransformation.1" + color).getBytes(Key.CHARSET));
    }
}
