/*
 * Looks up a radio button by id inside the stored view and returns its label text, usable both
 * directly and as a Kotlin one-argument function.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReportReasonGetter extends Lambda implements Function1 {

    public final View $view;

    public ReportReasonGetter(View view, ReportDialogCallback reportDialogCallback, Dialog dialog) {
        // The arity 1 passed to Lambda matches the single argument that invoke takes.
        super(1);
        this.$view = view;
    }

    // Text of the radio button with the given id, or "" when there is none
    public final String getReasonText(int i) {
        CharSequence text;
        String str;
        RadioButton radioButton = (RadioButton) this.$view.findViewById(i);
        return (radioButton == null || (text = radioButton.getText()) == null || (str = text.toString()) == null) ? "" : str;
    }

    @Override
    public Object invoke(Object obj) {
        // The boxed argument must be a Number; it is narrowed to an int view id.
        return getReasonText(((Number) obj).intValue());
    }
}
