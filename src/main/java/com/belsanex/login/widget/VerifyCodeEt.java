package com.belsanex.login.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The code field of the code screen. Every edit, typed or filled from an SMS, is passed on to
 * inputListener.
 */
public class VerifyCodeEt extends AppCompatEditText {

    public TextWatcher inputListener;

    public VerifyCodeEt(Context context) {
        this(context, null);
    }

    public VerifyCodeEt(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (inputListener != null) {
                    inputListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputListener != null) {
                    inputListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputListener != null) {
                    inputListener.afterTextChanged(s);
                }
            }
        });
    }

    /** Empties the field. */
    public void reset() {
        setText("");
    }

    public String getTextStr() {
        Editable text = getText();
        return text == null ? "" : text.toString();
    }

    /** Puts the code in the field, with the cursor after it. */
    public void setTextStr(String code) {
        setText(code);
        setSelection(getTextStr().length());
    }
}
