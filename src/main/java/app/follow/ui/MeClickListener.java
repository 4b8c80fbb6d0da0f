/*
 * Handles clicks on the MeFragment header views, picking the action by the index fixed at
 * construction: 0 opens the avatar picker, 1 and 2 open FollowActivity with extra index 0 or 1,
 * and 3 and 4 start the VIP and gem purchase flows. Every branch except 0 reads the host activity
 * from the target fragment and does nothing further when it is null. For a detached fragment, a
 * click on 1 or 2 is therefore a no-op, and 3 and 4 only send their analytics event, which is
 * reported before the activity check.
 */
package app.follow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.block.UserListCallback;
import app.call.EntrySource;
import app.ralmenix.ViewIds;
import app.common.AppContext;
import app.prefs2.CommonPrefs;
import analytics.EventTracker;
import toolkit.base.android.ui.toast.Logger;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.me.FollowActivity;
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;
import com.netease.nim.base.common.util.NetworkUtil;

import app.util2.AppUtilsKt;

public final class MeClickListener
implements View.OnClickListener {
    public final int index;
    public final Object target;

    public MeClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int n = this.index;
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    if (n != 3) {
                        if (n != 4) {
                            // Indices outside 0 to 4 end in throw null, raising a
                            // NullPointerException.
                            throw null;
                        }
                        new EventTracker("pro_click_gem").report();
                        Activity gemActivity = ((MeFragment)this.target).getActivity();
                        if (gemActivity != null) {
                            // The badge is looked up through the activity, not the fragment's view
                            // cache. The flag is stored before the network check,
                            // so the badge stays gone even when offline.
                            ImageView imageView = gemActivity.findViewById(ViewIds.ivGemNew);
                            imageView.setVisibility(View.GONE);
                            CommonPrefs.getPrefs().putBoolean("need_show_gem_new", false);
                            if (NetworkUtil.isNetAvailable(gemActivity)) {
                                AppUtilsKt.openPayPage(gemActivity, EntrySource.Shop, 0);
                            } else {
                                Logger.toastRes(AppContext.getInstance(), R.string.network_err);
                            }
                        }
                    } else {
                        new EventTracker("pro_click_vip").report();
                        Activity vipActivity = ((MeFragment)this.target).getActivity();
                        if (vipActivity != null) {
                            // Same sequence as the gem branch: hide the badge through the
                            // activity, store need_show_vip_new as false so initData() no longer
                            // makes it visible, then open VIP payment only when the network is
                            // available, else toast network_err.
                            ImageView imageView = vipActivity.findViewById(ViewIds.ivVipNew);
                            imageView.setVisibility(View.GONE);
                            CommonPrefs.getPrefs().putBoolean("need_show_vip_new", false);
                            if (NetworkUtil.isNetAvailable(vipActivity)) {
                                AppUtilsKt.openVipPay(vipActivity);
                            } else {
                                Logger.toastRes(AppContext.getInstance(), R.string.network_err);
                            }
                        }
                    }
                } else {
                    Context followerContext = ((MeFragment)this.target).getActivity();
                    if (followerContext != null) {
                        Intent intent = new Intent(followerContext, FollowActivity.class);
                        // FollowActivity gets index 1 here and 0 from branch 1; unlike branch 1,
                        // this branch leaves FollowInfoRepository.userList untouched.
                        intent.putExtra("index", 1);
                        followerContext.startActivity(intent);
                    }
                }
            } else {
                Context followingContext = ((MeFragment)this.target).getActivity();
                if (followingContext != null) {
                    // Clearing the shared userList empties the list whose size initData() shows on
                    // the new-follow badge, so the next redraw hides tvNewFollow. The registered
                    // listener, if any, is told about the now-empty list before FollowActivity
                    // opens.
                    FollowInfoRepository.userList.clear();
                    UserListCallback userListCallback = FollowInfoRepository.userListListener;
                    if (userListCallback != null) {
                        userListCallback.onUsersLoaded(FollowInfoRepository.userList);
                    }
                    Intent intent = new Intent(followingContext, FollowActivity.class);
                    intent.putExtra("index", 0);
                    followingContext.startActivity(intent);
                }
            }
        } else {
            // No activity check is needed here, because access$openPicker builds the selector from
            // the fragment itself.
            MeFragment.access$openPicker((MeFragment)this.target);
        }
    }
}
