// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.session.module.list;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.base.common.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * The message list of a chat screen: a RecyclerView of the session's messages, oldest at the top.
 * It loads the latest page of the stored history (or the page around an anchor message), fetches
 * older pages when scrolled to the top, and takes the messages the screen sends, receives and
 * updates. A draft found in the loaded history is not listed but handed to the screen.
 */
public class MessageListPanelEx {
    private static final String TAG = "MessageListPanelEx";
    private static final int PAGE_SIZE = 20;
    private static final Comparator<IMMessage> BY_TIME = (a, b) -> Long.compare(a.getTime(), b.getTime());

    /** Told of the messages listed by each first load (construction or {@link #reload}). */
    public interface FirstLoadCallback {
        void onLoad(List<IMMessage> messages);
    }

    private Container container;
    private final RecyclerView recyclerView;
    private final MsgAdapter adapter;
    private IMMessage anchor;

    private FirstLoadCallback firstLoadCallback;
    private List<IMMessage> firstLoaded;
    private boolean firstLoadDelivered;
    private IMMessage lastReceipted;
    private int loadGeneration;

    /**
     * @param anchor     message to show the history around (e.g. from a notification); null for
     *                   the latest messages
     * @param recordOnly the list only shows history; the stand-in's list is the same either way
     * @param remote     history from the server; the stand-in's history is always the local store
     */
    public MessageListPanelEx(Container container, RecyclerView recyclerView, IMMessage anchor,
                              boolean recordOnly, boolean remote) {
        this.container = container;
        this.recyclerView = recyclerView;
        this.anchor = anchor;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new MsgAdapter(recyclerView, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN && getContainer().proxy != null) {
                    getContainer().proxy.shouldCollapseInputPanel();
                }
                return false;
            }
        });
        loadFirst();
    }

    Container getContainer() {
        return container;
    }

    /** Shows another session (or the same one again) from a fresh first load. */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        this.anchor = anchor;
        lastReceipted = null;
        loadFirst();
    }

    /**
     * Sets the first-load callback. If the current first load has already finished and nobody was
     * told, the callback is called at once.
     */
    public void setFirstLoadCallBack(FirstLoadCallback callback) {
        firstLoadCallback = callback;
        if (callback != null && firstLoaded != null && !firstLoadDelivered) {
            firstLoadDelivered = true;
            callback.onLoad(new ArrayList<>(firstLoaded));
        }
    }

    /** Background of the list: the image at the Uri or path if readable, else the color if set. */
    public void setChattingBackground(String uriString, int color) {
        Bitmap bitmap = TextUtils.isEmpty(uriString) ? null : readBitmap(uriString);
        if (bitmap != null) {
            recyclerView.setBackground(new BitmapDrawable(recyclerView.getResources(), bitmap));
        } else if (color != 0) {
            recyclerView.setBackgroundColor(color);
        }
    }

    /** Adds the messages of this session that are not listed yet, in time order. */
    public void onIncomingMessage(List<IMMessage> messages) {
        boolean wasAtBottom = isAtBottom();
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMyMessage(message) && indexOf(message) < 0) {
                adapter.getData().add(message);
                added = true;
            }
        }
        if (!added) {
            return;
        }
        Collections.sort(adapter.getData(), BY_TIME);
        adapter.notifyDataSetChanged();
        if (wasAtBottom) {
            scrollToBottom();
        }
    }

    /** Lists a message the screen just sent (or updates it if listed) and shows the list's end. */
    public void onMsgSend(IMMessage message) {
        if (!isMyMessage(message)) {
            return;
        }
        int index = indexOf(message);
        if (index >= 0) {
            adapter.getData().set(index, message);
            adapter.notifyItemChanged(index);
        } else {
            adapter.getData().add(message);
            adapter.notifyItemInserted(adapter.getData().size() - 1);
        }
        scrollToBottom();
    }

    /** Redraws a listed message whose status, content or attachment changed. */
    public void onMsgUpdate(IMMessage message) {
        int index = indexOf(message);
        if (index >= 0) {
            adapter.getData().set(index, message);
            adapter.notifyItemChanged(index);
        }
    }

    /** Redraws every listed message. */
    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * With receipts on, tells the peer of a one-to-one chat that the latest received message has
     * been read (once per message).
     */
    public void sendReceipt() {
        if (!NimUIKitImpl.getOptions().shouldHandleReceipt || container.sessionType != SessionTypeEnum.P2P) {
            return;
        }
        List<IMMessage> data = adapter.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            IMMessage message = data.get(i);
            if (message.getDirect() == MsgDirectionEnum.In) {
                if (lastReceipted == null || !lastReceipted.isTheSame(message)) {
                    lastReceipted = message;
                    NIMClient.getService(MsgService.class).sendMessageReceipt(container.account, message);
                }
                return;
            }
        }
    }

    /** The peer read the messages: redraws the list. */
    public void receiveReceipt() {
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The latest listed message, or null when the list is empty. */
    public IMMessage getLatestMessage() {
        List<IMMessage> data = adapter.getData();
        return data.isEmpty() ? null : data.get(data.size() - 1);
    }

    public void scrollToBottom() {
        int count = adapter.getItemCount();
        if (count > 0) {
            recyclerView.scrollToPosition(count - 1);
        }
    }

    /** Shows the list's end if the user was already at (or near) it. */
    public void scrollToBottomIfNeeded() {
        if (isAtBottom()) {
            scrollToBottom();
        }
    }

    /** Nothing plays in the list, so there is nothing to pause. */
    public void onPause() {
    }

    /** Redraws the list, as statuses may have changed while the screen was hidden. */
    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    /** Stops loading and drops the first-load callback. */
    public void onDestroy() {
        loadGeneration++;
        firstLoadCallback = null;
        adapter.setOnFetchMoreListener(null);
    }

    /** The list starts no activity, so there is no result to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Back is handled by the list only when it shows a popup; this list has none: false. */
    public boolean onBackPressed() {
        return false;
    }

    // ---- loading ----

    private void loadFirst() {
        final int generation = ++loadGeneration;
        firstLoaded = null;
        firstLoadDelivered = false;
        adapter.setOnFetchMoreListener(null);
        adapter.setNewData(null);

        // Only a stored message of this session is an anchor; a placeholder (such as an empty
        // message built for a push) loads the latest page instead.
        final IMMessage stored = storedAnchor();
        final List<IMMessage> result = new ArrayList<>();
        IMMessage older = stored != null ? stored
                : MessageBuilder.createEmptyMessage(container.account, container.sessionType, Long.MAX_VALUE);
        query(older, QueryDirectionEnum.QUERY_OLD, PAGE_SIZE, olderPage -> {
            if (generation != loadGeneration) {
                return;
            }
            result.addAll(olderPage);
            boolean hasMore = olderPage.size() >= PAGE_SIZE;
            if (stored == null) {
                onFirstLoaded(result, hasMore);
                return;
            }
            result.add(stored);
            query(stored, QueryDirectionEnum.QUERY_NEW, Integer.MAX_VALUE, newerPage -> {
                if (generation != loadGeneration) {
                    return;
                }
                result.addAll(newerPage);
                onFirstLoaded(result, hasMore);
            });
        });
    }

    private IMMessage storedAnchor() {
        if (!isMyMessage(anchor) || TextUtils.isEmpty(anchor.getUuid())) {
            return null;
        }
        List<IMMessage> found = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(anchor.getUuid()));
        return found == null || found.isEmpty() ? null : found.get(0);
    }

    private void onFirstLoaded(List<IMMessage> loaded, boolean hasMore) {
        List<IMMessage> shown = new ArrayList<>();
        IMMessage draft = null;
        for (IMMessage message : loaded) {
            if (message.getStatus() == MsgStatusEnum.draft) {
                draft = message;
            } else if (indexIn(shown, message) < 0) {
                shown.add(message);
            }
        }
        Collections.sort(shown, BY_TIME);
        adapter.setNewData(shown);
        if (hasMore) {
            adapter.setOnFetchMoreListener(this::loadOlder);
        }
        int anchorIndex = anchor != null ? indexIn(shown, anchor) : -1;
        if (anchorIndex >= 0) {
            recyclerView.scrollToPosition(anchorIndex);
        } else {
            scrollToBottom();
        }
        if (draft != null) {
            // Posted: the screen may still be building its input panel.
            final IMMessage found = draft;
            final int generation = loadGeneration;
            recyclerView.post(() -> {
                if (generation == loadGeneration && container.proxy != null) {
                    container.proxy.onFindMessageDraft(found);
                }
            });
        }
        firstLoaded = shown;
        if (firstLoadCallback != null) {
            firstLoadDelivered = true;
            firstLoadCallback.onLoad(new ArrayList<>(shown));
        }
    }

    private void loadOlder() {
        final int generation = loadGeneration;
        IMMessage first = adapter.getItem(0);
        IMMessage from = first != null ? first
                : MessageBuilder.createEmptyMessage(container.account, container.sessionType, Long.MAX_VALUE);
        query(from, QueryDirectionEnum.QUERY_OLD, PAGE_SIZE, page -> {
            if (generation != loadGeneration) {
                return;
            }
            List<IMMessage> older = new ArrayList<>();
            for (IMMessage message : page) {
                if (message.getStatus() != MsgStatusEnum.draft && indexOf(message) < 0) {
                    older.add(message);
                }
            }
            Collections.sort(older, BY_TIME);
            adapter.fetchMoreComplete(older, page.size() >= PAGE_SIZE);
        });
    }

    private interface PageCallback {
        void onPage(List<IMMessage> page);
    }

    private void query(IMMessage from, QueryDirectionEnum direction, int limit, PageCallback callback) {
        NIMClient.getService(MsgService.class).queryMessageListEx(from, direction, limit, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        callback.onPage(messages != null ? messages : Collections.emptyList());
                    }

                    @Override
                    public void onFailed(int code) {
                        AbsNimLog.w(TAG, "history query failed, code " + code);
                        callback.onPage(Collections.emptyList());
                    }

                    @Override
                    public void onException(Throwable exception) {
                        AbsNimLog.e(TAG, "history query failed", exception);
                        callback.onPage(Collections.emptyList());
                    }
                });
    }

    // ---- helpers ----

    private boolean isMyMessage(IMMessage message) {
        return message != null && message.getSessionType() == container.sessionType
                && Objects.equals(message.getSessionId(), container.account);
    }

    private int indexOf(IMMessage message) {
        return indexIn(adapter.getData(), message);
    }

    private static int indexIn(List<IMMessage> list, IMMessage message) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isAtBottom() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || adapter.getItemCount() == 0) {
            return true;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // Before the first layout nothing is visible yet: treat as at the end.
        return last == RecyclerView.NO_POSITION || last >= adapter.getItemCount() - 2;
    }

    private Bitmap readBitmap(String uriString) {
        try {
            Uri uri = Uri.parse(uriString);
            String scheme = uri.getScheme();
            if ("content".equals(scheme) || "android.resource".equals(scheme)) {
                try (InputStream in = recyclerView.getContext().getContentResolver().openInputStream(uri)) {
                    return in != null ? BitmapFactory.decodeStream(in) : null;
                }
            }
            String path = "file".equals(scheme) ? uri.getPath() : uriString;
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            AbsNimLog.w(TAG, "cannot read chat background " + uriString + ": " + e);
            return null;
        }
    }
}
