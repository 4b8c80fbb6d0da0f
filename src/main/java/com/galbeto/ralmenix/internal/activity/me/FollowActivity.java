/*
 * Shows two follow lists in a tabbed pager. The nested adapter builds two FollowListFragment
 * pages, with follow_type 1 and 2 in their arguments. initData then connects the pager to the tab
 * strip through a TabLayoutMediator whose titles come from TabConfigurator. initView stores the
 * starting page from the launching intent, and initData applies it after the mediator is attached;
 * until initView has run, index keeps its default of 0. Views are looked up through a per-activity
 * cache, and TabSelectionListener makes the text of the selected tab bold.
 */
package com.galbeto.ralmenix.internal.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ralmenix.ViewIds;
import app.base.BaseActivity;
import app.follow.ui.FollowListFragment;

import com.galbeto.ralmenix.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;
import java.util.List;

import app.util2.AppUtilsKt;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class FollowActivity extends BaseActivity {
    /**
     * Stays null until initData builds the mediator and attaches it.
     */
    public TabLayoutMediator mediator;
    /**
     * Page to show first, read in initView from the "index" extra; 0 selects the follow_type 1
     * list.
     */
    public int index;
    /**
     * Created on first use by findCachedView and maps each view id to the View found for it.
     */
    public HashMap viewCache;

    /**
     * Pager adapter with exactly two pages. The fragments are created once in the constructor and
     * handed out by position, so createFragment returns the same instance each time for a given
     * position.
     */
    public static final class FollowPagerAdapter extends FragmentStateAdapter {
        public final List<FollowListFragment> fragments;

        public FollowPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            Intrinsics.checkParameterIsNotNull(fragmentActivity, "fragmentActivity");
            // Page 0 gets follow_type 1 and page 1 gets follow_type 2. This order must match the
            // title list in initData, which labels the tabs by the same positions.
            FollowListFragment[] pages = new FollowListFragment[2];
            Bundle bundle = new Bundle();
            bundle.putInt("follow_type", 1);
            FollowListFragment followListFragment = new FollowListFragment();
            followListFragment.setArguments(bundle);
            pages[0] = followListFragment;
            Bundle bundle2 = new Bundle();
            bundle2.putInt("follow_type", 2);
            FollowListFragment followListFragment2 = new FollowListFragment();
            followListFragment2.setArguments(bundle2);
            pages[1] = followListFragment2;
            this.fragments = CollectionsKt.listOf(pages);
        }

        @Override
        public Fragment createFragment(int i) {
            // ViewPager2 asks only for positions from 0 to getItemCount()-1, which is 0 or 1 here.
            return this.fragments.get(i);
        }

        @Override
        public int getItemCount() {
            return this.fragments.size();
        }
    }

    /**
     * Returns the view for an id and calls findViewById only on a cache miss. A null result is
     * stored as well, but get then returns null, so the next call searches the layout again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    public void initData() {
        // Titles in pager order: index 0 labels the follow_type 1 page and index 1 labels the
        // follow_type 2 page.
        List list = CollectionsKt.listOf(new String[]{AppUtilsKt.getString2(R.string.following), AppUtilsKt.getString2(R.string.followers)});
        ViewPager2 viewPager2 = (ViewPager2) findCachedView(ViewIds.vpFollow);
        Intrinsics.checkExpressionValueIsNotNull(viewPager2, "vpFollow");
        viewPager2.setAdapter(new FollowPagerAdapter(this));
        ViewPager2 viewPager22 = (ViewPager2) findCachedView(ViewIds.vpFollow);
        Intrinsics.checkExpressionValueIsNotNull(viewPager22, "vpFollow");
        // Swiping is turned off, so the page changes only through tab taps or setCurrentItem.
        viewPager22.setUserInputEnabled(false);
        // In the material TabLayoutMediator constructor the flags are autoRefresh true and
        // smoothScroll false. TabConfigurator receives the title list and labels each tab by its
        // position.
        this.mediator = new TabLayoutMediator((TabLayout) findCachedView(ViewIds.tlFollow), (ViewPager2) findCachedView(ViewIds.vpFollow), true, false, new TabConfigurator(list));
        {
            TabLayoutMediator tabLayoutMediator = this.mediator;
            if (tabLayoutMediator != null) {
                // attach builds the tabs from the adapter. The starting index is applied
                // afterwards so that the tab strip and the pager agree on the current page.
                tabLayoutMediator.attach();
                ViewPager2 viewPager23 = (ViewPager2) findCachedView(ViewIds.vpFollow);
                Intrinsics.checkExpressionValueIsNotNull(viewPager23, "vpFollow");
                viewPager23.setCurrentItem(this.index);
                return;
            }
            // Reached only if mediator is null, which cannot happen right after the assignment
            // above.
            Intrinsics.throwUninitializedPropertyAccessException("mediator");
            throw null;
        }
    }

    /**
     * The back arrow hands off to onBackPressed. The tab listener bolds the text of the tab being
     * selected and unbolds the tab being left.
     */
    @Override
    public void initListener() {
        ((ImageView) findCachedView(ViewIds.ivCommonBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FollowActivity.this.onBackPressed();
            }
        });
        ((TabLayout) findCachedView(ViewIds.tlFollow)).addOnTabSelectedListener(new TabSelectionListener());
    }

    @Override
    public void initView() {
        // Defaults to 0 when the intent carries no "index" extra.
        this.index = getIntent().getIntExtra("index", 0);
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    /**
     * Left empty; setup happens in initView, initData and initListener.
     */
    @Override
    public void loadData() {
    }
}
