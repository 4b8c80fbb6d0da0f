/*
 * Runs on every focus change of the message field, whether the field gains or loses focus. It
 * clears the field's hint, then has the chat input panel refresh from the field's current
 * contents.
 */
package app.call.pay;

import android.view.View;
import android.widget.EditText;

import app.ralmenix.ViewIds;

public final class InputFocusListener implements View.OnFocusChangeListener {
    public final ChatInputPanel panel;
    public final View rootView;

    public InputFocusListener(View rootView, ChatInputPanel panel) {
        this.rootView = rootView;
        this.panel = panel;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ((EditText)this.rootView.findViewById(ViewIds.editTextMessage)).setHint("");
        this.panel.onInputChanged((EditText)this.rootView.findViewById(ViewIds.editTextMessage));
    }
}
