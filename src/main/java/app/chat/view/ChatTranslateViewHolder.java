/*
 * Binds a chat message that carries a TranslateAttachment, showing the original text and, when
 * present, its translation under a dashed line. inflateContentView looks up the four views, and
 * bindContentView then styles the bubble for incoming or outgoing messages. It fills both texts
 * with emoji conversion and hides or shows the translation part. Click and long-click on the
 * original text are forwarded to the base holder.
 */
package app.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.avchat.attachment.TranslateAttachment;

import com.galbeto.ralmenix.R;
import com.netease.nim.base.common.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.base.common.util.ScreenUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class ChatTranslateViewHolder extends MsgViewHolderBase {
  public LinearLayout rootLayout;
  public TextView contentText;
  public TextView translateText;
  public View dashLine;

  public ChatTranslateViewHolder(@Nullable BaseMultiItemFetchLoadAdapter adapter) {
    super(adapter);
  }

  @Override
  public void bindContentView() {
    // Incoming messages use the left bubble background, extra left padding, dark text and a black
    // dash line. Outgoing ones mirror this with the right background, extra right padding, white
    // text and a white dash line.
    if (this.isReceivedMessage()) {
      LinearLayout root = this.rootLayout;
      Intrinsics.checkNotNull(root);
      root.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
      root = this.rootLayout;
      Intrinsics.checkNotNull(root);
      // Padding is converted from dp, so 15 dp stays the same visual size on every screen density.
      root.setPadding(ScreenUtil.dip2px(15.0F), ScreenUtil.dip2px(8.0F), ScreenUtil.dip2px(10.0F), ScreenUtil.dip2px(8.0F));
      int textColor = Color.parseColor("#333333");
      TextView text = this.contentText;
      Intrinsics.checkNotNull(text);
      text.setTextColor(textColor);
      text.setLinkTextColor(textColor);
      text = this.translateText;
      Intrinsics.checkNotNull(text);
      text.setTextColor(textColor);
      text.setLinkTextColor(textColor);
      View line = this.dashLine;
      Intrinsics.checkNotNull(line);
      line.setBackgroundResource(R.drawable.bg_dash_line_black);
    } else {
      LinearLayout root = this.rootLayout;
      Intrinsics.checkNotNull(root);
      root.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
      root = this.rootLayout;
      Intrinsics.checkNotNull(root);
      root.setPadding(ScreenUtil.dip2px(10.0F), ScreenUtil.dip2px(8.0F), ScreenUtil.dip2px(15.0F), ScreenUtil.dip2px(8.0F));
      TextView text = this.contentText;
      Intrinsics.checkNotNull(text);
      // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
      text.setTextColor(-1);
      text = this.translateText;
      Intrinsics.checkNotNull(text);
      text.setTextColor(-1);
      text = this.contentText;
      Intrinsics.checkNotNull(text);
      text.setLinkTextColor(-1);
      text = this.translateText;
      Intrinsics.checkNotNull(text);
      text.setLinkTextColor(-1);
      View line = this.dashLine;
      Intrinsics.checkNotNull(line);
      line.setBackgroundResource(R.drawable.bg_dash_line_white);
    }

    IMMessage message = this.message;
    Intrinsics.checkNotNullExpressionValue(message, "message");
    // The cast assumes this holder is only bound to messages whose attachment is a
    // TranslateAttachment. Any other attachment type would throw ClassCastException here.
    TranslateAttachment attachment = (TranslateAttachment) message.getAttachment();
    Context context = NimUIKit.getContext();
    TextView content = this.contentText;
    IMMessage currentMessage = this.message;
    Intrinsics.checkNotNullExpressionValue(currentMessage, "message");
    // The original message text is always shown, with emoji codes turned into images by MoonUtil.
    MoonUtil.identifyFaceExpression(context, content, currentMessage.getContent(), 0);
    String translate = attachment != null ? attachment.translate : null;
    // Both branches set visibility explicitly, so a state left by an earlier bind of this holder
    // never carries over. A null attachment or an empty translation hides both the dash line and
    // the translation text.
    if (translate != null && !TextUtils.isEmpty(translate))  {
      View line = this.dashLine;
      Intrinsics.checkNotNull(line);
      line.setVisibility(View.VISIBLE);
      TextView text = this.translateText;
      Intrinsics.checkNotNull(text);
      text.setVisibility(View.VISIBLE);
      MoonUtil.identifyFaceExpression(NimUIKit.getContext(), this.translateText, attachment.translate, 0);
    } else {
      View line = this.dashLine;
      Intrinsics.checkNotNull(line);
      // GONE rather than INVISIBLE, so the bubble shrinks to the original text alone.
      line.setVisibility(View.GONE);
      TextView text = this.translateText;
      Intrinsics.checkNotNull(text);
      text.setVisibility(View.GONE);
    }
    TextView text = this.contentText;
    Intrinsics.checkNotNull(text);
    // A tap on the original text goes to the base holder's onItemClick.
    text.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        ChatTranslateViewHolder.this.onItemClick();
      }
    });
    text = this.contentText;
    Intrinsics.checkNotNull(text);
    // LinkMovementMethod makes links found in the text respond to taps.
    text.setMovementMethod(LinkMovementMethod.getInstance());
    text = this.contentText;
    Intrinsics.checkNotNull(text);
    // longClickListener is inherited, so a long press behaves like the base holder's.
    text.setOnLongClickListener(longClickListener);
  }


  @Override
  public void inflateContentView() {
    // Must run before bindContentView, whose checkNotNull calls fail on any of these fields that
    // are still null.
    this.rootLayout = (LinearLayout)this.findViewById(R.id.vRoot);
    this.contentText = (TextView)this.findViewById(R.id.tvContent);
    this.translateText = (TextView)this.findViewById(R.id.tvTranslate);
    this.dashLine = this.findViewById(R.id.vDashLine);
  }

  @Override
  public int getContentResId() {
    return R.layout.item_nim_trans;
  }

  @Override
  public int leftBackground() {
    // Returning 0 here and in rightBackground leaves the bubble background to bindContentView,
    // which sets it on rootLayout.
    return 0;
  }

  @Override
  public int rightBackground() {
    return 0;
  }
}
