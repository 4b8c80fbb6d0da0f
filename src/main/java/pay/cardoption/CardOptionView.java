package pay.cardoption;

import android.content.Intent;

import app.ui.base.FinishListener;

/**
 * Presenter contract for the card option screen; onComplete comes from FinishListener.
 */
public interface CardOptionView extends FinishListener {
    void handleIntent(Intent intent);

    void openAddCard();

    void openCardPay();

    String getOrderId();

    void refreshCards();

}
