/*
 * Screen for entering or editing a payment card, with every decision handed to a CardContract
 * presenter. Each keystroke in any of the four inputs reads all five values and passes them to
 * presenter.validateInput, then refreshes the title of whichever field has focus. Leaving the
 * number, expiry or CVV field runs a check on that one field and shows the result against its
 * title. The screen is opened through startAddCard or startEditCard, whose intent the presenter
 * receives in onCreate; save and delete taps are throttled and forwarded to the presenter.
 */
package com.lanreza.paysdk.pay.mvp.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanreza.paysdk.pay.model.Card;
import com.lanreza.paysdk.pay.widget.CardExpiryEditView;
import com.lanreza.paysdk.pay.widget.CardNumberEditView;

import payment.lib.core.check.Crypto;
import app.pay.base2.BasePayActivity;
import pay.card.ui.CardContract;
import pay.card.ui.CardPresenter;
import pay.card.ui.CardView;

import app.resources.ResLayoutPanCard;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import common.text.StringUtils;
import app.common.base.util.click.CoroutineUtils;

public class CardActivity extends BasePayActivity implements View.OnClickListener, CardView<CardContract> {

    /**
     * Created in onCreate only if not already set, so a presenter assigned beforehand is kept; the
     * listeners and callbacks below check it for null before use.
     */
    public CardContract presenter;

    public CardNumberEditView cardNumberEdit;
    public EditText nameEdit;
    public CardExpiryEditView expiryEdit;
    public EditText cvvEdit;

    public Button saveButton;
    public Button deleteButton;

    public TextView numberTitle;
    public TextView expiryTitle;
    public TextView cvvTitle;

    /**
     * One watcher is shared by all four inputs, so a change in any of them revalidates the whole
     * form; only onTextChanged does work.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The number is read trimmed and the expiry as separate year and month, the same way
            // onClick reads them; both pass month before year to the presenter.
            String name = StringUtils.getInputText(nameEdit);
            String cardNumber = cardNumberEdit.getTextTrim();
            String expiryYear = expiryEdit.getYear();
            String expiryMonth = expiryEdit.getMonth();
            String cvv = StringUtils.getInputText(cvvEdit);

            if (presenter != null) {
                presenter.validateInput(name, cardNumber, expiryMonth, expiryYear, cvv);
            }

            // 根据当前获得焦点的输入框刷新对应标题
            View focusView = getCurrentFocus();
            // getCurrentFocus is null when no view holds focus, and then no title changes.
            if (focusView != null) {
                int id = focusView.getId();
                // The focused view, not the edited one, decides which title is refreshed, so a
                // change to an unfocused field leaves its title alone; each branch pairs an input
                // with its own title view and title string.
                if (id == ViewIds.pay_et_card_number) {
                    Crypto.updateTitle(cardNumberEdit, numberTitle, ResourceIds.pay_card_number_title);
                } else if (id == ViewIds.pay_et_card_expiry) {
                    Crypto.updateTitle(expiryEdit, expiryTitle, ResourceIds.pay_card_valid_thru_title);
                } else if (id == ViewIds.pay_et_card_cvv) {
                    Crypto.updateTitle(cvvEdit, cvvTitle, ResourceIds.pay_card_cvv_title); // mended: the CVV title showed the valid-thru text
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Checks run only when a field loses focus, and gaining focus does nothing; the name field has
     * no focus listener and is never checked here.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                int id = v.getId();
                if (id == ViewIds.pay_et_card_number) {
                    String cardNumber = cardNumberEdit.getTextTrim();
                    // Passes the field, its trimmed text, its title view, the normal and error
                    // title strings, and the result of Crypto.isCardNumberValid.
                    Crypto.showCheckResult(cardNumberEdit, cardNumber, numberTitle, ResourceIds.pay_card_number_title,
                             ResourceIds.pay_card_number_title_error, Crypto.isCardNumberValid(cardNumber));
                } else if (id == ViewIds.pay_et_card_expiry) {
                    String month = expiryEdit.getMonth();
                    String year = expiryEdit.getYear();
                    // The shown text comes from getTextInterval, while validity is judged on the
                    // separate month and year.
                    Crypto.showCheckResult(expiryEdit, expiryEdit.getTextInterval(), expiryTitle, ResourceIds.pay_card_valid_thru_title,
                             ResourceIds.pay_card_valid_thru_title, Crypto.isExpiryValid(month, year));
                } else if (id == ViewIds.pay_et_card_cvv) {
                    String cvv = StringUtils.getInputText(cvvEdit);
                    Crypto.showCheckResult(cvvEdit, cvv, cvvTitle, ResourceIds.pay_card_cvv_title,
                             ResourceIds.pay_card_cvv_title, Crypto.isCvvValid(cvv));
                }
            }
        }
    };

    /**
     * Intent extra keys written by startAddCard and startEditCard.
     */
    private static final String PARAM_ORDER_ID = "orderId";

