/*
 * Builds the chips for AutoWrapTabView. getView makes a padded, centred, single-line TextView
 * whose text colour and rounded background come from the tag's selected flag. Taps go to
 * onTabClickListener with the item's position. The adapter only reads the tags, so a view shows
 * the state from when it was built.
 */
package com.galbeto.ralmenix.internal.widget.autowrap;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Shows each {@link InterestTag} as a rounded text chip for {@link AutoWrapTabView}. */
public class InterestAdapter extends BaseAdapter {
  protected List<InterestTag> list;
  private final Context context;
  /** Told the position of a tapped tag. */
  public OnTabClickListener onTabClickListener;

  public interface OnTabClickListener {
    void onTabClick(View view, int position);
  }

  public InterestAdapter(List<InterestTag> list, Context context) {
    this.list = list;
    this.context = context;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so no chips are made.
    return list == null ? 0 : list.size();
  }

  @Override
  public InterestTag getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    InterestTag tag = getItem(position);
    // A TextView passed in is restyled in place; any other view, or null, gets a new TextView.
    TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
    float density = context.getResources().getDisplayMetrics().density;
    int h = (int) (12 * density);
    int v = (int) (4 * density);
    textView.setPadding(h, v, h, v);
    textView.setGravity(Gravity.CENTER);
    textView.setSingleLine(true);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    textView.setText(tag.name);
    textView.setTextColor(tag.selected ? 0xFFFFFFFF : 0xFF6A1B9A);
    GradientDrawable background = new GradientDrawable();
    background.setCornerRadius(14 * density);
    background.setColor(tag.selected ? 0xFF8E24AA : 0xFFF3E5F5);
    textView.setBackground(background);
    // The listener is read at tap time, so one set after the views were built still gets the taps;
    // the position is fixed when the view is built.
    textView.setOnClickListener(view -> {
      if (onTabClickListener != null) {
        onTabClickListener.onTabClick(view, position);
      }
    });
    return textView;
  }
}
