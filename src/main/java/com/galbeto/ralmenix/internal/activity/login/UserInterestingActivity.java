/*
 * Screen where the user picks up to five interests from the keys of the app's interest map, shown
 * as two tag views: all tags and the chosen ones. Both views are rebuilt with fresh adapters after
 * every change. initView reads request_from, obtains the ProfileUpdateViewModel and fills allTabs.
 * initData sets the toolbar texts and builds both tag views, and initListener attaches one
 * ToolbarClickListener each for back, skip and submit. loadData opens the avatar page whenever the
 * view model's liveData emits. selectedInterests is the shared state that ToolbarClickListener
 * reads on submit. Outside edit mode, leaving needs a double back press, which exits the app.
 */
package com.galbeto.ralmenix.internal.activity.login;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ralmenix.ViewIds;
import app.viewmodel.ProfileUpdateViewModel;
import com.galbeto.ralmenix.internal.widget.autowrap.InterestAdapter;
import com.galbeto.ralmenix.internal.widget.autowrap.InterestTag;
import app.common.AppContext;
import app.base.BaseActivity;
import app.base.BaseViewModel;
import app.util.ActivityStack;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.widget.autowrap.AutoWrapTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.util2.AppUtilsKt;
import toolkit.base.android.ui.toast.Logger;