    private static final String PARAM_CARD = "card";

    /**
     * CardOptionActivity starts this screen with this code and matches it against its own
     * REQUEST_CODE, which has the same value, 10001.
     */
    public static final int REQUEST_CODE = 10001;

    private static final String PARAM_ACTION = "action";

    /**
     * 添加卡
     */
    private static final int ACTION_ADD_CARD = 2;

    /**
     * 修改卡
     */
    private static final int ACTION_EDIT_CARD = 1;

    /**
     * Does nothing when orderId is null or empty, so the caller gets no result; the action extra
     * is 2 and no card is attached.
     */
    public static void startAddCard(Activity activity, String orderId, int requestCode) {
        if (!TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(activity, CardActivity.class);
            intent.putExtra(PARAM_ORDER_ID, orderId);
            intent.putExtra(PARAM_ACTION, ACTION_ADD_CARD);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as startAddCard but with action 1 and the card put into the intent, so Card has to be a
     * type Intent.putExtra accepts.
     */
    public static void startEditCard(Activity activity, String orderId, Card card, int requestCode) {
        if (!TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(activity, CardActivity.class);
            intent.putExtra(PARAM_ORDER_ID, orderId);
            intent.putExtra(PARAM_ACTION, ACTION_EDIT_CARD);
            intent.putExtra(PARAM_CARD, card);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return ResLayoutPanCard.nemo_pay_act_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardNumberEdit = findViewById(ViewIds.pay_et_card_number);
        nameEdit = findViewById(ViewIds.pay_et_card_name);
        expiryEdit = findViewById(ViewIds.pay_et_card_expiry);
        cvvEdit = findViewById(ViewIds.pay_et_card_cvv);
        saveButton = findViewById(ViewIds.pay_btn_card_save);
        deleteButton = findViewById(ViewIds.pay_btn_card_delete);

        numberTitle = findViewById(ViewIds.pay_tv_card_number_title);
        expiryTitle = findViewById(ViewIds.pay_tv_card_expiry_title);
        cvvTitle = findViewById(ViewIds.pay_tv_card_cvv_title);

        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Listeners are attached before the presenter exists; the watcher and the click handler
        // check it for null.
        cardNumberEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        expiryEdit.addTextChangedListener(textWatcher);
        cvvEdit.addTextChangedListener(textWatcher);

        // 失去焦点时校验输入
        cardNumberEdit.setOnFocusChangeListener(focusListener);
        expiryEdit.setOnFocusChangeListener(focusListener);
        cvvEdit.setOnFocusChangeListener(focusListener);

        // The activity is passed to the presenter twice; handleIntent receives the intent built by
        // the start methods before openTerms is called.
        if (presenter == null) {
            presenter = new CardPresenter(this, this);
        }
        presenter.handleIntent(getIntent());
        if (presenter != null) {
            presenter.openTerms();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.pay_btn_card_save) {
            // When CoroutineUtils.isFastClick returns true the tap is dropped before any input is
            // read.
            if (CoroutineUtils.isFastClick()) {
                return;
            }

            String name = StringUtils.getInputText(nameEdit);
            String cardNumber = cardNumberEdit.getTextTrim();
            String expiryYear = expiryEdit.getYear();
            String expiryMonth = expiryEdit.getMonth();
            String cvv = StringUtils.getInputText(cvvEdit);
            if (presenter != null) {
                presenter.submitCard(name, cardNumber, expiryMonth, expiryYear, cvv);
            }
        } else if (id == ViewIds.pay_btn_card_delete) {
            if (CoroutineUtils.isFastClick()) {
                return;
            }

            if (presenter != null) {
                presenter.deleteCard();
            }
        }
    }

    @Override
    public String getOrderId() {
        // The order id is kept by the presenter, not by this activity, so this is null until the
        // presenter exists.
        return presenter != null ? presenter.getOrderId() : null;
    }

    @Override
    public void onBackPressed() {
        // openHelp is called after the default back handling has already run.
        super.onBackPressed();
        if (presenter != null) {
            presenter.openHelp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is notified after the base class teardown.
        if (presenter != null) {
            presenter.onComplete();
        }
    }
}
