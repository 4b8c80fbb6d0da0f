/*
 * Drives the add-card and saved-card screen, reaching its widgets by casting view to CardActivity.
 * handleIntent must run first: it reads orderId, the action (1 means edit) and, in edit mode, the
 * saved Card, then lays out the screen for that mode. validateInput enables the save button by the
 * same rules submitCard uses to decide whether to start a CardPayTask. deleteCard posts a delete
 * request and, on any outcome, empties the shared card cache and closes the screen. onComplete
 * drops the activity so later submits and deletes return early.
 */
package pay.card.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

import app.resources.PaySdk;
import payment.app.R;

import com.lanreza.paysdk.pay.model.Card;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.mvp.card.CardActivity;
import com.lanreza.paysdk.pay.network.response.DeleteCardResponse;

import java.util.TreeMap;

import pay.sdk.core.common.AppLog;
import app.pay.order.PayListener;
import app.pay.task.PayTask;
import pay.helper.OrderUtil;
import pay.helper.PayReport;
import pay.helper.PaymentCache;
import app.pay.request.DeleteCardRequest;
import app.pay.base2.BasePayActivity;
import payment.lib.core.check.Crypto;
import app.network.request.HttpRequest2;
import app.network.request.ResponseCallback;

public class CardPresenter implements CardContract {

  public final AppLog.Logger logger = new AppLog.Logger("CardPresenter");

  /**
   * 2 is the default new-card action; isEditMode treats only 1 as edit.
   */
  public int action = 2;
  public String orderId;
  public Card card;  // set only in edit mode

  public ComponentActivity activity;
  public CardView<CardContract> view;

  /**
   * view must be a CardActivity; the constructor registers this presenter on it.
   */
  public CardPresenter(ComponentActivity activity, CardView<CardContract> view) {

    this.activity = activity;
    this.view = view;
    ((CardActivity) view).presenter = this;
  }

  /**
   * In edit mode only number, CVV and the saved card's id are checked, as name and expiry fields
   * are hidden; otherwise all five fields go to Crypto.isValidInput, including edit mode without a
   * card.
   */
  @Override
  public void validateInput(String name, String number, String month, String year, String cvv) {
    if (view == null) return;

    boolean isValid = false;
    if (isEditMode() && card != null) {

      String id = card.getCardId();
      if (Crypto.isCardNumberValid(number)
          && !TextUtils.isEmpty(id)
          && Crypto.isCvvValid(cvv)) {
        isValid = true;
      }
    } else {
      if (Crypto.isValidInput(number, name, year, month, cvv)) {
        isValid = true;
      }
    }

    if (!isValid) {
      ((CardActivity) view).saveButton.setEnabled(false);
    } else {
      ((CardActivity) view).saveButton.setEnabled(true);
    }
  }

  @Override
  public void submitCard(String cardName, String cardNum, String expMonth, String expYear,
                         String cvv) {

    if (activity == null) {
      AppLog.error(logger, "submitCard fail, Activity null");
      return;
    }

    PayOrder order = PaySdk.instance.getOrder(orderId);
    if (order != null) {
      order.isRealPhone();
    }

    PayTask.CardPayTask task = null;
    // Edit mode sends only number and CVV with the saved card id; expiry and name stay null.
    if (isEditMode() && card != null) {

      String id = card.getCardId();
      if (Crypto.isCardNumberValid(cardNum)
          && !TextUtils.isEmpty(id)
          && Crypto.isCvvValid(cvv)) {
        String cardId = card.getCardId();
        task = new PayTask.CardPayTask(cardNum, null, null, null, cvv);
        ((PayTask.CardPayTask) task).cardId = cardId;
      }
    } else {
      // A new card sends all fields and no card id.
      if (Crypto.isValidInput(cardNum, cardName, expYear, expMonth, cvv)) {
        task = new PayTask.CardPayTask(cardNum, expYear, expMonth, cardName, cvv);
        ((PayTask.CardPayTask) task).cardId = null;
      } else {
        AppLog.error(logger, "Card info error");
      }
    }

    // Invalid input leaves task null, so nothing starts and the screen stays open.
    if (task != null) {

      task.start(orderId, new PayListener() {
        @Override
        public void onStart() {
          if (view != null) {
            ((BasePayActivity) view).showLoading();
          }
        }

        @Override
        public void onFinish() {

          if (view != null) {
            CardActivity cardActivity = (CardActivity) view;
            // The screen closes with result 20002 once the task reports finish.
            cardActivity.setResult(20002);
            cardActivity.finish();
          }
        }
      }, activity);
    }
  }

