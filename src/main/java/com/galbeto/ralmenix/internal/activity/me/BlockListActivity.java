/*
 * Shows the user's block list in a paged, pull-to-refresh RecyclerView backed by BlockViewModel.
 * loadData subscribes to three view-model streams: page data, unblock responses and request
 * failures. After 200 ms it shows the refresh spinner and requests the first page. Tapping a row's
 * child view shows a loading dialog and launches BlockUnblockCoroutine for that row's uid on
 * BlockRepository's scope. The dialog is dismissed when responseLiveData emits, and a successful
 * response replaces the adapter data. Scrolling to the end asks for the next page, and a swipe
 * asks for a full refresh.
 */
package com.galbeto.ralmenix.internal.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ralmenix.ViewIds;
import app.album.BlockListAdapter;
import app.block.BlockUnblockCoroutine;
import app.viewmodel.BlockViewModel;
import app.common.AppContext;
import app.base.BaseActivity;
import app.base.BaseViewModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.repository.BlockRepository;
import com.galbeto.ralmenix.lib_commons.model.BlockInfo;
import com.galbeto.ralmenix.lib_commons.model.RefreshInfo;
import com.galbeto.ralmenix.lib_commons.model.RequestFailInfo;
import com.galbeto.ralmenix.lib_commons.model.ResponseWrapper;
import com.galbeto.ralmenix.lib_commons.model.UserProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import app.util2.AppUtils;

import toolkit.base.android.ui.toast.Logger;

