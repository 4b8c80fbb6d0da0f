package com.galbeto.ralmenix.internal.widget.autowrap;

/** One interest tag: its type, the text shown and whether it is selected. */
public class InterestTag {
  public int type;
  public String name;
  public boolean selected;

  public InterestTag(int type, String name, boolean selected) {
    this.type = type;
    this.name = name;
    this.selected = selected;
  }
}
