// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoticon panel of the chat input: rows of the emoji known to {@link MoonUtil}. Tapping one
 * inserts it at the cursor of the focused text field in the same window. There are no sticker
 * packs in this stand-in, so the sticker flag is only kept.
 */
public class EmoticonPickerView extends LinearLayout {
    private static final int PER_ROW = 8;

    private boolean withSticker;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildRows();
    }

    /** Whether sticker packs are offered besides emoji. */
    public void setWithSticker(boolean withSticker) {
        this.withSticker = withSticker;
    }

    private void buildRows() {
        List<String> emoji = new ArrayList<>(MoonUtil.EMOTICONS.values());
        LinearLayout row = null;
        for (int i = 0; i < emoji.size(); i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView item = new TextView(getContext());
            item.setText(emoji.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            String value = emoji.get(i);
            item.setOnClickListener(v -> insert(value));
            row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void insert(String value) {
        View focused = getRootView().findFocus();
        if (!(focused instanceof EditText)) {
            return;
        }
        Editable text = ((EditText) focused).getText();
        int start = Math.max(0, ((EditText) focused).getSelectionStart());
        int end = Math.max(start, ((EditText) focused).getSelectionEnd());
        text.replace(start, end, value);
    }
}
