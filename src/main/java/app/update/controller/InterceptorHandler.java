/*
 * Passes a dialog button press on to the controller's click callback, together with an Android
 * Context taken from the host that opened the dialog. Indexes 0 and 1 treat the host as a Context
 * and call onDownload or onUpgrade. Indexes 2 and 3 treat the host as a Fragment and get its
 * context through requireContext. The callback's return value goes straight back to the dialog,
 * which reads it as a Boolean to decide whether to close.
 */
package app.update.controller;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.update.api.UpdateDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final  class InterceptorHandler extends Lambda
        implements Function1 {

    public final Object host;
    public final Object controller;
    public final  int index;

    @Override
    public final Object invoke(Object obj)  {
        switch (index) {
            case 0:
                // The callback is fetched on every call, so setListener has to be called before
                // any button is pressed; the argument obj is not used.
                return UpdateDialogController.getClickCallback(((UpdateDialogController) controller)).onDownload(((Context) host));
            case 1:
                return UpdateDialogController.getClickCallback(((UpdateDialogController) controller)).onUpgrade(((Context) host));
            case 2:
                UpdateDialog.ClickListener clickListener = UpdateDialogController.getClickCallback(((UpdateDialogController) controller));
                // requireContext throws IllegalStateException if the fragment is not attached when
                // the click happens.
                Context hostContext = ((Fragment) host).requireContext();
                return clickListener.onDownload(hostContext);
            case 3:
                clickListener = UpdateDialogController.getClickCallback(((UpdateDialogController) controller));
                hostContext = ((Fragment) host).requireContext();
                return clickListener.onUpgrade(hostContext);
            default:
                throw null;
        }
    }

    public InterceptorHandler(int index, Object controller, Object host) {
        super(1);
        this.index = index;
        this.controller = controller;
        this.host = host;
    }
}
