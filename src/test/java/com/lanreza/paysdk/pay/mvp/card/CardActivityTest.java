/*
 * Opens the card form through startAddCard from a blank host and checks the field titles. The CVV
 * title shows while CVV is typed, and the number title shows while the number field has focus. The
 * error title shows once focus leaves a number that fails validation.
 */
package com.lanreza.paysdk.pay.mvp.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.resources.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    /** Card form titles: the CVV field shows its own title while typed; a bad number shows the error title once the field is left. */
    @Test
    public void eachFieldShowsItsOwnTitleAndTheNumberItsError() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CardActivity.startAddCard(host, "M1001", CardActivity.REQUEST_CODE);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        card.cvvEdit.requestFocus();
        card.cvvEdit.setText("123");
        assertEquals(card.getString(ResourceIds.pay_card_cvv_title), card.cvvTitle.getText().toString());

        card.cardNumberEdit.requestFocus();
        // The number title stays normal while this field holds focus; the error appears only after
        // focus moves on, which the next lines check.
        card.cardNumberEdit.setText("4111111111111112");
        assertEquals(card.getString(ResourceIds.pay_card_number_title), card.numberTitle.getText().toString());
        card.cvvEdit.requestFocus();
        assertEquals(card.getString(ResourceIds.pay_card_number_title_error), card.numberTitle.getText().toString());
    }
}
