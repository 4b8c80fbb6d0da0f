/*
 * Blurs a bitmap for Glide. transformBitmap shrinks the source by sampling into a pooled bitmap
 * and blurs it through CoroutineUtils.blur. It switches to platform RenderScript when a needed
 * class is missing, and to the three-argument CoroutineUtils.blur when the first call throws a
 * RuntimeException. radius and sampling drive equals, hashCode and the disk cache key.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import app.coroutine.CoroutineUtils;

/**
 * Blurs the image with RenderScript, falling back to a software blur on failure.
 */
public class SupportRSBlurTransformation extends BaseBitmapTransformation {
    /**
     * ScriptIntrinsicBlur accepts radii above 0 up to 25, so the default sits at the top of that
     * range.
     */
    public int radius = 25;
    public int sampling = 1;

    @Override
    public Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // Uses integer division: a 401×200 source with sampling 4 gives a 100×50 target. The
        // default of 1 keeps the source size.
        int scaledWidth = bitmap.getWidth() / sampling;
        int scaledHeight = bitmap.getHeight() / sampling;

        Bitmap resource = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        copyDensity(bitmap, resource);
        Canvas canvas = new Canvas(resource);
        // Scaling the canvas by 1/sampling fits the whole source into the smaller bitmap, and the
        // bitmap filter flag smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        try {
            CoroutineUtils.blur(context, resource, radius);
        } catch (NoClassDefFoundError e) {
            // Fall back to the platform RenderScript
            RenderScript rs = null;
            Allocation input = null;
            Allocation output = null;
            ScriptIntrinsicBlur blur = null;
            try {
                rs = RenderScript.create(context);
                rs.setMessageHandler(new RenderScript.RSMessageHandler());
                input = Allocation.createFromBitmap(rs, resource, Allocation.MipmapControl.MIPMAP_NONE,
                        Allocation.USAGE_SCRIPT);
                output = Allocation.createTyped(rs, input.getType());
                blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                blur.setInput(input);
                blur.setRadius(radius);
                blur.forEach(output);
                // Writes the blurred pixels back into resource, which is what the method returns.
                output.copyTo(resource);
            } finally {
                if (rs != null) {
                    // releaseAllContexts tears down every RenderScript context in the process, not
                    // just rs.
                    RenderScript.releaseAllContexts();
                }
                if (input != null) {
                    input.destroy();
                }
                if (output != null) {
                    output.destroy();
                }
                if (blur != null) {
                    blur.destroy();
                }
            }
        } catch (RuntimeException e) {
            // Only a RuntimeException from the first blur call reaches here; one thrown inside the
            // RenderScript branch is not caught by this sibling clause. The returned bitmap
            // replaces resource.
            resource = CoroutineUtils.blur(resource, radius, true);

        }

        return resource;
    }

    @Override
    public String toString() {
        return "SupportRSBlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SupportRSBlurTransformation) {
            SupportRSBlurTransformation other = (SupportRSBlurTransformation) o;
            return other.radius == this.radius && other.sampling == this.sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes both fields into the hash so that it agrees with equals.
        return 1842095596 + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Both fields go into the key, so changing radius or sampling on an instance changes where
        // its results are cached.
        messageDigest.update(("jp.wasabeef.glide.transformations.SupportRSBlurTransformation.1"
                + radius + sampling).getBytes(Key.CHARSET));
    }
}
