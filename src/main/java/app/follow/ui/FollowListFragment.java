/*
 * Shows one page of the follow list, either the users being followed or the followers, chosen by
 * the "follow_type" argument (1 by default). initViews gets the view model, sets its page type,
 * registers its observers with FollowInfoRepository and picks the entrance type. initData creates
 * the adapter and attaches it; initListeners wires swipe refresh, load-more and the per-row
 * buttons; loadData observes the view model's LiveData and pushes results into the adapter and the
 * refresh indicator. The getters throw UninitializedPropertyAccessException until the matching
 * init method has assigned the field, and view lookups go through a per-view cache that is cleared
 * when the view is released.
 */
package app.follow.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.album.FollowListAdapter;
import app.call.FeedType;
import app.chat.enums.EntrySource;
import app.ralmenix.ViewIds;
import app.startup.BaseFragment;
import app.util2.AppUtils;
import app.util2.AppUtilsKt;
import app.viewmodel.FollowListViewModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;
import com.galbeto.ralmenix.lib_commons.model.FollowInfo;
import com.galbeto.ralmenix.lib_commons.model.RefreshInfo;
import com.galbeto.ralmenix.lib_commons.model.RequestFailInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class FollowListFragment extends BaseFragment {
    /**
     * Maps view ids to views found in the current fragment view. It must be emptied whenever that
     * view is destroyed, so that no view from an old hierarchy is returned.
     */
    private HashMap viewCache;
    /**
     * Set on the first resume that schedules the initial refresh and never cleared in the shown
     * code, so that refresh happens once per fragment instance.
     */
    private boolean refreshScheduled;
    private FeedType entrance;
    /**
     * Kotlin Lazy holding the loading dialog or null. A null result is also kept, so if no
     * activity is attached on first access, the dialog stays null for the fragment's lifetime.
     */
    private final Lazy loadingDialog;


    public FollowListFragment() {
        // Loading dialog is created lazily from the hosting activity, if there is one
        final class ActivityDialogInit extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                FragmentActivity activity = FollowListFragment.this.getActivity();
                Dialog dialog = null;
                if (activity != null) {
                    dialog = AppUtils.INSTANCE.showLoadingDialog(activity, "");
                }
                return dialog;
            }

            public ActivityDialogInit() {
                super(0);
            }
        }
        loadingDialog = LazyKt.lazy(new ActivityDialogInit());

    }

    private FollowListViewModel followViewModel;
    private FollowListAdapter followAdapter;

    @Override
    public void initListeners() {
        ((SwipeRefreshLayout) this.findCachedView(ViewIds.srl_follow_list)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A pull-to-refresh reloads from the first page, with the second flag false,
                // unlike the delayed refresh in onResume.
                FollowListFragment.this.getFollowViewModel().refresh(true, false);
            }
        });
        FollowListAdapter adapter = this.getFollowAdapter();

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                // Scrolling to the end asks for the next page, signalled by the first flag being
                // false.
                FollowListFragment.this.getFollowViewModel().refresh(false, false);
            }
        }, (RecyclerView) this.findCachedView(ViewIds.rv_follow_list));
        adapter = this.getFollowAdapter();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<Object, BaseViewHolder> baseQuickAdapter, View view, int position) {
                // A null item leaves the click without effect.
                FollowInfo userInfo = (FollowInfo) getFollowAdapter().getItem(position);
                if (userInfo != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    switch (view.getId()) {
                        default:
                            break;
                        case R.id.iv_head_portrait: {
                            FragmentActivity activity = FollowListFragment.this.getActivity();
                            if (activity != null) {
                                String uid = userInfo.getUid();
                                // The first three actions require a uid and throw
                                // NullPointerException when it is null; the remove action below
                                // skips the call instead.
                                Intrinsics.checkNotNull((Object) uid);
                                AppUtilsKt.openUserInfo(activity, uid, getEntrance(), null);
                            }
                            break;
                        }
                        case R.id.iv_video: {
                            FragmentActivity activity = FollowListFragment.this.getActivity();
                            if (activity != null) {
                                String uid = userInfo.getUid();
                                Intrinsics.checkNotNull((Object) uid);
                                // The call uses the video type and passes the entrance's enum name
                                // as its source string.
                                AppUtilsKt.startCall((ComponentActivity) activity, uid, AVChatType.VIDEO, getEntrance().name());
                            }
                            break;
                        }
                        case R.id.iv_chat: {
                            FragmentActivity activity = FollowListFragment.this.getActivity();
                            if (activity != null) {
                                String uid = userInfo.getUid();
                                Intrinsics.checkNotNull((Object) uid);
                                AppUtilsKt.openChat(activity, uid, EntrySource.FollowList, getEntrance());
                            }
                            break;
                        }
                        case R.id.btn_remove_follow: {
                            // In the shown code, the loading dialog opened here is dismissed only
                            // by the followList or errorMessage observers in loadData.
                            Dialog dialog = getLoadingDialog();
                            if (dialog != null) {
                                dialog.show();
                            }

                            String uid = userInfo.getUid();
                            if (uid != null) {
                                FollowInfoRepository.INSTANCE.cancelFollow(uid);
                            }
                            break;
                        }
                    }
                }


            }
        });
    }

    @Override
    public void initData() {
        Bundle arguments = this.getArguments();
        // The adapter is given the follow_type argument, or 1 when there are no arguments.
        this.followAdapter = new FollowListAdapter(arguments != null ? arguments.getInt("follow_type", 1) : 1);
        ((RecyclerView) this.findCachedView(ViewIds.rv_follow_list)).setLayoutManager(new LinearLayoutManager(this.getActivity()));
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.rv_follow_list);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_follow_list");

        FollowListAdapter adapter = this.getFollowAdapter();
        recyclerView.setAdapter(adapter);
        Activity activity = this.getActivity();
        // The empty view is only installed while an activity is attached, because its layout is
        // inflated through the activity's inflater.
        if (activity != null) {
            adapter = this.getFollowAdapter();
            adapter.setEmptyView(activity.getLayoutInflater().inflate(R.layout.layout_user_list_empty, null));
        }

    }

    @Override
    public void loadData() {

        FollowListViewModel viewModel = this.getFollowViewModel();
        // These observers are bound to the fragment's lifecycle, so they stop receiving values
        // while it is stopped and are removed when it is destroyed.
        viewModel.refreshInfo.observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                RefreshInfo result = (RefreshInfo) value;
                ((SwipeRefreshLayout) FollowListFragment.this.findCachedView(ViewIds.srl_follow_list)).setRefreshing(result.isRefreshing());
                FollowListFragment.this.getFollowAdapter().setNewData(result.getList());
                if (result.getHasMore()) {
                    FollowListFragment.this.getFollowAdapter().loadMoreComplete();
                } else {
                    FollowListFragment.this.getFollowAdapter().loadMoreEnd();
                }

            }
        });
        viewModel = this.getFollowViewModel();
        viewModel.failInfo.observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                RequestFailInfo info = (RequestFailInfo) value;
                // A failed refresh only stops the spinner, while a failed page load puts the
                // adapter's load-more footer into its fail state.
                if (info.isRefresh()) {
                    ((SwipeRefreshLayout) FollowListFragment.this.findCachedView(ViewIds.srl_follow_list)).setRefreshing(false);
                } else {
                    FollowListFragment.this.getFollowAdapter().loadMoreFail();
                }
            }
        });

        viewModel = this.getFollowViewModel();
        viewModel.errorMessage.observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                String message = (String) value;
                Dialog dialog = FollowListFragment.this.getLoadingDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });
        viewModel = this.getFollowViewModel();
        viewModel.followList.observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                // Besides replacing the adapter data, a new list closes the loading dialog that
                // the remove button may have opened.
                List list = (List) value;
                Dialog dialog = FollowListFragment.this.getLoadingDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

                FollowListFragment.this.getFollowAdapter().setNewData(list);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied when the view goes away, so a recreated view is looked up afresh.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh is skipped when it was already scheduled, or when there is no view or
        // refresh layout yet to show progress on.
        if (this.refreshScheduled || getView() == null || (SwipeRefreshLayout) this.findCachedView(ViewIds.srl_follow_list) == null) {
            return;
        }
        this.refreshScheduled = true;
        ((SwipeRefreshLayout) this.findCachedView(ViewIds.srl_follow_list)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                SwipeRefreshLayout layout = (SwipeRefreshLayout) FollowListFragment.this.findCachedView(ViewIds.srl_follow_list);
                Intrinsics.checkNotNullExpressionValue(layout, "srl_follow_list");
                layout.setRefreshing(true);
                FollowListFragment.this.getFollowViewModel().refresh(true, true);
            }
        }, 200L);
    }

    @Override
    public void initViews() {
        ViewModel model = (new ViewModelProvider(this))
                .get(FollowListViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProvider(this).\u2026lowViewModel::class.java)");
        this.followViewModel = (FollowListViewModel) model;
        FollowListViewModel viewModel = this.getFollowViewModel();
        Integer followType;

        Bundle arguments = this.getArguments();

        if (arguments != null) {
            // Without arguments, pageType keeps whatever value the view model already holds.
            viewModel.pageType = arguments.getInt("follow_type", 1);
        }

        // Register the view model's observers with the repository, each only once
        if (!FollowInfoRepository.followErrorListeners.contains(viewModel.errorObserver)) {
            FollowInfoRepository.followErrorListeners.add(viewModel.errorObserver);
        }
        if (!FollowInfoRepository.followEntityListeners.contains(viewModel.errorObserver)) {
            FollowInfoRepository.followEntityListeners.add(viewModel.errorObserver);
        }
        // Page type 1 registers dataObserver through the repository's addObserver; any other type
        // adds it to followedObservers directly, skipping duplicates.
        if (viewModel.pageType == 1) {
            FollowInfoRepository.INSTANCE.addObserver(viewModel.dataObserver);
        } else {
            if (!FollowInfoRepository.followedObservers.contains(viewModel.dataObserver)) {
                FollowInfoRepository.followedObservers.add(viewModel.dataObserver);
            }
        }

        arguments = this.getArguments();
        if (arguments != null) {
            followType = Integer.valueOf(arguments.getInt("follow_type", 1));
        } else {
            followType = null;
        }

        boolean isFollower;
        // Only an explicit follow_type of 1 gives Following; any other value, or missing arguments
        // (followType null), gives Follower.
        if (followType != null && followType.intValue() == 1) {
            isFollower = false;
        } else {
            isFollower = true;
        }

        if (isFollower) {
            this.entrance = FeedType.Follower;
        } else {
            this.entrance = FeedType.Following;
        }

    }

    /**
     * Looks a view up once and memoises it by id. Without a fragment view it returns null and
     * caches nothing, and a null findViewById result is stored as null, so the next call searches
     * again.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View) viewCache.get(viewId);
        if (cachedView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }

            cachedView = view.findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }

        return cachedView;
    }

    @Override
    public void releaseViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow;
    }

    /**
     * entrance is assigned only in initViews, and reading it before then throws
     * UninitializedPropertyAccessException, as the two getters below do for their fields.
     */
    private FeedType getEntrance() {
        FeedType result = entrance;
        if (entrance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("entrance");
            throw null;
        }

        return result;
    }

    private FollowListViewModel getFollowViewModel() {
        FollowListViewModel result = followViewModel;
        if (followViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followViewModel");
            throw null;
        }

        return result;
    }

    private FollowListAdapter getFollowAdapter() {
        FollowListAdapter result = followAdapter;
        if (followAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followAdapter");
            throw null;
        }

        return result;
    }

    private Dialog getLoadingDialog() {
        // The first call runs ActivityDialogInit, and later calls return the stored dialog or
        // null.
        return (Dialog) loadingDialog.getValue();
    }


}
