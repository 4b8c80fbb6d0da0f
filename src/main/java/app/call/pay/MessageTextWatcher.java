/*
 * Watches the chat message field. onTextChanged records where the latest edit began and how many
 * characters it inserted. afterTextChanged first notifies the panel, then turns emoticon codes in
 * that range into images, then trims the text to the UIKit maximum input length. The watcher
 * removes itself while trimming so its own deletions do not re-enter it.
 */
package app.call.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.netease.nim.base.common.util.StringUtil;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;

import app.ralmenix.ViewIds;

public final class MessageTextWatcher implements TextWatcher {

    public final ChatInputPanel panel;
    /**
     * start and count are set only by onTextChanged, which the platform calls before
     * afterTextChanged for the same edit.
     */
    public int count;
    public final View rootView;
    public int start;

    @Override
    public final void afterTextChanged(Editable s) {
        this.panel.onInputChanged((EditText)this.rootView.findViewById(ViewIds.editTextMessage));
        MoonUtil.replaceEmoticons(this.panel.container.activity, s, this.start, this.count);
        EditText editText = this.rootView.findViewById(ViewIds.editTextMessage);
        int cursor = editText.getSelectionEnd();
        ((EditText)this.rootView.findViewById(ViewIds.editTextMessage)).removeTextChangedListener(this);
        // trim characters before the cursor until the text fits the maximum length
        while(StringUtil.counterChars(s.toString()) > NimUIKitImpl.getOptions().maxInputTextLength && cursor > 0) {
            // Each pass deletes the character just before the cursor, not the last one in the
            // text, so a paste in the middle loses its own tail. cursor > 0 stops the loop when
            // nothing is left before the cursor, and the cursor is then restored to where trimming
            // ended.
            s.delete(cursor - 1, cursor);
            --cursor;
        }

        ((EditText)this.rootView.findViewById(ViewIds.editTextMessage)).setSelection(cursor);
        ((EditText)this.rootView.findViewById(ViewIds.editTextMessage)).addTextChangedListener(this);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public MessageTextWatcher(View rootView, ChatInputPanel panel) {
        this.rootView = rootView;
        this.panel = panel;
    }
}
