package app.skin;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import skin.support.content.res.SkinCompatResources;

/**
 * Keeps the background resource id so the background can be reloaded through SkinCompatResources when
 * the skin changes.
 */
public class BackgroundHelper extends ResourceHelper {
    public int backgroundResId = 0;
    public final View view;

    public BackgroundHelper(View view) {
        this.view = view;
    }

    public void applyBackground() {
        int resourceId = filterResId(this.backgroundResId);
        this.backgroundResId = resourceId;
        // An id of 0, including one cleared by filterResId, leaves the current background
        // untouched.
        if (resourceId != 0) {
            Drawable drawable = SkinCompatResources.getDrawable(this.view.getContext(), this.backgroundResId);
            if (drawable != null) {
                // Setting a drawable background can replace the view's padding with the drawable's
                // own, so the padding is saved here and restored afterwards.
                int paddingLeft = this.view.getPaddingLeft();
                int paddingTop = this.view.getPaddingTop();
                int paddingRight = this.view.getPaddingRight();
                int paddingBottom = this.view.getPaddingBottom();
                // On SkinImageView, setBackground clears backgroundResId, so the id is saved and
                // written back after the call.
                int resourceId2 = this.backgroundResId;
                ViewCompat.setBackground(this.view, drawable);
                this.backgroundResId = resourceId2;
                this.view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }
}
