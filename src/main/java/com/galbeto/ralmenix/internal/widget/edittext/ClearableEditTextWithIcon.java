/*
 * Edit text whose end compound drawable is a grey circle, shown only while the field holds text. A
 * TextWatcher refreshes the drawable after every change. onTouchEvent treats a finger lifted over
 * the circle's area as a clear. Clearing changes the text, so the watcher runs again and hides the
 * circle.
 */
package com.galbeto.ralmenix.internal.widget.edittext;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/** An edit text with a clear button at its end, shown while there is text; a tap on it empties the field. */
public class ClearableEditTextWithIcon extends AppCompatEditText {
    private final GradientDrawable clearIcon = new GradientDrawable();

    public ClearableEditTextWithIcon(Context context) {
        this(context, null);
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 16 dp circle. The bounds must be set because setCompoundDrawablesRelative draws a
        // drawable at its own bounds rather than at its intrinsic size.
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        clearIcon.setShape(GradientDrawable.OVAL);
        clearIcon.setColor(0xFFBDBDBD);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Runs once here because text from XML attributes is set in super before the watcher
        // exists, so the watcher never sees it.
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = getText() != null && getText().length() > 0;
        setCompoundDrawablesRelative(null, null, show ? clearIcon : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the end drawable. The hit zone starts one icon width before the end padding
        // and runs to the right edge of the view. Only the lift is tested, and returning true
        // consumes it, so the tap does not also reach the normal click handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getPaddingEnd() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
