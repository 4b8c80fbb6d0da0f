/*
 * When the PAN ID field loses focus, checks its number through the fragment's presenter; gaining
 * focus, or having no presenter yet, does nothing.
 */
package app.pancard.upload.ui;

import android.view.View;

public class IdFocusListener implements View.OnFocusChangeListener {
  public final PanCardFragment fragment;

  public IdFocusListener(PanCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    PanCardPresenter presenter = fragment.presenter;
    if (presenter == null) {
      return;
    }
    if (!hasFocus) {
      presenter.validatePanNumber();
    }
  }
}