public final class UserInterestingActivity
  extends BaseActivity
{
  public static final UserInterestingActivity.Companion companion = new UserInterestingActivity.Companion();
  public ArrayList<String> allTabs;
  /**
   * Computed once on first getValue. Its keys are the tag labels and its values are what submit
   * joins and sends; it may be null, which leaves allTabs unset.
   */
  public final Lazy interestMap = LazyKt.lazy(() -> AppUtilsKt.getInterestsMap());
  /**
   * elapsedRealtime of the last back press that showed the double-back hint; starts at 0.
   */
  public long lastBackTime;
  /**
   * Taken from the request_from extra with default 0; only the value 33 puts the screen in edit
   * mode.
   */
  public int requestFrom;
  /**
   * Chosen interest keys in tap order. They stay unique because the all-tags click handler ignores
   * keys already present, and they are capped at five.
   */
  public final ArrayList<String> selectedInterests = new ArrayList<>();
  public ProfileUpdateViewModel updateModel;
  /**
   * Created on first lookup by _$_findCachedViewById.
   */
  public HashMap viewCache;
  
  public UserInterestingActivity()
  {
    // The returned lazy value is discarded
    LazyKt.lazy(() -> getIntent().getStringExtra("user_interest"));
  }
  
  /**
   * Static access to isEditMode for ToolbarClickListener's skip branch.
   */
  public static final boolean isEditModeOf(UserInterestingActivity activity)
  {
    return activity.isEditMode();
  }
  
  /**
   * Called from the loadData observer to move on to the avatar step.
   */
  public static final void openAvatarPage(UserInterestingActivity activity)
  {
    activity.startActivity(new Intent(activity, UserAvatarActivity.class));
  }
  
  public final boolean isEditMode()
  {
    return this.requestFrom == 33;
  }
  
  /**
   * Needs allTabs to be set, which initView does only when the interest map is non-null. It builds
   * one tag per key in allTabs, flagged as selected when the key is in selectedInterests.
   */
  public final void refreshAllTabs()
  {
    List<InterestTag> localList = new ArrayList<>();
    for (String str : this.allTabs)
    {
      boolean bool = this.selectedInterests.contains(str);
      localList.add(new InterestTag(2, str, bool));
    }
    InterestAdapter localTabAdapter = new InterestAdapter(localList, this);
    localTabAdapter.onTabClickListener = new InterestAdapter.OnTabClickListener()
    {
      @Override
      public final void onTabClick(View paramAnonymousView, int paramAnonymousInt)
      {
        UserInterestingActivity localActivity = UserInterestingActivity.this;
        // Tapping an already-chosen tag does nothing here; removal happens only in the
        // selected-tags view.
        if (localActivity.selectedInterests.contains(localActivity.allTabs.get(paramAnonymousInt))) {
          return;
        }
        // At most five interests can be selected
        if (UserInterestingActivity.this.selectedInterests.size() > 4)
        {
          Logger.showMessage(AppContext.getContext(), R.string.interest_too_many);
          return;
        }
        // Both views are rebuilt so the all-tags highlight and the chosen list stay in step.
        UserInterestingActivity.this.selectedInterests.add(UserInterestingActivity.this.allTabs.get(paramAnonymousInt));
        UserInterestingActivity.this.refreshAllTabs();
        UserInterestingActivity.this.refreshSelectedTabs();
      }
    };
    ((AutoWrapTabView)_$_findCachedViewById(ViewIds.awAllTab)).setAdapter(localTabAdapter);
  }
  
  /**
   * Builds one tag per chosen key in selection order. Adapter positions therefore equal indexes
   * into selectedInterests, which the click handler relies on for remove(position).
   */
  public final void refreshSelectedTabs()
  {
    List<InterestTag> localList = new ArrayList<>();
    for (String str : this.selectedInterests)
    {
      localList.add(new InterestTag(1, str, false));
    }
    InterestAdapter localTabAdapter = new InterestAdapter(localList, this);
    localTabAdapter.onTabClickListener = new InterestAdapter.OnTabClickListener()
    {
      @Override
      public final void onTabClick(View paramAnonymousView, int paramAnonymousInt)
      {
        UserInterestingActivity.this.selectedInterests.remove(paramAnonymousInt);
        UserInterestingActivity.this.refreshAllTabs();
        UserInterestingActivity.this.refreshSelectedTabs();
      }
    };
    ((AutoWrapTabView)_$_findCachedViewById(ViewIds.awSelectTab)).setAdapter(localTabAdapter);
    // Called after every rebuild so the submit background and empty image follow the new selection
    // size.
    updateSubmitButton();
  }
  
  public final void updateSubmitButton()
  {
    // With any selection the submit background changes, the
    // empty image hides and the selected tabs show. An empty selection reverses all three.
    if (!this.selectedInterests.isEmpty())
    {
      ((TextView)_$_findCachedViewById(ViewIds.tvSubmit)).setBackgroundResource(R.drawable.shape_bg_next);
      ImageView localImageView = (ImageView)_$_findCachedViewById(ViewIds.ivInterestEmp);
      localImageView.setVisibility(View.GONE);
      AutoWrapTabView localAutoWrapTabView = (AutoWrapTabView)_$_findCachedViewById(ViewIds.awSelectTab);
      localAutoWrapTabView.setVisibility(View.VISIBLE);
      return;
    }
    ((TextView)_$_findCachedViewById(ViewIds.tvSubmit)).setBackgroundResource(R.drawable.shape_bg_de_31);
    ImageView localImageView = (ImageView)_$_findCachedViewById(ViewIds.ivInterestEmp);
    localImageView.setVisibility(View.VISIBLE);
    AutoWrapTabView localAutoWrapTabView = (AutoWrapTabView)_$_findCachedViewById(ViewIds.awSelectTab);
    localAutoWrapTabView.setVisibility(View.GONE);
  }
  
  /**
   * Memoizes findViewById per id. A null lookup result is stored but re-queried on the next call,
   * because a null entry looks the same as a missing one.
   */
  public View _$_findCachedViewById(int paramInt)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View localView2 = (View)this.viewCache.get(Integer.valueOf(paramInt));
    View localObject = localView2;
    if (localView2 == null)
    {
      localObject = findViewById(paramInt);
      this.viewCache.put(Integer.valueOf(paramInt), localObject);
    }
    return localObject;
  }
  
  @Override
  public int getLayoutId()
  {
    return R.layout.activity_interesting_info;
  }
  
  @Override
  public void initData()
  {
    // Edit mode shows a save label and a back arrow. Otherwise a skip label is shown, and the back
    // arrow is hidden so back goes through onKeyDown.
    if (isEditMode())
    {
      ((TextView)_$_findCachedViewById(ViewIds.tvSubmit)).setText(R.string.save);
      ImageView localObject = (ImageView)_$_findCachedViewById(ViewIds.ivCommonBack);
      localObject.setVisibility(View.VISIBLE);
    }
    else
    {
      ((TextView)_$_findCachedViewById(ViewIds.tvCommonRight)).setText(R.string.skip);
      ImageView localObject = (ImageView)_$_findCachedViewById(ViewIds.ivCommonBack);
      localObject.setVisibility(View.GONE);
    }
    updateSubmitButton();
    refreshSelectedTabs();
    refreshAllTabs();
  }
  
  @Override
  public void initListener()
  {
    ((ImageView)_$_findCachedViewById(ViewIds.ivCommonBack)).setOnClickListener(new ToolbarClickListener(0, this));
    ((TextView)_$_findCachedViewById(ViewIds.tvCommonRight)).setOnClickListener(new ToolbarClickListener(1, this));
    ((TextView)_$_findCachedViewById(ViewIds.tvSubmit)).setOnClickListener(new ToolbarClickListener(2, this));
  }
  
  @Override
  public void initView()
  {
    this.requestFrom = getIntent().getIntExtra("request_from", 0);
    ViewModel localViewModel = new ViewModelProvider(this).get(ProfileUpdateViewModel.class);
    this.updateModel = (ProfileUpdateViewModel)localViewModel;
    LinkedHashMap localLinkedHashMap = (LinkedHashMap)this.interestMap.getValue();
    if (localLinkedHashMap != null) {
      // Tags appear in the map's insertion order because keySet of a LinkedHashMap iterates in
      // that order.
      this.allTabs = new ArrayList(localLinkedHashMap.keySet());
    }
  }
  
  @Override
  public boolean isLightStatusBar()
  {
    return true;
  }
  
  @Override
  public void loadData()
  {
    BaseViewModel localBaseViewModel = this.updateModel;
    // Any emission, whatever its value, opens the avatar page; the non-edit submit path starts the
    // update that this observer waits on.
    localBaseViewModel.liveData.observe(this, new Observer()
    {
      @Override
      public void onChanged(Object paramAnonymousObject)
      {
        UserInterestingActivity.openAvatarPage(UserInterestingActivity.this);
      }
    });
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is the Android back key.
    if (paramInt == 4)
    {
      if (isEditMode()) {
        return super.onKeyDown(4, paramKeyEvent);
      }
      // A second back press within two seconds exits the app
      if (SystemClock.elapsedRealtime() - this.lastBackTime > 2000L)
      {
        // Example: presses at 10.0 s and 11.5 s. The first one stores 10000 ms and shows the hint,
        // and the second differs by 1500 ms, which is not over 2000, so the app exits.
        this.lastBackTime = SystemClock.elapsedRealtime();
        Logger.showMessage(this, R.string.double_back);
        return true;
      }
      ActivityStack.getInstance().exitApp();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  public static final class Companion
  {
    public Companion() {}
  }
}
