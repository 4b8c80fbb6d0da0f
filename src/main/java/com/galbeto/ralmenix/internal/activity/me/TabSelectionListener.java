/*
 * Keeps the bold style on the selected tab: selecting a tab bolds its text, leaving it unbolds it,
 * and reselecting leaves the text as it is.
 */
package com.galbeto.ralmenix.internal.activity.me;

import com.google.android.material.tabs.TabLayout;

import app.util2.AppUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkParameterIsNotNull(tab, "tab");
        AppUtilsKt.setTabTextBold(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Intrinsics.checkParameterIsNotNull(tab, "tab");
        AppUtilsKt.setTabTextBold(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Only checks the parameter; a reselected tab is already bold.
        Intrinsics.checkParameterIsNotNull(tab, "tab");
    }
}
