/*
 * Supplies TabLayoutMediator with a title for each tab position, taken from the given list, and
 * bolds the title of the tab at position 0.
 */
package com.galbeto.ralmenix.internal.activity.me;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import app.util2.AppUtilsKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final List tabTitles;

    public TabConfigurator(List list) {
        this.tabTitles = list;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        Intrinsics.checkParameterIsNotNull(tab, "tab");
        // getOrNull returns null for a position past the end of the list, so extra tabs stay
        // untitled and unbolded instead of throwing.
        String str = (String) CollectionsKt.getOrNull(this.tabTitles, i);
        if (str != null) {
            tab.setText(str);
            // the first tab starts out selected
            if (i == 0) {
                AppUtilsKt.setTabTextBold(tab, true);
            }
        }
    }
}
