/*
 * Declares the card screen presenter's operations: reading the launch intent, checking input,
 * submitting or deleting a card, help, terms and order id lookup.
 */
package pay.card.ui;

import android.content.Intent;

import app.ui.base.FinishListener;

public interface CardContract extends FinishListener {

  void handleIntent(Intent intent);

  void validateInput(String name, String number, String month, String year, String cvv);

  void submitCard(String cardName,
                  String cardNum,
                  String expMonth,
                  String expYear,
                  String cvv);

  void deleteCard();

  void openHelp();

  void openTerms();

  String getOrderId();
}
