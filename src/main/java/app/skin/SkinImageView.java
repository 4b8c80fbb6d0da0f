package app.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import skin.support.R;

/**
 * Image view whose background and image ids are kept so applySkin can reload them.
 */
public class SkinImageView extends AppCompatImageView {
    public BackgroundHelper backgroundHelper;
    public ImageHelper imageHelper;

    public SkinImageView(Context context) {
        this(context, null);
    }

    public SkinImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SkinImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        backgroundHelper = new BackgroundHelper(this);
        // The background id is read only when the attribute is present. Otherwise it keeps its
        // default of 0.
        TypedArray obtainStyledAttributes = backgroundHelper.view.getContext().obtainStyledAttributes(attributeSet, R.styleable.SkinBackgroundHelper, defStyleAttr, 0);
        try {
            if (obtainStyledAttributes.hasValue(R.styleable.SkinBackgroundHelper_android_background)) {
                backgroundHelper.backgroundResId = obtainStyledAttributes.getResourceId(R.styleable.SkinBackgroundHelper_android_background, 0);
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
        backgroundHelper.applyBackground();
        imageHelper = new ImageHelper(this);
        ImageHelper imageHelper = this.imageHelper;
        TypedArray typedArray = null;
        // The array is recycled on failure before rethrowing, and below on success, so it is
        // recycled exactly once.
        try {
            typedArray = imageHelper.imageView.getContext().obtainStyledAttributes(attributeSet, R.styleable.SkinCompatImageView, defStyleAttr, 0);
            ImageHelper imageHelper2 = this.imageHelper;
            imageHelper2.srcResId = typedArray.getResourceId(R.styleable.SkinCompatImageView_android_src, 0);
            // Both ids default to 0 when the attribute is absent. applyImage then leaves the image
            // as the superclass set it.
            imageHelper2.srcCompatResId = typedArray.getResourceId(R.styleable.SkinCompatImageView_srcCompat, 0);
        } catch (Throwable th) {
            if (typedArray != null) {
                typedArray.recycle();
            }
            throw th;
        }
        typedArray.recycle();
        imageHelper.applyImage();
    }

    /**
     * The superclass constructor can call these overrides before the helper fields are assigned,
     * so every override checks for null.
     */
    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
        BackgroundHelper backgroundHelper = this.backgroundHelper;
        if (backgroundHelper != null) {
            // An explicitly set drawable has no resource id, and clearing the id stops applySkin
            // from overwriting it.
            backgroundHelper.backgroundResId = 0;
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        BackgroundHelper backgroundHelper = this.backgroundHelper;
        if (backgroundHelper != null) {
            backgroundHelper.backgroundResId = 0;
        }
    }

    /**
     * The superclass is not called. The helper loads the drawable through SkinCompatResources and keeps
     * the id for later skin changes.
     */
    @Override
    public void setBackgroundResource(int resId) {
        BackgroundHelper backgroundHelper = this.backgroundHelper;
        if (backgroundHelper != null) {
            backgroundHelper.backgroundResId = resId;
            backgroundHelper.applyBackground();
        }
    }

    /**
     * The image no longer comes from a resource, so the ids are cleared to keep applySkin from
     * replacing it.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        ImageHelper imageHelper = this.imageHelper;
        if (imageHelper != null) {
            imageHelper.reset();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        ImageHelper imageHelper = this.imageHelper;
        if (imageHelper != null) {
            imageHelper.reset();
        }
    }

    /**
     * srcCompatResId is cleared because applyImage prefers it over srcResId.
     */
    @Override
    public void setImageResource(int resId) {
        ImageHelper imageHelper = this.imageHelper;
        if (imageHelper != null) {
            imageHelper.srcCompatResId = 0;
            imageHelper.srcResId = resId;
            imageHelper.applyImage();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        ImageHelper imageHelper = this.imageHelper;
        if (imageHelper != null) {
            imageHelper.reset();
        }
    }

    /**
     * Reloads the stored background and image ids against the current skin. Entries with id 0 are
     * skipped.
     */
    public void applySkin() {
        BackgroundHelper backgroundHelper = this.backgroundHelper;
        if (backgroundHelper != null) {
            backgroundHelper.applyBackground();
        }
        ImageHelper imageHelper = this.imageHelper;
        if (imageHelper != null) {
            imageHelper.applyImage();
        }
    }
}
