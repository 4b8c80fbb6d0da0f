/*
 * Crops a bitmap to a circle and strokes a ring around it. Glide's circleCrop produces the cropped
 * bitmap at the target size, and then a stroke of borderWidth in borderColor is drawn on it.
 * equals, hashCode and the disk cache key use both fields, so cache entries differ per border.
 */
package transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

//圆形剪裁
public class CropCircleWithBorderTransformation extends BaseBitmapTransformation {

    public int borderWidth; //边宽
    public int borderColor; //边色

    // Default values
    public CropCircleWithBorderTransformation() {
        // Density is cut to an int before multiplying, so a density of 2.75 gives 4 × 2 = 8 px.
        this.borderWidth = 4 * (int)Resources.getSystem().getDisplayMetrics().density;
        this.borderColor = Color.BLACK;
    }

    public CropCircleWithBorderTransformation(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // The cropped bitmap takes the source density so it scales like the source.
        copyDensity(toTransform, bitmap);

        // Now we need to apply the border
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(bitmap);
        // A stroke is centered on its path, so half the width is taken off the radius. A 100×100
        // target with border 4 gives radius 48, so the stroke runs from 46 to 50 and touches the
        // edge.
        float radius = (Math.max(outWidth, outHeight) / 2f) - (borderWidth / 2f);
        // Draw the circle!
        canvas.drawCircle(outWidth / 2f, outHeight / 2f, radius, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CropCircleWithBorderTransformation) {
            CropCircleWithBorderTransformation other = (CropCircleWithBorderTransformation) o;
            return other.borderWidth == this.borderWidth && other.borderColor == this.borderColor;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes both fields into the hash so that it agrees with equals.
        return 882652245 + borderWidth * 100 + borderColor + 10;
    }



    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Both border fields go into the key so that differently bordered results are cached
        // separately.
        String cacheKey = "jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation.1" +
                borderWidth +
                borderColor;
        messageDigest.update(cacheKey.getBytes(Key.CHARSET));
    }
}
