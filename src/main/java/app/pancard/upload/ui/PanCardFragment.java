/*
 * Screen that collects PAN card details: ID number, first, middle and last name, state, birth date
 * and a picture. onCreateView inflates the layout, and onViewCreated binds the views and attaches
 * click, focus and text listeners. onActivityCreated then creates a PanCardPresenter, which stores
 * itself in presenter; the watchers route every edit to it for validation and error display.
 * Clicks on the state, birth and picture rows add overlay fragments through the host upload
 * activity. Submit re-validates, builds a PanCardInfo from the fields plus the presenter's stored
 * values, saves it through the service and finishes the activity.
 */
package app.pancard.upload.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.base.BaseFragment;
import app.pay.sdk.data.service.PayServiceHolder;
import app.pancard.pick.PanCardPicFragment;
import app.pancard.state.PanCardStateFragment;
import p.a.a.h.image.AllCapsTransformation;
import app.pay.sdk.util.KeyboardUtils;
import com.lanreza.paysdk.pancard.PanCardUploadActivity;
import common.text.StringUtils;
import lib.paysdk.api.PanCardService;
import lib.paysdk.api.ResDrawable;
import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;
import app.pancard.model.PanCardInfo;

public class PanCardFragment extends BaseFragment implements View.OnClickListener, PanCardCallback<PanCardPresenter> {
  public ImageView backIcon;
  public EditText idField;
  public TextView idError;
  public EditText firstNameField;
  public TextView firstNameError;
  public EditText middleNameField;
  public TextView middleNameError;
  public EditText lastNameField;
  public TextView lastNameError;
  public RelativeLayout selectStateLayout;
  public TextView selectStateText;
  public ImageView selectStateIcon;
  public RelativeLayout birthLayout;
  public TextView birthText;
  public ImageView birthIcon;
  public LinearLayout picLayout;
  public TextView picText;
  public TextView picError;
  public ImageView imageIcon;
  public TextView submitButton;
  /**
   * Assigned by the PanCardPresenter constructor during onActivityCreated and null before that,
   * which is why every watcher and listener checks it before use.
   */
  public PanCardPresenter presenter;

