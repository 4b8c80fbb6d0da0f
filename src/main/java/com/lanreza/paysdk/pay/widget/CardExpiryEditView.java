package com.lanreza.paysdk.pay.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

/**
 * The card expiry field, typed as MMYY and shown as MM/YY.
 */
public class CardExpiryEditView extends FormattedEditView {
    public CardExpiryEditView(Context context) {
        this(context, null);
    }

    public CardExpiryEditView(Context context, AttributeSet attrs) {
        super(context, attrs, 5);
    }

    @Override
    protected String format(String text) {
        String digits = text.replaceAll("\\D", "");
        return digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
    }

    /** The two month digits, or what has been typed of them. */
    public String getMonth() {
        String d = digits();
        return d.length() > 2 ? d.substring(0, 2) : d;
    }

    /** The year digits after the month; empty until typed. */
    public String getYear() {
        String d = digits();
        return d.length() > 2 ? d.substring(2) : "";
    }

    /** The text as shown, MM/YY. */
    public String getTextInterval() {
        Editable text = getText();
        return text == null ? "" : text.toString();
    }
}
