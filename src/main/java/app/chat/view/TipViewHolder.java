package app.chat.view;

import android.widget.TextView;

import com.galbeto.ralmenix.R;
import com.netease.nim.base.common.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

/**
 * A tip message (for example the local blacklist tip): its text in gray, in the middle of the
 * list, without a bubble.
 */
public final class TipViewHolder extends MsgViewHolderBase {
  public TextView tipText;

  public TipViewHolder(@Nullable BaseMultiItemFetchLoadAdapter adapter) {
    super(adapter);
  }

  @Override
  public void bindContentView() {
    TextView text = this.tipText;
    Intrinsics.checkNotNull(text);
    text.setText(this.message.getContent());
  }

  @Override
  public void inflateContentView() {
    this.tipText = (TextView) this.findViewById(R.id.tvNimTip);
  }

  @Override
  public int getContentResId() {
    return R.layout.item_nim_tip;
  }

  @Override
  public int leftBackground() {
    return 0;
  }

  @Override
  public int rightBackground() {
    return 0;
  }
}
