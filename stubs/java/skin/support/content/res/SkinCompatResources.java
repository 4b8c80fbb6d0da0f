// Stand-in for the skin-support SDK (skin.support, Android-skin-support), written from the app's
// calls: app.skin.BackgroundHelper and app.skin.ImageHelper load drawables through it.
package skin.support.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Resource lookup for skinnable views. No skin is ever loaded in this stand-in, so every id
 * resolves to the app's own resource.
 */
public final class SkinCompatResources {
    private SkinCompatResources() {
    }

    /** The drawable for resId (vector drawables included), or null when there is none. */
    public static Drawable getDrawable(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        try {
            return AppCompatResources.getDrawable(context, resId);
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }
}
