/*
 * After each ID edit, re-runs form validation, then hides the ID error below 10 characters, so an
 * error raised by validation persists only for full-length invalid input.
 */
package app.pancard.upload.ui;

import android.text.Editable;

import app.core.security.TextWatcherAdapter;

public class IdNumberWatcher extends TextWatcherAdapter {
  public final PanCardFragment fragment;

  public IdNumberWatcher(PanCardFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    PanCardPresenter presenter = fragment.presenter;
    if (presenter != null) {
      presenter.validateForm();
    }
    String text = fragment.idField.getText().toString();
    if (text.length() < 10) {
      fragment.hideIdError();
    }
  }
}
