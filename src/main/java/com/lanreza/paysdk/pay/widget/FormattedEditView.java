package com.lanreza.paysdk.pay.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A card form field that rewrites what is typed into its shown form (format) as the user types,
 * up to maxLength characters.
 */
public abstract class FormattedEditView extends AppCompatEditText {
    private boolean formatting;

    public FormattedEditView(Context context, AttributeSet attrs, int maxLength) {
        super(context, attrs, android.R.attr.editTextStyle);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String shown = format(s.toString());
                if (!shown.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), shown);
                    formatting = false;
                }
            }
        });
    }

    /** The shown text for the text as it stands. */
    protected abstract String format(String text);

    /** The digits typed, without the separators format added. */
    protected String digits() {
        Editable text = getText();
        return text == null ? "" : text.toString().replaceAll("\\D", "");
    }
}
