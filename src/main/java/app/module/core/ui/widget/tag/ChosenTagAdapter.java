package app.module.core.ui.widget.tag;

import android.content.Context;
import android.view.View;

import com.galbeto.ralmenix.internal.widget.autowrap.InterestAdapter;
import com.galbeto.ralmenix.internal.widget.autowrap.InterestTag;

import java.util.List;

/**
 * The chosen tags as chips for AutoWrapTabView; tapping a chip asks the remove listener to drop
 * the tag at that index.
 */
public class ChosenTagAdapter extends InterestAdapter {

  public interface OnTagRemoveListener {
    void onTagRemove(View view, int index);
  }

  public ChosenTagAdapter(List<InterestTag> items, Context context) {
    super(items, context);
  }

  public List<InterestTag> getItems() {
    return list;
  }

  public void setItems(List<InterestTag> items) {
    this.list = items;
    notifyDataSetChanged();
  }

  public void setOnTagRemoveListener(OnTagRemoveListener listener) {
    this.onTabClickListener = listener == null ? null : listener::onTagRemove;
  }
}
