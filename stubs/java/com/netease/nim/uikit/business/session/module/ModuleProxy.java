// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** What the chat screen's panels ask of the screen that hosts them. */
public interface ModuleProxy {
    /** Sends a new message; returns whether it was taken. */
    boolean sendMessage(IMMessage message);

    /** Sends a failed message again; returns whether it was taken. */
    boolean resendMessage(IMMessage message);

    /** Saves the unsent input as a draft; null when there is nothing to keep. */
    boolean saveMessageDraft(IMMessage message);

    /** A saved draft of this session was found in the history. */
    void onFindMessageDraft(IMMessage message);

    /** The input panel opened (keyboard, emoticons); the list should show its end. */
    void onInputPanelExpand();

    /** The list was touched; the input panel should close. */
    void shouldCollapseInputPanel();

    /** Whether long-pressing a message acts on it. */
    boolean isLongClickEnabled();

    /** The footer of a message item was tapped. */
    void onItemFooterClick(IMMessage message);
}