  /**
   * Returns silently, without showing loading, when the order, card, activity or phone number is
   * missing.
   */
  @Override
  public void deleteCard() {
    PayOrder order = PaySdk.instance.getOrder(orderId);
    String phone = Crypto.getPhoneNumber(order);

    if (order == null || card == null || activity == null || TextUtils.isEmpty(phone)) return;
    if (view != null) ((BasePayActivity) view).showLoading();

    String cardId = card.getCardId();
    String mid = order.getMid();
    boolean debug = PaySdk.instance.debug;
    ResponseCallback productCallback = new ResponseCallback() {
      @Override
      public void onError(Exception e, Object tag) {

        if (e != null) {
          AppLog.error(logger,
              new StringBuilder("delete card onResponseFailure :").append(e.getMessage()).toString());
        } else {
          AppLog.error(logger, "delete card onResponseFailure");
        }

        // Both callbacks clear PaymentCache.cards under its own lock and close with result 20001,
        // so a failed delete looks the same to the caller as a successful one.
        synchronized (PaymentCache.cards) {
          PaymentCache.cards.clear();
        }

        if (view != null) {
          CardActivity cardActivity = (CardActivity) view;

          cardActivity.setResult(20001);
          cardActivity.hideLoading();
          cardActivity.finish();
        }
      }

      @Override
      public void onSuccess(Object response, Object tag, boolean isBuyOk) {

        // A null response is not logged but still clears the cache and closes the screen.
        DeleteCardResponse resp = (DeleteCardResponse) response;

        if (resp != null) {
          if (resp.isSuc()) {
            AppLog.info(logger, "delete card success");
          } else {
            AppLog.error(logger,
                new StringBuilder("delete card Error :").append(resp.getMsg()).toString());
          }
        }

        synchronized (PaymentCache.cards) {
          PaymentCache.cards.clear();
        }

        if (view != null) {
          CardActivity cardActivity = (CardActivity) view;

          cardActivity.setResult(20001);
          cardActivity.hideLoading();
          cardActivity.finish();
        }
      }
    };

    HttpRequest2<DeleteCardResponse> request2 = new HttpRequest2<>();
    // debug picks the test or live base URL and is also passed on to the request.
    request2.baseUrl = debug ? "http://203.0.113.10:8001/api/pay/" : "https://pay.example/api/pay/";
    request2.path = "pay/del_bank_card";
    request2.callback = productCallback;

    // TreeMap keeps the parameters ordered by key name.
    TreeMap<String, String> params = new TreeMap<>();
    params.put("phone_number", phone);
    params.put("card_id", cardId);
    params.put("pay_type", OrderUtil.toChannelName("cashfree_WAP"));

    // mid is sent only when the order has one.
    if (!TextUtils.isEmpty(mid)) {
      params.put("mid", mid);
    }
    request2.debug = debug;
    request2.params = params;

    new DeleteCardRequest(activity, request2, "pay/del_bank_card").execute();
  }

  /**
   * A missing orderId closes the screen and returns before action or card are read; a null intent
   * keeps the current fields and only lays out the screen.
   */
  @Override
  public void handleIntent(Intent intent) {
    if (intent != null) {
      orderId = intent.getStringExtra("orderId");

      if (TextUtils.isEmpty(orderId)) {
        AppLog.error(logger, "orderId can not null!");

        if (view != null) {
          CardActivity cardActivity =
              (CardActivity) view;
          cardActivity.finish();
        }
        return;
      }

      action = intent.getIntExtra("action", 2);
      if (isEditMode()) {
        card = intent.getParcelableExtra("card");
      }
    }

    if (view != null) {
      // Edit mode without a card falls back to the new-card layout.
      if (isEditMode() && card != null) {
        // editing a saved card: only the CVV has to be entered
        String maskedCard = card.getMaskedCard();
        CardActivity cardActivity = (CardActivity) view;
        cardActivity.findViewById(R.id.pay_tv_card_name_title).setVisibility(View.GONE);
        cardActivity.nameEdit.setVisibility(View.GONE);
        cardActivity.findViewById(R.id.pay_layout_card_expiry).setVisibility(View.GONE);
        cardActivity.findViewById(R.id.pay_cb_save_card).setVisibility(View.GONE);
        cardActivity.findViewById(R.id.pay_tv_saved_card_hint).setVisibility(View.VISIBLE);
        cardActivity.saveButton.setText(R.string.pay_card_proceed);
        // The number field shows the masked card and is locked.
        cardActivity.cardNumberEdit.setText(maskedCard);
        cardActivity.cardNumberEdit.setEnabled(false);
        cardActivity.cvvEdit.requestFocus();
        cardActivity.setTitleRes(R.string.pay_history_card_title);
      } else {
        CardActivity cardActivity = (CardActivity) view;
        cardActivity.cardNumberEdit.setEnabled(true);
        cardActivity.setTitleRes(R.string.pay_new_card_title);
      }
    }
  }

  /**
   * Reports a native pay type back event, saveCard scene in edit mode and addCard otherwise;
   * nothing is opened here.
   */
  @Override
  public void openHelp() {

    if (isEditMode()) {
      PayReport.reportNativePayTypeBack(activity, orderId, PayReport.SceneName.saveCard);
    } else {
      PayReport.reportNativePayTypeBack(activity, orderId, PayReport.SceneName.addCard);
    }
  }

  /**
   * Reports a native pay type show event, saveCard or addCard by mode; nothing is opened here.
   */
  @Override
  public void openTerms() {

    if (isEditMode()) {
      PayReport.reportNativePayTypeShow(activity, orderId, PayReport.SceneName.saveCard);
    } else {
      PayReport.reportNativePayTypeShow(activity, orderId, PayReport.SceneName.addCard);
    }
  }

  @Override
  public String getOrderId() {
    return orderId;
  }

  /**
   * Only activity is cleared; view stays set for pending callbacks.
   */
  @Override
  public void onComplete() {

    activity = null;
  }

  /**
   * True only for action 1 from the launch intent.
   */
  public final boolean isEditMode() {
    return action == 1;
  }
}
