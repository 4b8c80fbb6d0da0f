// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.base.common.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.base.common.util.ScreenUtil;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

/**
 * Shows a message as text: its content with emoticons, or, when it has no content, its type in
 * brackets (e.g. "[image]"). It is the holder of every message no other holder is registered for.
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    protected TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        int h = ScreenUtil.dip2px(12);
        int v = ScreenUtil.dip2px(8);
        text.setPadding(h, v, h, v);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setMaxWidth(ScreenUtil.screenWidth * 2 / 3);
        bodyTextView = text;
        return text;
    }

    @Override
    protected void inflateContentView() {
        // The text view was kept by createContentView.
    }

    @Override
    protected void bindContentView() {
        String content = message.getContent();
        if (TextUtils.isEmpty(content)) {
            content = "[" + message.getMsgType().name() + "]";
        }
        boolean lightText = !isReceivedMessage() && !isMiddleItem() && rightBackground() != 0;
        bodyTextView.setTextColor(lightText ? Color.WHITE : Color.parseColor("#333333"));
        MoonUtil.identifyFaceExpression(context, bodyTextView, content, 0);
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnClickListener(v -> onItemClick());
        bodyTextView.setOnLongClickListener(longClickListener);
    }
}
