package app.skin;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import skin.support.content.res.SkinCompatResources;

/**
 * Tracks the ids behind an ImageView's image so the image can be reloaded for a new skin.
 */
public class ImageHelper extends ResourceHelper {

    public final ImageView imageView;
    public int srcResId = 0;
    public int srcCompatResId = 0;

    public ImageHelper(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * srcCompat takes precedence, and src is consulted only when srcCompat is 0. filterResId
     * writes back, so a filtered id stays cleared.
     */
    public void applyImage() {
        srcCompatResId = filterResId(srcCompatResId);
        if (srcCompatResId != 0) {
            setDrawable(SkinCompatResources.getDrawable(imageView.getContext(), srcCompatResId));
        } else {
            srcResId = filterResId(srcResId);
            if (srcResId != 0) {
                setDrawable(SkinCompatResources.getDrawable(imageView.getContext(), srcResId));
            }
        }
    }

    public void reset() {
        srcResId = 0;
        srcCompatResId = 0;
    }

    /**
     * A null drawable is ignored and the current image stays.
     */
    public final void setDrawable(Drawable drawable) {
        if (drawable != null) {
            boolean restoreResId = false;
            // If the image being replaced is a running animation, the new animation is started
            // too, so playback continues across a skin change.
            if (drawable instanceof AnimationDrawable) {
                Drawable tmpDrawable = imageView.getDrawable();
                if (tmpDrawable instanceof AnimationDrawable && ((AnimationDrawable) tmpDrawable).isRunning()) {
                    restoreResId = true;
                }
                // SkinImageView.setImageDrawable calls reset(), so both ids are saved and restored
                // around the call.
                int srcCompatResId = this.srcCompatResId;
                int srcResId = this.srcResId;
                imageView.setImageDrawable(drawable);
                this.srcCompatResId = srcCompatResId;
                this.srcResId = srcResId;
                if (restoreResId) {
                    ((AnimationDrawable) drawable).start();
                }
            } else {
                int srcCompatResId = this.srcCompatResId;
                int srcResId = this.srcResId;
                imageView.setImageDrawable(drawable);
                this.srcCompatResId = srcCompatResId;
                this.srcResId = srcResId;
            }
        }
    }
}
