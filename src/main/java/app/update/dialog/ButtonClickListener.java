/*
 * Handles clicks on the update dialog's buttons by asking the dialog's interceptor functions first
 * and only then closing the dialog.
 */
package app.update.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** Click handler for the dialog buttons: 0 download, 1 upgrade, 2 close. */
public final class ButtonClickListener implements View.OnClickListener {

    public final Object host;
    public final int index;
    public ButtonClickListener(int index, Object host) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // Download: if there is no interceptor, or the interceptor returns true, the
                // dialog closes unless forceUpdate is set. If the interceptor returns false, the
                // dialog stays open.
                Function1<? super UpdateDialog, Boolean> function1 = ((UpdateDialog) host).downloadInterceptor;
                if (function1 == null || function1.invoke(((UpdateDialog) host)
                ).booleanValue()) {
                    if (!((UpdateDialog) host).forceUpdate) {
                        ((UpdateDialog) host).dismiss();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Upgrade follows the same rule. A false result from the interceptor leaves the
                // dialog open, and a forced update is never closed by this button.
                function1 = ((UpdateDialog) host).upgradeInterceptor;
                if (function1 != null) {
                    if (!function1.invoke(((UpdateDialog) host)).booleanValue()) {
                        return;
                    }

                }

                if (!((UpdateDialog) host).forceUpdate) {
                    ((UpdateDialog) host).dismiss();
                    return;
                }
                return;
            case 2:
                ((UpdateDialog) host).dismiss();
                return;
            default:
                throw null;
        }
    }
}
