/*
 * Drives the card entry form through Robolectric and checks that its save button turns on once
 * name, card number, expiry and CVV are all valid, and stays off when any one is missing or
 * invalid. Each test builds a fresh form, writes the text fields and reads the button state after
 * each write, so the form must re-check its fields as their text changes.
 */
package pay.card.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanreza.paysdk.pay.mvp.card.CardActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardPresenterTest {
    /**
     * Next year modulo 100, so "12" + NEXT_YEAR is a December expiry in MMYY form that stays in
     * the future whenever the test runs.
     */
    private static final String NEXT_YEAR = String.valueOf((Calendar.getInstance().get(Calendar.YEAR) + 1) % 100);

    /**
     * Starts the form with an order id and action extra and runs the activity through setup, so
     * its views exist before any field is written.
     */
    private static CardActivity newCardForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class);
        intent.putExtra("orderId", "order-1");
        intent.putExtra("action", 2);
        return Robolectric.buildActivity(CardActivity.class, intent).setup().get();
    }

    /**
     * Overwrites all four fields, so each case starts from its own values and not from those left
     * by the case before.
     */
    private static void fill(CardActivity form, String name, String number, String expiry, String cvv) {
        form.nameEdit.setText(name);
        form.cardNumberEdit.setText(number);
        form.expiryEdit.setText(expiry);
        form.cvvEdit.setText(cvv);
    }

    @Test
    public void completeNewCardEnablesSave() {
        CardActivity form = newCardForm();

        fill(form, "Asha Rao", "4111111111111111", "12" + NEXT_YEAR, "");
        // The CVV is still empty here, so save stays off even though the other three fields are
        // valid.
        assertFalse(form.saveButton.isEnabled());

        form.cvvEdit.setText("123");
        assertTrue(form.saveButton.isEnabled());
    }

    @Test
    public void badNumberExpiryOrCvvKeepsSaveDisabled() {
        CardActivity form = newCardForm();
        // 4111111111111111 passes the Luhn check because its doubled and plain digits sum to 30; a
        // last digit of 2 makes the sum 31, so this number is rejected.
        fill(form, "Asha Rao", "4111111111111112", "12" + NEXT_YEAR, "123");
        assertFalse("Luhn check", form.saveButton.isEnabled());

        fill(form, "Asha Rao", "4111111111111111", "13" + NEXT_YEAR, "123");
        assertFalse("month 13", form.saveButton.isEnabled());

        // MMYY 0120 is a January expiry in a past year, so it counts as expired.
        fill(form, "Asha Rao", "4111111111111111", "0120", "123");
        assertFalse("expired", form.saveButton.isEnabled());

        fill(form, "Asha Rao", "4111111111111111", "12" + NEXT_YEAR, "12");
        assertFalse("short cvv", form.saveButton.isEnabled());

        fill(form, "", "4111111111111111", "12" + NEXT_YEAR, "123");
        assertFalse("no name", form.saveButton.isEnabled());
    }
}
