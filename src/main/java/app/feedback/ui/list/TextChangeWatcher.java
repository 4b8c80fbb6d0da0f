package app.feedback.ui.list;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the description counter and the submit button in step with the typed text.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final ImageInputFragment fragment;

    public TextChangeWatcher(ImageInputFragment imageInputFragment) {
        this.fragment = imageInputFragment;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        this.fragment.updateCounters();
        this.fragment.getFeedbackFragment().updateSubmitButton();
    }
}
