// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.session.module.list;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.base.common.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the chat list. Each message gets the holder class registered for it with
 * NimUIKit (see {@link NimUIKitImpl#getViewHolderClass}); one view type per holder class.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {
    private final MessageListPanelEx panel;
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    MsgAdapter(RecyclerView recyclerView, MessageListPanelEx panel) {
        super(recyclerView);
        this.panel = panel;
    }

    @Override
    protected int getViewType(IMMessage item) {
        Class<? extends MsgViewHolderBase> type = NimUIKitImpl.getViewHolderClass(item);
        int index = holderTypes.indexOf(type);
        if (index < 0) {
            holderTypes.add(type);
            index = holderTypes.size() - 1;
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder = newHolder(holderTypes.get(viewType));
        return new ItemHolder(holder, holder.createView(parent));
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, IMMessage item, int position) {
        ((ItemHolder) holder).msgHolder.bind(item);
    }

    /** A message was long-pressed: when the screen allows it, its text is copied. */
    public boolean onItemLongClick(IMMessage message) {
        Container container = panel.getContainer();
        if (container.proxy == null || !container.proxy.isLongClickEnabled()
                || TextUtils.isEmpty(message.getContent())) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) container.activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getContent()));
        return true;
    }

    /** The failed mark of a sent message was tapped: the screen sends it again. */
    public void onResendClick(IMMessage message) {
        Container container = panel.getContainer();
        if (container.proxy != null) {
            container.proxy.resendMessage(message);
        }
    }

    private MsgViewHolderBase newHolder(Class<? extends MsgViewHolderBase> type) {
        try {
            Constructor<? extends MsgViewHolderBase> constructor =
                    type.getDeclaredConstructor(BaseMultiItemFetchLoadAdapter.class);
            constructor.setAccessible(true);
            return constructor.newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create message view holder " + type.getName(), e);
        }
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgHolder;

        ItemHolder(MsgViewHolderBase msgHolder, View itemView) {
            super(itemView);
            this.msgHolder = msgHolder;
        }
    }
}
