// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.base.common.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.base.common.util.ScreenUtil;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One message row of the chat list. The base builds the row (received messages on the left, sent
 * ones on the right, tips in the middle), puts the subclass's content view in a bubble and, for a
 * sent message, a status mark: "!" when sending failed (tap to send again) or "…" while sending.
 * A subclass supplies the content view and fills it for each message.
 *
 * <p>Subclasses need a constructor taking the adapter, by which the list creates them.
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /** The whole row. */
    protected View view;
    /** The message being shown. */
    protected IMMessage message;
    /** Long-click handler of the content; the list decides what a long click does. */
    protected View.OnLongClickListener longClickListener;

    private LinearLayout row;
    private FrameLayout contentContainer;
    private TextView statusView;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
        this.longClickListener = v -> adapter instanceof MsgAdapter
                && message != null && ((MsgAdapter) adapter).onItemLongClick(message);
    }

    /** Builds the row view once; the list calls it when it creates the holder. */
    public final View createView(ViewGroup parent) {
        context = parent.getContext();
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = ScreenUtil.dip2px(8);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        statusView = new TextView(context);
        statusView.setTextColor(Color.RED);
        statusView.setPadding(pad, 0, pad, 0);
        statusView.setOnClickListener(v -> {
            if (message != null && message.getStatus() == MsgStatusEnum.fail
                    && adapter instanceof MsgAdapter) {
                ((MsgAdapter) adapter).onResendClick(message);
            }
        });
        row.addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer = new FrameLayout(context);
        row.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = createContentView(LayoutInflater.from(context), contentContainer);
        if (content != null) {
            contentContainer.addView(content);
        }
        view = row;
        inflateContentView();
        return row;
    }

    /** Shows the message in the row built by {@link #createView}. */
    public final void bind(IMMessage msg) {
        this.message = msg;
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        row.setGravity((middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END)
                | Gravity.CENTER_VERTICAL);
        int background = middle ? 0 : received ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        contentContainer.setOnClickListener(v -> onItemClick());
        contentContainer.setOnLongClickListener(longClickListener);
        MsgStatusEnum status = msg.getStatus();
        if (!middle && !received && status == MsgStatusEnum.fail) {
            statusView.setText("!");
            statusView.setVisibility(View.VISIBLE);
        } else if (!middle && !received && status == MsgStatusEnum.sending) {
            statusView.setText("\u2026");
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
        bindContentView();
    }

    /** Layout of the content view; 0 when {@link #createContentView} is overridden instead. */
    protected abstract int getContentResId();

    /** Finds the content's child views, once, after the content view is made. */
    protected abstract void inflateContentView();

    /** Fills the content view for {@link #message}. */
    protected abstract void bindContentView();

    /** Makes the content view: by default inflates {@link #getContentResId()}. */
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        int resId = getContentResId();
        return resId != 0 ? inflater.inflate(resId, parent, false) : null;
    }

    /** A view of the row by id. */
    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /** Tips and notifications sit in the middle, without bubble or status. */
    protected boolean isMiddleItem() {
        MsgTypeEnum type = message.getMsgType();
        return type == MsgTypeEnum.tip || type == MsgTypeEnum.notification;
    }

    /** The content was tapped. Does nothing unless overridden. */
    protected void onItemClick() {
    }

    /** Bubble of a received message (drawable id, 0 for none): the UIKit option by default. */
    protected int leftBackground() {
        return NimUIKitImpl.getOptions().messageLeftBackground;
    }

    /** Bubble of a sent message (drawable id, 0 for none): the UIKit option by default. */
    protected int rightBackground() {
        return NimUIKitImpl.getOptions().messageRightBackground;
    }
}
