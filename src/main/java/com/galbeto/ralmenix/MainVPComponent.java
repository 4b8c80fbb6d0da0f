/*
 * Builds the main screen's bottom-tab pager and keeps tab badges in sync with a count. When the
 * activity's lifecycle reaches ON_CREATE, onCreate wires the ViewPager2 to a fragment adapter, a
 * page-change listener and a TabLayoutMediator, each of which gets this component. updateBadge
 * then works on the custom views of the tabs that the mediator created, so it only has an effect
 * after that setup.
 */
package com.galbeto.ralmenix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.base.BaseActivity;
import app.chatlist.MessageTabsFragment;
import app.follow.ui.MeFragment;
import app.ralmenix.MainPageListener;
import app.ralmenix.MainTabConfigurator;
import app.ralmenix.MainTabs;
import app.ralmenix.ViewIds;
import app.pridavel.PridaVelFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class MainVPComponent implements LifecycleObserver {
    public final MainActivity activity;
    /**
     * Stays null until onCreate runs, so attach is only reached once the mediator exists.
     */
    public TabLayoutMediator tabLayoutMediator;

    public MainVPComponent(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    /**
     * A tab that doesn't exist yet, or has no custom view, is skipped silently. For example,
     * updateBadge(1, 5) shows the dot and the text "5", and updateBadge(0, 3) shows only the dot.
     */
    public final void updateBadge(int position, int count) {
        View customView;
        TabLayout.Tab tabAt = ((TabLayout) this.activity._$_findCachedViewById(ViewIds.tlMain)).getTabAt(position);
        if (tabAt == null || (customView = tabAt.getCustomView()) == null) {
            return;
        }
        // Any positive count shows the dot image on every tab, and zero or negative counts hide
        // it.
        if (count > 0) {
            // Only the second tab shows the numeric badge.
            if (position == 1) {
                TextView textView = customView.findViewById(ViewIds.tvBadge);
                Intrinsics.checkNotNullExpressionValue(textView, "tvBadge");
                textView.setVisibility(View.VISIBLE);
                TextView textView2 = customView.findViewById(ViewIds.tvBadge);
                Intrinsics.checkNotNullExpressionValue(textView2, "tvBadge");
                textView2.setText(String.valueOf(count));
            }
            ImageView imageView = customView.findViewById(ViewIds.ivBadge);
            Intrinsics.checkNotNullExpressionValue(imageView, "ivBadge");
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        // INVISIBLE keeps the dot's layout space, so the tab content doesn't shift when the dot
        // toggles.
        ImageView imageView2 = customView.findViewById(ViewIds.ivBadge);
        Intrinsics.checkNotNullExpressionValue(imageView2, "ivBadge");
        imageView2.setVisibility(View.INVISIBLE);
        // The text badge uses GONE so that its space collapses, unlike the dot.
        if (position == 1) {
            TextView textView3 = customView.findViewById(ViewIds.tvBadge);
            Intrinsics.checkNotNullExpressionValue(textView3, "tvBadge");
            textView3.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only if this object is registered as an observer of the activity's lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        ViewPager2 inputPager = (ViewPager2) this.activity._$_findCachedViewById(ViewIds.vpMain);
        Intrinsics.checkNotNullExpressionValue(inputPager, "vpMain");
        // With swiping off, pages change only through tab selection or code.
        inputPager.setUserInputEnabled(false);
        ViewPager2 adapterPager = (ViewPager2) this.activity._$_findCachedViewById(ViewIds.vpMain);
        Intrinsics.checkNotNullExpressionValue(adapterPager, "vpMain");
        adapterPager.setAdapter(new MainPagerAdapter(this.activity));
        ViewPager2 callbackPager = (ViewPager2) this.activity._$_findCachedViewById(ViewIds.vpMain);
        callbackPager.registerOnPageChangeCallback(new MainPageListener(this));
        // The first true makes the tabs regenerate when the adapter's data changes, and the false
        // turns off smooth scrolling when a tab is tapped.
        this.tabLayoutMediator = new TabLayoutMediator((TabLayout) this.activity._$_findCachedViewById(ViewIds.tlMain), (ViewPager2) this.activity._$_findCachedViewById(ViewIds.vpMain), true, false, new MainTabConfigurator(this));
        TabLayoutMediator tabLayoutMediator = this.tabLayoutMediator;
        if (tabLayoutMediator != null) {
            tabLayoutMediator.attach();
        }
    }

    /**
     * FragmentStateAdapter asks for a new fragment for each position it needs, so createFragment
     * must return a fresh instance each time.
     */
    public static final class MainPagerAdapter extends FragmentStateAdapter {
        public MainPagerAdapter(BaseActivity baseActivity) {
            super(baseActivity);
        }

        @Override // androidx.viewpager2.adapter.FragmentStateAdapter
        public Fragment createFragment(int i) {
            // Position 0 maps to PridaVelFragment, 1 to a message-tabs fragment and 2 to
            // MeFragment, and any other index also falls back to a message-tabs fragment.
            if (i == 0) {
                PridaVelFragment.Companion pridaVelCompanion = PridaVelFragment.Companion;
                return new PridaVelFragment();
            } else if (i != 1) {
                if (i != 2) {
                    return MessageTabsFragment.Companion.newInstance();
                }
                return new MeFragment();
            } else {
                return MessageTabsFragment.Companion.newInstance();
            }
        }

        @Override // androidx.viewpager2.adapter.StatefulAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            // This count has to agree with the positions that createFragment handles and with the
            // tabs the configurator builds.
            return MainTabs.tabCount;
        }
    }
}
