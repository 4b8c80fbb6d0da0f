package com.lanreza.paysdk.pay.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

/**
 * The card number field: digits shown in groups of four, read back without the spaces.
 */
public class CardNumberEditView extends FormattedEditView {
    public CardNumberEditView(Context context) {
        this(context, null);
    }

    public CardNumberEditView(Context context, AttributeSet attrs) {
        // 19 digits and the spaces between their groups of four.
        super(context, attrs, 23);
    }

    @Override
    protected String format(String text) {
        // Only the spaces are dropped, so a masked saved card keeps its mask characters.
        String digits = text.replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        return grouped.toString();
    }

    /** The number without spaces; a masked saved card keeps its mask characters. */
    public String getTextTrim() {
        Editable text = getText();
        return text == null ? "" : text.toString().replace(" ", "");
    }
}
