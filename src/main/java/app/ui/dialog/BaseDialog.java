/*
 * Base for full-screen, untitled dialogs: the constructor builds a Dialog around the view returned
 * by createView, makes its window transparent, sizes it to the cached screen dimensions and
 * centers it. dismissDialog closes it only while the owning context is still usable.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.common.Crypto;
import pay.sdk.core.common.AppLog;

public abstract class BaseDialog {
    public final AppLog.Logger logger = new AppLog.Logger("BaseDialog");
    public Dialog dialog;
    public Context context;
    public BaseDialog(Context activity) {
        this.context = activity;
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // createView runs here, inside the superclass constructor, before subclass field
        // initializers and constructor bodies; an exception is logged and leaves the dialog
        // without content.
        try {
            this.dialog.setContentView(this.createView());
        } catch (Exception ex) {
            AppLog.error(this.logger, ex.getMessage());
        }
        // Back press cancels; touches outside the dialog do not.
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(false);
        Window window = this.dialog.getWindow();
        ColorDrawable drawable = new ColorDrawable(this.dialog.getContext().getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(drawable);
        WindowManager.LayoutParams mWindowManagerParams = window.getAttributes();
        // the screen size is measured once and cached
        Context widthContext = this.dialog.getContext();
        int width;
        if (widthContext == null) {
            width = Crypto.screenWidth;
        } else {
            // A Crypto.screenWidth of 0 means not measured yet: the first dialog reads the default
            // display's width and caches it, and later dialogs reuse it.
            width = Crypto.screenWidth;
            if (width == 0) {
                width = ((WindowManager) widthContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getWidth();
                Crypto.screenWidth = width;
            }
        }
        mWindowManagerParams.width = width;
        Context heightContext = this.dialog.getContext();
        int height;
        if (heightContext == null) {
            height = Crypto.screenWidth;
        } else {
            // Height is cached the same way in Crypto.screenHeight.
            height = Crypto.screenHeight;
            if (height == 0) {
                height = ((WindowManager) heightContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getHeight();
                Crypto.screenHeight = height;
            }
        }
        mWindowManagerParams.height = height;
        mWindowManagerParams.gravity = Gravity.CENTER;
        window.setAttributes(mWindowManagerParams);
    }
    public abstract View createView();

    public void dismissDialog() {
        // Skips dismissing once an Activity is finishing or destroyed, since Android can throw
        // when removing a dialog whose window has gone.
        boolean contextValid = isContextValid();
        if (contextValid) {
            if (this.dialog != null) {
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            }
        }
    }

    /**
     * A null context is invalid; a non-Activity context is always treated as valid.
     */
    public final boolean isContextValid() {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            if (((Activity)context).isFinishing()) {
                return false;
            }

            if (((Activity)context).isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
