package app.chat.view;

import app.avchat.attachment.CallRecordAttachment;

import com.netease.nim.base.common.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;

import org.jetbrains.annotations.Nullable;

/**
 * Chat bubble of a call record the app saved itself (CallRecordAttachment), shown like a NIM call
 * record through its callInfo.
 */
public final class CallRecordViewHolder extends AVChatViewHolder {

  public CallRecordViewHolder(@Nullable BaseMultiItemFetchLoadAdapter adapter) {
    super(adapter);
  }

  @Override
  public AVChatAttachment getCallAttachment() {
    CallRecordAttachment attachment = (CallRecordAttachment) this.message.getAttachment();
    return attachment != null ? attachment.callInfo : null;
  }
}
