/*
 * Template for Glide bitmap transformations. transform checks and resolves the target size, hands
 * the bitmap and Glide's pool to the subclass's transformBitmap, and wraps any new result for
 * Glide.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * 基于bitmap的转变
 */
public abstract class BaseBitmapTransformation implements Transformation<Bitmap> {

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int width, int height) {
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + width + " or height: "
                    + height + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE is Target.SIZE_ORIGINAL, meaning the source's own width or height is
        // used.
        int outWidth = width == Integer.MIN_VALUE ? toTransform.getWidth() : width;
        int outHeight = height == Integer.MIN_VALUE ? toTransform.getHeight() : height;
        Bitmap transformed = transformBitmap(context.getApplicationContext(), pool, toTransform, outWidth, outHeight);
        // If the subclass returns the source bitmap itself, the original resource is reused. A new
        // bitmap is wrapped in a pooled resource so Glide can return it to the pool.
        if (!toTransform.equals(transformed)) {
            return BitmapResource.obtain(transformed, pool);
        }
        return resource;
    }

    public abstract Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    //复制属性
    public void copyDensity(Bitmap from, Bitmap to) {
        // Keeps the source density so the result scales on screen like the source.
        to.setDensity(from.getDensity());
    }

}
