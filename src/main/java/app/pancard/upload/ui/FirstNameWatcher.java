/*
 * After each edit of the first-name field, clears that field's error display and, once the
 * fragment has a presenter, re-runs the whole form validation.
 */
package app.pancard.upload.ui;

import android.text.Editable;

import app.core.security.TextWatcherAdapter;

public class FirstNameWatcher extends TextWatcherAdapter {
  public final PanCardFragment fragment;

  public FirstNameWatcher(PanCardFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    fragment.hideFirstNameError();
    PanCardPresenter presenter = fragment.presenter;
    if (presenter != null) {
      presenter.validateForm();
    }
  }
}
