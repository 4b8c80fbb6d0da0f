/*
 * Drives the header of a one-to-one chat screen for the peer named by the "account" intent extra.
 * initView binds a FollowViewModel and sets its userId, and loadData observes that model's
 * liveData to fill in the nickname, online status and avatar. loadData dereferences viewModel,
 * which only initView assigns, so initView must run first. initListener routes the back, report
 * and user-info views to onClick. Reporting logs a click event, then opens the report dialog with
 * a ChatReportCallback carrying the same entrance value.
 */
package com.galbeto.ralmenix.thirdlib.nimsdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.ralmenix.ViewIds;
import analytics.EventTracker;
import app.base.BaseViewModel;
import app.dialog.ReportDialogQueueKt;
import app.call.FeedType;
import app.client.main.ui.report.CallReport;
import app.call.activity.P2pChatActivity;
import app.chat.ChatFragment;
import app.viewmodel.FollowViewModel;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.widget.imageview.RoundImageView;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.HashMap;

import app.util2.AppUtils;
import app.util2.AppUtilsKt;

public final class ChatActivity extends P2pChatActivity implements View.OnClickListener {

    public static final Companion companion = new Companion(null);
    public HashMap _$_findViewCache;
    /**
     * Peer account id. It stays null when the intent or extra is missing, and that null is then
     * passed to the report dialog, the profile opener and the nickname fallback.
     */
    public String account;
    public ChatFragment repository;
    public FollowViewModel viewModel;


    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_message;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        Intent it = getIntent();
        account = it != null ? it.getStringExtra("account") : null;
        ViewModel provider = new ViewModelProvider(this).get(FollowViewModel.class);
        viewModel = (FollowViewModel) provider;
        if (account != null) {
            FollowViewModel chatViewModel = viewModel;
            String p = account;
            chatViewModel.userId = p;
        }
    }


    @Override
    public void initListener() {

        // All three views share this activity as their listener, and onClick tells them apart by
        // id.
        findCachedView(ViewIds.vUserInfo).setOnClickListener(this);
        ((ImageView) findCachedView(ViewIds.ivBack)).setOnClickListener(this);
        ((ImageView) findCachedView(ViewIds.ivReport)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivBack:
                finish();
                break;
            case R.id.ivReport: {
                // A missing entrance attribute becomes an empty string, so the "from" parameter is
                // never null.
                String entrance = CallReport.getAttribute("user_chatting_entrance");
                if (entrance == null) {
                    entrance = "";
                }
                EventTracker tracker = new EventTracker("inbox_report_click");
                tracker.addParam("from", entrance);
                tracker.report();
                String target = account;
                // The callback gets the same entrance value, so its follow-up events carry the
                // same "from" as this click event.
                ReportDialogQueueKt.showReportDialog(this, target, new ChatReportCallback(entrance));
                break;
            }
            case R.id.vUserInfo:
                String account = this.account;
                AppUtilsKt.openUserInfo(this, account, FeedType.Chat, null);
                break;
        }

    }

    @Override
    public void loadData() {
        BaseViewModel baseViewModel = viewModel;
        // The observer is bound to this activity's lifecycle, so LiveData delivers updates only
        // while the activity is started and drops the observer on destroy.
        baseViewModel.liveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                UserInfo userInfo = (UserInfo) o;
                TextView tvNickName = (TextView) findCachedView(ViewIds.tvNickName);
                String nickName;
                // With no user info or no display name, the raw account id is shown, e.g. "u42".
                if (userInfo == null || (nickName = userInfo.getDisplayName()) == null) {
                    nickName = account;
                }
                tvNickName.setText(nickName);
                // Official accounts can be neither reported nor opened as a profile
                if (userInfo != null && userInfo.isOfficialUser()) {
                    ImageView ivReport = (ImageView) findCachedView(ViewIds.ivReport);
                    // INVISIBLE keeps the report icon's space, while GONE removes the user-info
                    // area from the layout. Nothing here makes them visible again, so they stay
                    // hidden through later updates.
                    ivReport.setVisibility(View.INVISIBLE);
                    View vUserInfo = findCachedView(ViewIds.vUserInfo);
                    vUserInfo.setVisibility(View.GONE);
                }
                TextView tvOnlineStatus = (TextView) findCachedView(ViewIds.tvOnlineStatus);
                // Missing user info counts as offline.
                AppUtils.INSTANCE.setOnlineStatus(tvOnlineStatus, userInfo != null && userInfo.isUserOnline());
                RoundImageView ivAvatar = (RoundImageView) findCachedView(ViewIds.ivAvatar);
                AppUtilsKt.loadAvatar(ivAvatar, userInfo);
            }
        });
    }

    /**
     * Same memoised lookup as elsewhere: findViewById runs only on a miss, and a stored null is
     * looked up again on the next call.
     */
    public View findCachedView(int p1) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View)this._$_findViewCache.get(Integer.valueOf(p1));
        if (view == null) {
            view = findViewById(p1);
            this._$_findViewCache.put(Integer.valueOf(p1), view);
        }
        return view;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker fVar) {}
    }
}
