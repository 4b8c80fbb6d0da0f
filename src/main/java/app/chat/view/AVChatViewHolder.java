package app.chat.view;

import android.graphics.Color;
import android.widget.TextView;

import com.galbeto.ralmenix.R;
import com.netease.nim.base.common.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

/**
 * Chat bubble of a call record (AVChatAttachment): the kind of call and its length, or that it
 * was missed, rejected or canceled.
 */
public class AVChatViewHolder extends MsgViewHolderBase {
  public TextView recordText;

  public AVChatViewHolder(@Nullable BaseMultiItemFetchLoadAdapter adapter) {
    super(adapter);
  }

  /**
   * The call record of the message being shown.
   */
  public AVChatAttachment getCallAttachment() {
    return (AVChatAttachment) this.message.getAttachment();
  }

  @Override
  public void bindContentView() {
    AVChatAttachment attachment = getCallAttachment();
    TextView text = this.recordText;
    Intrinsics.checkNotNull(text);
    // Received records use dark #333333 text on the left bubble, sent ones white text.
    text.setTextColor(this.isReceivedMessage() ? Color.parseColor("#333333") : Color.WHITE);
    if (attachment == null) {
      text.setText(R.string.msg_type_avchat);
      return;
    }
    String callName = this.context.getString(attachment.getType() == AVChatType.AUDIO
            ? R.string.call_record_audio : R.string.call_record_video);
    AVChatRecordState state = attachment.getState();
    if (state == AVChatRecordState.Missed) {
      text.setText(this.context.getString(R.string.call_record_missed, callName));
    } else if (state == AVChatRecordState.Rejected) {
      text.setText(this.context.getString(R.string.call_record_rejected, callName));
    } else if (state == AVChatRecordState.Canceled) {
      text.setText(this.context.getString(R.string.call_record_canceled, callName));
    } else {
      // A finished call shows its length as mm:ss, e.g. 95 s gives 01:35.
      int duration = attachment.getDuration();
      String length = String.format(Locale.US, "%02d:%02d", duration / 60, duration % 60);
      text.setText(this.context.getString(R.string.call_record_duration, callName, length));
    }
  }

  @Override
  public void inflateContentView() {
    this.recordText = (TextView) this.findViewById(R.id.tvCallRecord);
  }

  @Override
  public int getContentResId() {
    return R.layout.item_nim_avchat;
  }
}
