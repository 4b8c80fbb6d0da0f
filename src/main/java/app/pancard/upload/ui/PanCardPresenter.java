/*
 * Validates the PAN card form shown by PanCardFragment and records the result in valid. It updates
 * the fragment's error views and switches the submit button's background. stateCode, birthDate and
 * picPath are kept here for the fragment to read on submit. The constructor binds the presenter to
 * the fragment, and onComplete, called from the fragment's onDestroy, calls save(null) unless a
 * submission was recorded.
 */
package app.pancard.upload.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.base.FinishListener;
import app.pay.sdk.data.service.PayServiceHolder;
import common.text.StringUtils;
import lib.paysdk.api.PanCardService;
import lib.paysdk.api.ResDrawable;

public class PanCardPresenter implements FinishListener {
  /**
   * stateCode, birthDate and picPath are never set in this class; validateForm treats each one as
   * missing while it is null or empty.
   */
  public String stateCode;

  public String birthDate;

  public String picPath;

  /**
   * Result of the last validateForm call that reached the button update; the fragment reads it
   * when submit is clicked.
   */
  public boolean valid = false;

  public PanCardCallback<PanCardPresenter> view;
  /**
   * Set by the fragment after saving; onComplete reads it and then clears it.
   */
  public boolean submitted = false;

  public PanCardPresenter(PanCardCallback<PanCardPresenter> view) {
    this.view = view;
    // A null view casts to null and reaches throw null, which raises a NullPointerException; a
    // non-null view must be a PanCardFragment, or the cast throws.
    PanCardFragment fragment = (PanCardFragment) view;
    if (fragment != null) {
      fragment.presenter = this;
      return;
    }
    throw null;
  }

  @Override public void onComplete() {
    if (!submitted) {
      PanCardService svc = PayServiceHolder.panCardService;
      if (svc != null) {
        svc.save(null);
      }
    }
    submitted = false;
  }

  /**
   * 验证 PAN 卡号是否合法
   *
   * @return 合法返回 true , 反之 false
   */
  public final boolean validatePanNumber() {
    if (view == null) {
      return false;
    }
    String text = StringUtils.getText(((PanCardFragment) view).idField);
    // Empty input returns false without showing an error, so a blank field is not flagged.
    if (!TextUtils.isEmpty(text)) {
      // Length is checked on the raw text, and the pattern on the trimmed, upper-cased text: five
      // letters, four digits, one letter. For example, typed abcde1234f passes as ABCDE1234F.
      if (text.length() == 10 && text.trim().toUpperCase().matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
        ((PanCardFragment) view).hideIdError();
        return true;
      }
      ((PanCardFragment) view).showIdError();
    }
    return false;
  }

  public void validateForm() {
    // Every check runs even after an earlier one fails, so each field's error display is refreshed
    // on every call.
    boolean valid = true;
    if (TextUtils.isEmpty(stateCode)) {
      valid = false;
    }
    if (TextUtils.isEmpty(picPath)) {
      valid = false;
    }
    if (TextUtils.isEmpty(birthDate)) {
      valid = false;
    }
    // PAN 卡号
    if (!validatePanNumber()) {
      valid = false;
    }
    // 名字校验
    boolean firstNameValid = true;
    if (view != null) {
      // First and last names are required: an empty value leaves the flag false without showing an
      // error, unlike the middle name, which stays valid when empty.
      firstNameValid = false;
      String text = StringUtils.getText(((PanCardFragment) view).firstNameField);
      if (!TextUtils.isEmpty(text)) {
        // After trimming, only letters, spaces, dots and apostrophes are allowed; e.g. O'Neil
        // passes and Anna2 fails.
        if (text.trim().matches("[a-z A-Z.']+")) {
          ((PanCardFragment) view).hideFirstNameError();
          firstNameValid = true;
        } else {
          PanCardFragment fragment = (PanCardFragment) view;
          // The error is shown only when the fragment has an activity, because the drawable needs
          // a Context; the name is invalid either way.
          if (fragment.activity != null) {
            fragment.firstNameError.setVisibility(View.VISIBLE);
            fragment.firstNameField.setBackgroundDrawable(
                ContextCompat.getDrawable(fragment.activity,
                    ResDrawable.nemo_pay_bg_pan_card_upload_input_err));
          }
        }
      }
    }
    if (!firstNameValid) {
      valid = false;
    }
    // 中间名校验
    boolean middleNameValid = true;
    if (view != null) {
      String text = StringUtils.getText(((PanCardFragment) view).middleNameField);
      if (!TextUtils.isEmpty(text)) {
        if (text.trim().matches("[a-z A-Z.']+")) {
          ((PanCardFragment) view).hideMiddleNameError();
          middleNameValid = true;
        } else {
          PanCardFragment fragment = (PanCardFragment) view;
          if (fragment.activity != null) {
            fragment.middleNameError.setVisibility(View.VISIBLE);
            fragment.middleNameField.setBackgroundDrawable(
                ContextCompat.getDrawable(fragment.activity,
                    ResDrawable.nemo_pay_bg_pan_card_upload_input_err));
          }
          middleNameValid = false;
        }
      }
    }
    if (!middleNameValid) {
      valid = false;
    }
    // 姓氏校验
    boolean lastNameValid = true;
    if (view != null) {
      lastNameValid = false;
      String text = StringUtils.getText(((PanCardFragment) view).lastNameField);
      if (!TextUtils.isEmpty(text)) {
        if (text.trim().matches("[a-z A-Z.']+")) {
          ((PanCardFragment) view).hideLastNameError();
          lastNameValid = true;
        } else {
          PanCardFragment fragment = (PanCardFragment) view;
          if (fragment.activity != null) {
            fragment.lastNameError.setVisibility(View.VISIBLE);
            fragment.lastNameField.setBackgroundDrawable(
                ContextCompat.getDrawable(fragment.activity,
                    ResDrawable.nemo_pay_bg_pan_card_upload_input_err));
          }
        }
      }
    }
    if (!lastNameValid) {
      valid = false;
    }
    // With no view, the stored flag and the button are left unchanged; validatePanNumber has
    // already made the local result false.
    if (view == null) {
      return;
    }
    // 更新按钮状态
    if (valid) {
      this.valid = true;
      ((PanCardFragment) view).submitButton.setBackgroundResource(
          ResDrawable.nemo_pay_bg_pan_card_upload_tip_btn);
    } else {
      this.valid = false;
      ((PanCardFragment) view).submitButton.setBackgroundResource(
          ResDrawable.nemo_pay_bg_pan_card_upload_submit);
    }
  }
}