public final class BlockListActivity
  extends BaseActivity
{
  // Made with the screen: initListener (run before initData) sets its listeners.
  public BlockListAdapter adapter = new BlockListAdapter();
  /**
   * Built on first show and reused for every later unblock request.
   */
  public final Lazy loadingDialog = LazyKt.lazy(() -> AppUtils.INSTANCE.showLoadingDialog((Context)this, ""));
  /**
   * Created on first lookup by _$_findCachedViewById.
   */
  public HashMap viewCache;
  /**
   * Assigned in initView; the anonymous listeners and observers reach it through getViewModel.
   */
  public BlockViewModel viewModel;
  
  /**
   * Static accessors used by the anonymous listener and observer classes.
   */
  public static final BlockListAdapter getAdapter(BlockListActivity activity)
  {
    return activity.adapter;
  }
  
  public static final BlockViewModel getViewModel(BlockListActivity activity)
  {
    return activity.viewModel;
  }
  
  /**
   * Memoizes findViewById per id; a null result is re-queried on each call.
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
    return R.layout.activity_block_list;
  }
  
  @Override
  public void initData()
  {
    ((TextView)_$_findCachedViewById(ViewIds.tvCommonTitle)).setText(R.string.block_list);
    RecyclerView localRecyclerView = (RecyclerView)_$_findCachedViewById(ViewIds.rv_block_list);
    localRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    localRecyclerView = (RecyclerView)_$_findCachedViewById(ViewIds.rv_block_list);
    // With no item animator, setNewData swaps rows without change animations.
    localRecyclerView.setItemAnimator(null);
    BlockListAdapter localObject = this.adapter;
    // The adapter shows this view whenever its data list is empty.
    localObject.setEmptyView(getLayoutInflater().inflate(R.layout.layout_user_list_empty, null));
    localRecyclerView = (RecyclerView)_$_findCachedViewById(ViewIds.rv_block_list);
    localObject = this.adapter;
    localRecyclerView.setAdapter(localObject);
  }
  
  @Override
  public void initListener()
  {
    ((ImageView)_$_findCachedViewById(ViewIds.ivCommonBack)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        BlockListActivity.this.onBackPressed();
      }
    });
    BaseQuickAdapter localObject = this.adapter;
    localObject.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
    {
      @Override
      public final void onItemChildClick(BaseQuickAdapter paramAnonymousAdapter, View paramAnonymousView, int paramAnonymousInt)
      {
        ((Dialog)BlockListActivity.this.loadingDialog.getValue()).show();
        // The row is looked up by the clicked position in the view model's current page data. A
        // null RefreshInfo, a null list or an out-of-range position (getOrNull) skips the launch.
        RefreshInfo<BlockInfo> localRefreshInfo = BlockListActivity.getViewModel(BlockListActivity.this).liveData.getValue();
        if (localRefreshInfo != null)
        {
          List<BlockInfo> localList = localRefreshInfo.getList();
          if (localList != null)
          {
            UserProperties localProperties = (BlockInfo)CollectionsKt.getOrNull(localList, paramAnonymousInt);
            if (localProperties != null)
            {
              String uid = localProperties.getUid();
              // Throws NullPointerException for a row without a uid.
              Objects.requireNonNull(uid);
              CoroutineScope localScope = BlockRepository.scope;
              // When the repository has no scope, no request is started.
              if (localScope != null) {
                // The coroutine runs for this uid; its result reaches the screen only through the
                // view model's responseLiveData observer.
                BuildersKt.launch(localScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new BlockUnblockCoroutine(uid).run(continuation));
              }
            }
          }
        }
      }
    });
    localObject = this.adapter;
    localObject.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
    {
      @Override
      public final void onLoadMoreRequested()
      {
        // First argument false asks for the next page; the load-more footer is settled by the page
        // and failure observers.
        BlockListActivity.getViewModel(BlockListActivity.this).refreshBlockList(false, false);
      }
    }, (RecyclerView)_$_findCachedViewById(ViewIds.rv_block_list));
    ((SwipeRefreshLayout)_$_findCachedViewById(ViewIds.srl_refresh_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      @Override
      public final void onRefresh()
      {
        // First argument true reloads from the start; the spinner is cleared by the page or
        // failure observer.
        BlockListActivity.getViewModel(BlockListActivity.this).refreshBlockList(true, false);
      }
    });
  }
  
  @Override
  public void initView()
  {
    ViewModel localViewModel = new ViewModelProvider(this).get(BlockViewModel.class);
    this.viewModel = (BlockViewModel)localViewModel;
  }
  
  @Override
  public boolean isLightStatusBar()
  {
    return true;
  }
  
  @Override
  public void loadData()
  {
    BaseViewModel localBaseViewModel = this.viewModel;
    localBaseViewModel.liveData.observe(this, new Observer()
    {
      @Override
      public void onChanged(Object paramAnonymousObject)
      {
        // Each page emission stops the spinner and replaces the whole adapter list. hasMore keeps
        // load-more enabled (loadMoreComplete) or shows the end footer (loadMoreEnd).
        RefreshInfo localRefreshInfo = (RefreshInfo)paramAnonymousObject;
        ((SwipeRefreshLayout)BlockListActivity.this._$_findCachedViewById(ViewIds.srl_refresh_layout)).setRefreshing(false);
        BlockListActivity.getAdapter(BlockListActivity.this).setNewData(localRefreshInfo.getList());
        if (localRefreshInfo.getHasMore())
        {
          BlockListActivity.getAdapter(BlockListActivity.this).loadMoreComplete();
          return;
        }
        BlockListActivity.getAdapter(BlockListActivity.this).loadMoreEnd();
      }
    });
    BlockViewModel localBlockViewModel = this.viewModel;
    localBlockViewModel.getResponseLiveData().observe(this, new Observer()
    {
      @Override
      public void onChanged(Object paramAnonymousObject)
      {
        ResponseWrapper localResponseWrapper = (ResponseWrapper)paramAnonymousObject;
        ((Dialog)BlockListActivity.this.loadingDialog.getValue()).dismiss();
        // A failed unblock response only dismisses the dialog and leaves the list unchanged.
        if (localResponseWrapper.isSuccess()) {
          BlockListActivity.getAdapter(BlockListActivity.this).setNewData((List)localResponseWrapper.getData());
        }
      }
    });
    localBlockViewModel = this.viewModel;
    localBlockViewModel.getFailInfo().observe(this, new Observer()
    {
      @Override
      public void onChanged(Object paramAnonymousObject)
      {
        RequestFailInfo localRequestFailInfo = (RequestFailInfo)paramAnonymousObject;
        String str = localRequestFailInfo.getErrMsg();
        Logger.showText(AppContext.getContext(), str);
        // isRefresh tells which request failed. A refresh failure only stops the spinner, and a
        // load-more failure marks the footer as failed.
        if (localRequestFailInfo.isRefresh())
        {
          ((SwipeRefreshLayout)BlockListActivity.this._$_findCachedViewById(ViewIds.srl_refresh_layout)).setRefreshing(false);
          return;
        }
        BlockListActivity.getAdapter(BlockListActivity.this).loadMoreFail();
      }
    });
    ((SwipeRefreshLayout)_$_findCachedViewById(ViewIds.srl_refresh_layout)).postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        ((SwipeRefreshLayout)BlockListActivity.this._$_findCachedViewById(ViewIds.srl_refresh_layout)).setRefreshing(true);
        // Unlike the swipe handler, the initial load passes true as its second argument.
        BlockListActivity.getViewModel(BlockListActivity.this).refreshBlockList(true, true);
      }
    }, 200L);
  }
}
