/*
 * Builds a centered dialog around a given content view and returns it without showing it. The
 * window gets a transparent background, side padding of 30 dp converted by dpToPx, full width and
 * wrap-content height. When translucent is set, the window also gets 0.35 alpha and no dimming
 * behind it.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galbeto.ralmenix.R;

import app.util2.AppUtilsKt;

public final class DialogFactory {

    public static final DialogFactory instance = new DialogFactory();

    public final Dialog createBottomDialog(Context context, View contentView, boolean translucent) {
        Dialog dialog = new Dialog(context, R.style.CenterDialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        int padding = AppUtilsKt.dpToPx(context, 30.0F);
        window = dialog.getWindow();
        window.getDecorView().setPadding(padding, 0, padding, 0);
        Window window2 = dialog.getWindow();
        WindowManager.LayoutParams attributes = window2.getAttributes();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        attributes.width = -1;
        attributes.height = -2;
        if (translucent) {
            // Half see-through dialog that does not dim what lies behind it
            attributes.alpha = 0.35F;
            attributes.dimAmount = 0.0F;
        }
        // setAttributes pushes the edited values back to the window.
        dialog.getWindow().setAttributes(attributes);
        return dialog;
    }

}