  @Override public void onClick(View view) {
    if (view.getId() == ViewIds.back_ic) {
      if (activity != null) {
        activity.onBackPressed();
      }
    } else if (view.getId() == ViewIds.pan_card_rv_select_state) {
      // Select State
      if (activity != null && activity instanceof PanCardUploadActivity) {
        PanCardUploadActivity uploadActivity = (PanCardUploadActivity) activity;
        // Hides the soft keyboard that an edited text field may have left open before the overlay
        // fragment is added.
        KeyboardUtils.hideSoftInput(uploadActivity, uploadActivity.getWindow().getDecorView());
        uploadActivity.createDatePickerFragment();
        // The state row and the birth row both use the fragment left in datePickerFragment and
        // differ only by mode, so mode must be set on every click: 1 here and 2 for the birth row.
        PanCardStateFragment menuFragment = uploadActivity.datePickerFragment;
        menuFragment.mode = 1;
        // Both picker rows set currentStep to 2; the picture row sets it to 1.
        uploadActivity.currentStep = 2;
        uploadActivity.addFragmentSafely(menuFragment, ViewIds.pan_card_menu_frame);
      }
    } else if (view.getId() == ViewIds.pan_card_rv_birth) {
      // Date
      if (activity != null && activity instanceof PanCardUploadActivity) {
        PanCardUploadActivity uploadActivity = (PanCardUploadActivity) activity;
        KeyboardUtils.hideSoftInput(uploadActivity, uploadActivity.getWindow().getDecorView());
        uploadActivity.createDatePickerFragment();
        PanCardStateFragment menuFragment = uploadActivity.datePickerFragment;
        menuFragment.mode = 2;
        uploadActivity.currentStep = 2;
        uploadActivity.addFragmentSafely(menuFragment, ViewIds.pan_card_menu_frame);
      }
    } else if (view.getId() == ViewIds.pan_card_lv_pic) {
      // Select picture
      if (activity != null && activity instanceof PanCardUploadActivity) {
        PanCardUploadActivity uploadActivity = (PanCardUploadActivity) activity;
        KeyboardUtils.hideSoftInput(uploadActivity, uploadActivity.getWindow().getDecorView());
        // The picture fragment is created once and kept on the activity, so repeated clicks reuse
        // it; its listener is wired only when it is created.
        if (uploadActivity.locationFragment == null) {
          uploadActivity.locationFragment = new PanCardPicFragment();
          uploadActivity.locationFragment.listener = uploadActivity.locationListener;
        }
        uploadActivity.currentStep = 1;
        uploadActivity.addFragmentSafely(uploadActivity.locationFragment, ViewIds.pan_card_menu_frame);
      }
    } else if (view.getId() == ViewIds.pan_card_submit) {
      // Submit
      if (presenter != null && presenter.valid) {
        presenter.validateForm();
        if (!presenter.valid) {
          return;
        }
        // presenter.view is this fragment, as passed to the presenter constructor, hence the casts
        // below.
        PanCardCallback<PanCardPresenter> callback = presenter.view;
        if (callback != null) {
          // Without a PanCardService in the holder nothing is saved, but the activity is still
          // finished below.
          PanCardService svc = PayServiceHolder.panCardService;
          if (svc != null) {
            String panCardNo = StringUtils.getText(((PanCardFragment) callback).idField);

            String firstNameStr = StringUtils.getText(((PanCardFragment) callback).firstNameField);
            String middleNameStr = StringUtils.getText(((PanCardFragment) callback).middleNameField);
            String lastNameStr = StringUtils.getText(((PanCardFragment) callback).lastNameField);

            // An empty middle name becomes a single space. The padded value only builds the full
            // name; the raw text is stored as the middle name.
            String middleName = TextUtils.isEmpty(middleNameStr) ? " " : StringUtils.join(" ", middleNameStr, " ");
            String realName = StringUtils.join(firstNameStr, middleName, lastNameStr);
            // Joined names over 64 characters are cut to their first 64; e.g. a 70-character name
            // loses its last 6.
            if (!TextUtils.isEmpty(realName) && realName.length() > 64) {
              realName = realName.substring(0, 64);
            }

            PanCardInfo info = new PanCardInfo();
            info.pancardId = panCardNo;
            info.firstName = firstNameStr;
            info.middleName = middleNameStr;
            info.lastName = lastNameStr;
            info.realName = realName;
            // The presenter's picture path goes into pancardNumber and its state code into
            // pancardArea, while the typed ID goes into pancardId.
            info.pancardNumber = presenter.picPath;
            info.birthday = presenter.birthDate;
            info.pancardArea = presenter.stateCode;

            svc.save(info);
            // Marks the submission so that the presenter's onComplete, run from onDestroy, skips
            // its save(null) call and only resets the flag.
            presenter.submitted = true;
          }
          // The activity is finished whether or not a service was present to save to.
          if (((PanCardFragment) callback).activity != null) {
            ((PanCardFragment) callback).activity.finish();
          }
        }
      }
    }
  }

