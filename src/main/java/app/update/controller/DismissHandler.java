/*
 * Adapts the controller's dismiss listener to a one-argument function that the dialog calls when
 * it is dismissed. Indexes 0 and 1 do the same thing: each passes the controller itself to its
 * dismissListener when one is set. Any other index throws a NullPointerException, and the result
 * is always Unit.
 */
package app.update.controller;

import app.update.api.UpdateDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DismissHandler extends Lambda implements Function1 {
    public final Object controller;
    public final int index;

    @Override
    public final Object invoke(Object obj) {
        // The listener is read when the dialog is dismissed, not when this handler is built, so a
        // listener set on the controller later still fires.
        switch (index) {
            case 0:
                Function1<? super UpdateDialog, Unit>
                function1 = ((UpdateDialogController) controller).dismissListener;
                if (function1 != null) {
                    function1.invoke(((UpdateDialogController) controller));
                    break;
                }

                break;
            case 1:
                function1 = ((UpdateDialogController) controller).dismissListener;
                if (function1 != null) {
                    function1.invoke(((UpdateDialogController) controller));
                    break;
                }

                break;
            default:
                throw null;
        }

        return Unit.INSTANCE;
    }

    /**
     * invoke casts controller to UpdateDialogController, so it must be one.
     */
    public DismissHandler(int index, Object controller) {
        super(1);
        this.index = index;
        this.controller = controller;
    }
}
