package com.galbeto.ralmenix;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.galbeto.ralmenix.internal.repository.BlockRepository;
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;
import com.galbeto.ralmenix.internal.repository.UserRepository;
import com.galbeto.ralmenix.thirdlib.nimsdk.cache.RecentContactCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseActivity;
import app.block.UserListCallback;
import app.call.FeedType;
import app.call.incoming.KickedObserver;
import app.chat.enums.EntrySource;
import app.dialog.GuideDialogQueue;
import app.event.ValueEvent;
import app.profile.edit.SettingLogoutAction;
import app.ralmenix.ViewIds;
import app.util2.AppUtilsKt;
import app.update.ui.Updater;
import app.viewmodel.MainPageViewModel;
import app.viewmodel.RecentContactViewModel;
import eventbus.EventSubscriber;

import kotlin.Metadata;

/**
 * The main screen: discover, messages and me tabs (MainVPComponent). While it lives, the user,
 * block and follow repositories and the recent-contact cache are started and stopped with it.
 * It feeds the shared MainPageViewModel (unread counts, the update dot) and the tab badges, switches tabs on a ValueEvent (its
 * count is the tab position) and opens the chat of a tapped IM notification.
 */
@Metadata
@EventSubscriber
public final class MainActivity extends BaseActivity {
    public final MainVPComponent mainVPComponent = new MainVPComponent(this);
    public MainPageViewModel mainPageViewModel;
    public RecentContactViewModel recentContactViewModel;
    /** The first-run guide and the daily greeting, shown once the main screen has loaded. */
    public final GuideDialogQueue guideDialogQueue = new GuideDialogQueue(this);
    private final KickedObserver kickedObserver = new KickedObserver(new SettingLogoutAction(this));
    public final UserListCallback userListListener = users -> this.mainPageViewModel.unreadCount.postValue(users.size());

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The observers get ON_CREATE once this onCreate returns, so the pager is wired after the
     * layout is set.
     */
    @Override
    public void initView() {
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(this.mainVPComponent);
        lifecycle.addObserver(UserRepository.INSTANCE);
        lifecycle.addObserver(BlockRepository.INSTANCE);
        lifecycle.addObserver(FollowInfoRepository.INSTANCE);
        lifecycle.addObserver(RecentContactCache.INSTANCE);
        ViewModelProvider provider = new ViewModelProvider(this);
        this.mainPageViewModel = provider.get(MainPageViewModel.class);
        this.recentContactViewModel = provider.get(RecentContactViewModel.class);
    }

    /**
     * Unread messages show as the number on the messages tab and in the discover banner; new
     * follows (FollowInfoRepository.userList, which can change off the main thread) as the dot on
     * the me tab.
     */
    @Override
    public void initListener() {
        this.recentContactViewModel.liveData.observe(this, badge -> {
            this.mainVPComponent.updateBadge(1, badge.messages);
            this.mainPageViewModel.liveData.setValue(new MainPageViewModel.PageState(badge.messages));
        });
        this.mainPageViewModel.unreadCount.observe(this, count -> this.mainVPComponent.updateBadge(2, count));
        FollowInfoRepository.userListListener = this.userListListener;
        // Kicked off the IM server for good (another device, forbidden): logged out as in settings.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this.kickedObserver, true);
    }

    @Override
    public void initData() {
        this.mainPageViewModel.unreadCount.setValue(FollowInfoRepository.userList.size());
        this.mainPageViewModel.showBadge.setValue(Updater.needUpdate(this));
    }

    @Override
    public void loadData() {
        openNotifiedChat(getIntent());
        this.guideDialogQueue.show();
    }

    /** The guide's "allow all" request resumes its queue through this result. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.guideDialogQueue.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** One main screen (singleTask): a notification tapped while it is open arrives here. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openNotifiedChat(intent);
    }

    /**
     * SplashActivity passes the tapped IM notification's message under the NIM notify key; its
     * session is opened as a chat. Without the extra nothing happens.
     */
    private void openNotifiedChat(Intent intent) {
        if (intent == null || !intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            return;
        }
        IMMessage message = (IMMessage) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (message != null && message.getSessionId() != null) {
            AppUtilsKt.openChat(this, message.getSessionId(), EntrySource.Notification, FeedType.Notification);
        }
    }

    /**
     * ChatListFragment's empty view posts 0 (discover), the discover banner posts 1 (messages).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onValueEvent(ValueEvent event) {
        ViewPager2 pager = (ViewPager2) _$_findCachedViewById(ViewIds.vpMain);
        pager.setCurrentItem(event.count, false);
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this.kickedObserver, false);
        // A newer main screen may have set its own listener already.
        if (FollowInfoRepository.userListListener == this.userListListener) {
            FollowInfoRepository.userListListener = null;
        }
        super.onDestroy();
    }
}