  /**
   * Runs before onActivityCreated creates the presenter, so edits made in between reach the
   * watchers with a null presenter and only clear errors.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    backIcon = (ImageView) view.findViewById(ViewIds.back_ic);
    idField = (EditText) view.findViewById(ViewIds.pan_card_ed_id);
    idError = (TextView) view.findViewById(ViewIds.pan_card_id_err);
    firstNameField = (EditText) view.findViewById(ViewIds.pan_card_ed_first_name);
    firstNameError = (TextView) view.findViewById(ViewIds.pan_card_first_name_err);
    middleNameField = (EditText) view.findViewById(ViewIds.pan_card_ed_middle_name);
    middleNameError = (TextView) view.findViewById(ViewIds.pan_card_middle_name_err);
    lastNameField = (EditText) view.findViewById(ViewIds.pan_card_ed_last_name);
    lastNameError = (TextView) view.findViewById(ViewIds.pan_card_last_name_err);
    selectStateLayout = (RelativeLayout) view.findViewById(ViewIds.pan_card_rv_select_state);
    selectStateText = (TextView) view.findViewById(ViewIds.pan_card_tv_select_state);
    selectStateIcon = (ImageView) view.findViewById(ViewIds.pan_card_select_state_icon);
    birthLayout = (RelativeLayout) view.findViewById(ViewIds.pan_card_rv_birth);
    birthText = (TextView) view.findViewById(ViewIds.pan_card_tv_birth);
    birthIcon = (ImageView) view.findViewById(ViewIds.pan_card_birth_icon);
    picLayout = (LinearLayout) view.findViewById(ViewIds.pan_card_lv_pic);
    picText = (TextView) view.findViewById(ViewIds.pan_card_tv_pic);
    picError = (TextView) view.findViewById(ViewIds.pan_card_pic_err);
    imageIcon = (ImageView) view.findViewById(ViewIds.pan_card_img_icon);
    submitButton = (TextView) view.findViewById(ViewIds.pan_card_submit);

    backIcon.setOnClickListener(this);
    selectStateLayout.setOnClickListener(this);
    birthLayout.setOnClickListener(this);
    picLayout.setOnClickListener(this);
    submitButton.setOnClickListener(this);

    // id number
    idField.setTransformationMethod(new AllCapsTransformation());
    // Losing focus checks the ID on its own, while the text watcher re-runs the full form on every
    // edit.
    idField.setOnFocusChangeListener(new IdFocusListener(this));
    idField.addTextChangedListener(new IdNumberWatcher(this));

    // first name
    firstNameField.addTextChangedListener(new FirstNameWatcher(this));

    // middle name
    middleNameField.addTextChangedListener(new MiddleNameWatcher(this));

    // last name
    lastNameField.addTextChangedListener(new LastNameWatcher(this));
  }

  /**
   * Each hide method returns early without an activity, because ContextCompat.getDrawable needs a
   * Context; otherwise it makes the error invisible, keeping its layout space, and restores the
   * normal input background.
   */
  public void hideIdError() {
    if (activity == null) {
      return;
    }
    idError.setVisibility(View.INVISIBLE);
    idField.setBackgroundDrawable(ContextCompat.getDrawable(activity,
        ResDrawable.nemo_pay_bg_pan_card_upload_input));
  }

  public void hideLastNameError() {
    if (activity == null) {
      return;
    }
    lastNameError.setVisibility(View.INVISIBLE);
    lastNameField.setBackgroundDrawable(ContextCompat.getDrawable(activity,
        ResDrawable.nemo_pay_bg_pan_card_upload_input));
  }

  public void hideFirstNameError() {
    if (activity == null) {
      return;
    }
    firstNameError.setVisibility(View.INVISIBLE);
    firstNameField.setBackgroundDrawable(ContextCompat.getDrawable(activity,
        ResDrawable.nemo_pay_bg_pan_card_upload_input));
  }

  public void hideMiddleNameError() {
    if (activity == null) {
      return;
    }
    middleNameError.setVisibility(View.INVISIBLE);
    middleNameField.setBackgroundDrawable(ContextCompat.getDrawable(activity,
        ResDrawable.nemo_pay_bg_pan_card_upload_input));
  }

  /**
   * Counterpart of hideIdError that sets the error background instead; the name fields' errors are
   * shown inline by PanCardPresenter.validateForm.
   */
  public void showIdError() {
    if (activity == null) {
      return;
    }
    idError.setVisibility(View.VISIBLE);
    idField.setBackgroundDrawable(ContextCompat.getDrawable(activity,
        ResDrawable.nemo_pay_bg_pan_card_upload_input_err));
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Click handling and the error display methods check activity and do nothing until it is
    // assigned here.
    activity = getActivity();
    // The constructor stores the new presenter into presenter, so no local reference is needed.
    new PanCardPresenter(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false, so the container is used only for layout parameters.
    return inflater.inflate(ResLayoutPanCard.nemo_pay_pan_card_upload_frm, container, false);
  }

  @Override public void onDestroy() {
    if (presenter != null) {
      // Lets the presenter call save(null) when nothing was submitted, before the fragment is torn
      // down.
      presenter.onComplete();
    }
    super.onDestroy();
  }
}
