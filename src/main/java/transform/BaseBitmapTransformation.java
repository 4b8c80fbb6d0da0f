package transform;

import android.content.Context;
import android.graphics.Bitmap;

import c.e.a.o.m_2;
import c.e.a.o.o.w_2;
import c.e.a.o.q.c.e;
import c.e.a.u.j;
import c.e.a.o.o.c0.d;

/**
 * 基于bitmap的转变
 */
public abstract class BaseBitmapTransformation implements m_2<Bitmap> {

    @Override
    public final w_2<Bitmap> a(Context context, w_2<Bitmap> resource, int width, int height) {
        if (!j.a(width, height)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + width + " or height: "
                    + height + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        d pool = c.e.a.b.a(context).a_4;
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE means use the source bitmap's own dimension for that side.
        int outWidth = width == Integer.MIN_VALUE ? toTransform.getWidth() : width;
        int outHeight = height == Integer.MIN_VALUE ? toTransform.getHeight() : height;
        Bitmap transformed = transformBitmap(context.getApplicationContext(), pool, toTransform, outWidth, outHeight);
        if (!toTransform.equals(transformed)) {
            return e.a(transformed, pool);
        }
        return resource;
    }

    public abstract Bitmap transformBitmap(Context context, d pool, Bitmap toTransform, int outWidth, int outHeight);

    //复制属性
    public void copyDensity(Bitmap from, Bitmap to) {
        to.setDensity(from.getDensity());
    }

}
