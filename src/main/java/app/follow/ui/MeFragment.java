/*
 * Drives the profile tab: it fills the header views and a grid of menu items from the account's
 * UserInfo, and keeps them current from LiveData on fragment-scoped and activity-scoped view
 * models and from main-thread event handlers. Clicks go to MeClickListener and
 * access$onMenuItemClick. initViews() creates the two fragment view models and parses the
 * coin/cash rate, and loadData() dereferences those models, so initViews() must run first.
 * initData() redraws everything from the userInfo field and can run many times, once for each new
 * user info value. Every view goes through findCachedView, which memoizes lookups by id until the
 * view is destroyed.
 */
package app.follow.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.MeItemAdapter;
import app.cache.ImageEngine;
import app.cache.ImageLoader;
import app.crash.LogFiles;
import app.crash.LogSaveCallback;
import app.dialog.DialogDismissClickListener;
import app.startup.BaseFragment;
import app.viewmodel.BalanceViewModel;
import app.viewmodel.MainPageViewModel;
import app.viewmodel.UploadViewModel;
import ralmenix.BuildConfig;
import app.ralmenix.ViewIds;
import app.common.AppContext;
import app.account.repository.AccountRepository;
import eventbus.EventSubscriber;
import app.event.CoinUpdateEvent;
import app.event.UserInfoChangeEvent;
import app.event.VipUpdateEvent;
import app.prefs2.CommonPrefs;
import ralmenix.lib.router.service.EarnService;
import analytics.EventTracker;
import app.util.DialogFactory;
import app.feedback.support.FeedbackSupport;
import app.update.ui.Updater;
import app.base.service.locator.core.ISPService;
import toolkit.base.android.ui.toast.Logger;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.me.GalleryActivity;
import com.galbeto.ralmenix.internal.activity.me.SettingActivity;
import com.galbeto.ralmenix.internal.activity.me.UserInfoChangeActivity;
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;
import com.galbeto.ralmenix.lib_commons.model.CashData;
import com.galbeto.ralmenix.lib_commons.model.MeItem;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.galbeto.ralmenix.lib_commons.model.UserProperties;
import com.galbeto.ralmenix.thirdlib.nimsdk.customcmd.AnchorMoneyCmd;
import com.ixnobex.library.base.entity.BaseRequestEntity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.misc.MiscService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.util2.AppUtils;
import app.util2.AppUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
public final class MeFragment extends BaseFragment {
    /**
     * User info that initData() draws from. It is set from AccountRepository in initViews() and
     * replaced by each non-null value of meModel.liveData; while it is null, initData() skips all
     * user fields.
     */
    public UserInfo userInfo;
    public BalanceViewModel meModel;
    public UploadViewModel uploadModel;
    /**
     * Both rates are parsed in initViews() and used only to build the help dialog text. They stay
     * null when the rate string is missing or does not split into exactly two parts.
     */
    public Integer coinRate;
    public Integer cashRate;
    /**
     * Maps a view id to the View found for it. It is created on the first lookup and cleared when
     * the view is destroyed, so ids are resolved again against a recreated view hierarchy.
     */
    public HashMap viewCache;
    /**
     * Kotlin lazy values: each loader runs once, on the first getValue(), and its result, null
     * included, is kept for the fragment's lifetime.
     */
    public final Lazy sharedVm$delegate;
    public final Lazy loadingDialog$delegate;
    /**
     * The adapter, and with it its item list, outlives a destroyed view, which is why initData()
     * fills the list only when it is empty.
     */
    public final Lazy adapter$delegate;

    public MeFragment() {
        super();
        final class SharedViewModelLoader extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // A provider scoped to the activity returns the MainPageViewModel shared with that
                // activity. With no activity the result is null, and the lazy keeps that null.
                FragmentActivity activity = MeFragment.this.getActivity();
                return activity != null ? new ViewModelProvider(activity).get(MainPageViewModel.class) : null;
            }

            public SharedViewModelLoader() {
                super(0);
            }
        }
        this.sharedVm$delegate = LazyKt.lazy(new SharedViewModelLoader());
        final class LoadingDialogLoader extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                FragmentActivity activity = MeFragment.this.getActivity();
                Dialog dialog = null;
                if (activity != null) {
                    // The dialog is obtained through showLoadingDialog with an empty message on
                    // the first access. The observers that only dismiss it also trigger that first
                    // access if nothing else did before.
                    dialog = AppUtils.INSTANCE.showLoadingDialog((Context) activity, "");
                }
                return dialog;
            }

            public LoadingDialogLoader() {
                super(0);
            }
        }
        this.loadingDialog$delegate = LazyKt.lazy(new LoadingDialogLoader());
        // MeAdapterFactory holds no state, so sharing its INSTANCE still gives each fragment its
        // own adapter.
        this.adapter$delegate = LazyKt.lazy(MeAdapterFactory.INSTANCE);
    }

    public static final void access$openPicker(MeFragment meFragment) {
        // The compression settings are written into selectionConfig before forResult() so that
        // they apply to this pick. The chosen image goes to AvatarPickCallback together with this
        // fragment.
        PictureSelector selector = new PictureSelector(meFragment);
        PictureSelectionModel selectionModel = new PictureSelectionModel(selector, 1);
        selectionModel.imageEngine(ImageEngine.getInstance());
        PictureSelectionConfig config = selectionModel.selectionConfig;
        config.isCompress = true;
        config.compressQuality = 30;
        config.selectionMode = 1;
        selectionModel.forResult(new AvatarPickCallback(meFragment));
    }

    /**
     * Static bridges used by the package's listener and observer classes to reach members of the
     * fragment.
     */
    public static final MeItemAdapter access$getAdapter(MeFragment meFragment) {
        return meFragment.getAdapter();
    }

    public static final Dialog access$getLoadingDialog(MeFragment meFragment) {
        return (Dialog) meFragment.loadingDialog$delegate.getValue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void anchorCashUpdate(AnchorMoneyCmd anchorMoneyCmd) {
        TextView view = (TextView)this.findCachedView(ViewIds.tvAnchorCoins);
        view.setText((CharSequence)anchorMoneyCmd.specie);
        TextView moneyView = (TextView)this.findCachedView(ViewIds.tvMoney);
        StringBuilder builder = new StringBuilder();
        builder.append("≈ ");
        builder.append(anchorMoneyCmd.cash);
        moneyView.setText((CharSequence)builder.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void coinUpdateEvent(CoinUpdateEvent coinUpdateEvent) {
        TextView view = (TextView)this.findCachedView(ViewIds.tvCoins);
        String string = this.getString(R.string.my_coin_num);
        // my_coin_num is filled with one argument, changedCoins as a string; the copied
        // one-element array is simply the varargs array for String.format.
        String format = String.format(string, Arrays.copyOf(new Object[]{String.valueOf(coinUpdateEvent.changedCoins)}, 1));
        view.setText((CharSequence)format);
    }

    public final MeItemAdapter getAdapter() {
        return (MeItemAdapter)this.adapter$delegate.getValue();
    }

    public final void loadAvatar(String str) {
        ImageLoader loader = ImageLoader.INSTANCE;
        // The avatar ImageView both supplies the context and is the load target; both lookups
        // return the same cached view.
        ImageView avatarView = (ImageView)this.findCachedView(ViewIds.ivAvatar);
        Context context = avatarView.getContext();
        ImageView avatarTarget = (ImageView)this.findCachedView(ViewIds.ivAvatar);
        loader.load(context, avatarTarget, str, 3.0F, 0);
    }

    /**
     * Shows "+N" for a positive count, so 3 gives "+3", while zero or a negative count hides the
     * badge with GONE. Callers pass the size of FollowInfoRepository.userList or values of the
     * shared unreadCount.
     */
    public final void showNewFollowCount(int count) {
        if (count > 0) {
            TextView view = (TextView)this.findCachedView(ViewIds.tvNewFollow);
            view.setVisibility(View.VISIBLE);
            TextView countView = (TextView)this.findCachedView(ViewIds.tvNewFollow);
            StringBuilder builder = new StringBuilder();
            builder.append("+");
            builder.append(count);
            countView.setText((CharSequence)builder.toString());
            return;
        }
        TextView hiddenView = (TextView)this.findCachedView(ViewIds.tvNewFollow);
        hiddenView.setVisibility(View.GONE);
    }

    public static final void access$loadAvatar(MeFragment meFragment, String str) {
        meFragment.loadAvatar(str);
    }

    public static final void access$showNewFollowCount(MeFragment meFragment, int count) {
        meFragment.showNewFollowCount(count);
    }

    /**
     * Picks the action by the item's picture resource id, which serves as the item's identity; ids
     * not in the switch do nothing. Branches that need an activity skip silently when the fragment
     * has none.
     */
    public static final void access$onMenuItemClick(MeFragment meFragment, MeItem meItem) {
        switch (meItem.getPicResId()) {
            case R.mipmap.ic_me_earn: {
                FragmentActivity activity = meFragment.getActivity();
                if (activity != null) {
                    EarnService earnService = ISPService.getService(EarnService.class);
                    earnService.openEarnPage(activity);
                }
                break;
            }
            case R.mipmap.ic_me_feedback: {
                FragmentActivity activity = meFragment.getActivity();
                if (activity != null) {
                    new EventTracker("feedback_click").report();
                    Object logFiles = new LogFiles();
                    // The NIM SDK is asked to zip its logs, with LogSaveCallback receiving the
                    // outcome; submitFeedback is called right after, without waiting for that
                    // callback.
                    NIMClient.getService(MiscService.class).zipLogs().setCallback(new LogSaveCallback());
                    FeedbackSupport feedbackSupport = ISPService.getService(FeedbackSupport.class);
                    feedbackSupport.submitFeedback(activity, "from", null, null, null, null);
                }
                break;
            }
            case R.mipmap.ic_me_gallery: {
                Context activity = meFragment.getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, GalleryActivity.class));
                }
                break;
            }
            case R.mipmap.ic_me_info: {
                Context activity = meFragment.getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, UserInfoChangeActivity.class));
                }
                break;
            }
            case R.mipmap.ic_me_setting: {
                Context activity = meFragment.getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, SettingActivity.class));
                }
                break;
            }
            case R.mipmap.ic_me_update: {
                // Reported before the activity check, so the click is counted even without an
                // activity.
                new EventTracker("update_enter_click").report();
                FragmentActivity activity = meFragment.getActivity();
                if (activity != null) {
                    // Only when needUpdate() is true is the updater configured with debug off,
                    // initialised and its dialog shown; otherwise the user gets the upadte_newest
                    // toast.
                    if (Updater.needUpdate((Context) activity)) {
                        // With no dialog set, build() uses a new UpdateDialogController.
                        Updater.UpdaterConfig.Builder builder = Updater.newBuilder();
                        builder.debug = false;
                        builder.build().init();
                        Updater.showUpdateDialog(activity);
                        break;
                    }
                    Logger.toastRes(AppContext.getInstance(), R.string.upadte_newest);
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void userInfoUpdate(UserInfoChangeEvent userInfoChangeEvent) {
        // Only the name and age are refreshed from the event. The userInfo field is not changed,
        // so the next initData() draws from the earlier object.
        UserProperties userProperties = userInfoChangeEvent.userInfo;
        TextView tvName = (TextView)this.findCachedView(ViewIds.tvName);
        tvName.setText((CharSequence)userProperties.getDisplayName());
        TextView view = (TextView)this.findCachedView(ViewIds.tvAge);
        view.setText((CharSequence)String.valueOf(userProperties.getAge()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void vipUpdateEvent(VipUpdateEvent vipUpdateEvent) {
        // A non-VIP event changes nothing, and the icon and expiry text keep their current state.
        if (vipUpdateEvent.isVip) {
            ImageView imageView = (ImageView)this.findCachedView(ViewIds.ivVipIcon);
            imageView.setVisibility(View.VISIBLE);
            String expire = vipUpdateEvent.vipExpire;
            TextView view = (TextView)this.findCachedView(ViewIds.tvVipInfo);
            String date;
            try {
                // the expiry is a unix timestamp in seconds
                long stamp = expire != null ? Long.parseLong(expire) : 0L;
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(stamp * 1000));
            } catch (Exception e) {
                date = "";
            }
            view.setText((CharSequence)date);
        }
    }

    /**
     * Checks viewCache first and falls back to the root view's findViewById, storing what it
     * finds. Without a root view it returns null and caches nothing, and callers cast and
     * dereference the result directly, so they must run while the view exists. A null from
     * findViewById is stored too; since get() then returns null, the search simply repeats on the
     * next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_me;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        // The new-follow badge starts from the size of the shared FollowInfoRepository.userList,
        // so two entries show "+2". MeClickListener clears that list when the following page is
        // opened.
        this.showNewFollowCount(FollowInfoRepository.userList.size());
        UserInfo userInfo = this.userInfo;
        // With no user info nothing user-specific is drawn, but the badges, the menu grid and the
        // anchor check below still run.
        if (userInfo != null) {
            TextView tvName = (TextView)this.findCachedView(ViewIds.tvName);
            tvName.setText((CharSequence)userInfo.getDisplayName());
            TextView tvAge = (TextView)this.findCachedView(ViewIds.tvAge);
            tvAge.setText((CharSequence)String.valueOf(userInfo.getAge()));
            TextView tvUserId = (TextView)this.findCachedView(ViewIds.tvUserId);
            StringBuilder idBuilder = new StringBuilder();
            idBuilder.append("ID: ");
            idBuilder.append(userInfo.getUid());
            tvUserId.setText((CharSequence)idBuilder.toString());
            // setAgeTextStyle runs after the age text is set and styles tvAge from userInfo.
            TextView tvAge2 = (TextView)this.findCachedView(ViewIds.tvAge);
            AppUtilsKt.setAgeTextStyle(userInfo, tvAge2);
            CharSequence address = userInfo.getAddress();
            // An empty address hides the location with INVISIBLE, which, unlike GONE, keeps its
            // space in the layout.
            if (address.length() == 0) {
                TextView tvLocation = (TextView)this.findCachedView(ViewIds.tvLocation);
                tvLocation.setVisibility(View.INVISIBLE);
            } else {
                TextView tvLocation2 = (TextView)this.findCachedView(ViewIds.tvLocation);
                tvLocation2.setVisibility(View.VISIBLE);
                TextView tvLocation3 = (TextView)this.findCachedView(ViewIds.tvLocation);
                tvLocation3.setText(address);
            }
            String avatarUrl = userInfo.getAvatarUrl();
            // A null avatar URL leaves the ImageView showing whatever it had.
            if (avatarUrl != null) {
                this.loadAvatar(avatarUrl);
            }
            TextView tvFollowingNum = (TextView)this.findCachedView(ViewIds.tvFollowingNum);
            tvFollowingNum.setText((CharSequence)String.valueOf(userInfo.getFollowing()));
            TextView tvFollowerNum = (TextView)this.findCachedView(ViewIds.tvFollowerNum);
            tvFollowerNum.setText((CharSequence)String.valueOf(userInfo.getFollower()));
            TextView tvCoins = (TextView)this.findCachedView(ViewIds.tvCoins);
            String string = this.getString(R.string.my_coin_num);
            String format = String.format(string, Arrays.copyOf(new Object[]{String.valueOf(userInfo.getCoins())}, 1));
            tvCoins.setText((CharSequence)format);
            // VIP state comes from AccountRepository, not from userInfo. The expiry text is
            // written only when userInfo has a non-empty vipExpire; otherwise the earlier text
            // stays.
            if (AccountRepository.INSTANCE.isVip()) {
                ImageView ivVipIcon = (ImageView)this.findCachedView(ViewIds.ivVipIcon);
                ivVipIcon.setVisibility(View.VISIBLE);
                CharSequence vipExpire = userInfo.getVipExpire();
                if (vipExpire != null && vipExpire.length() != 0) {
                    TextView tvVipInfo = (TextView)this.findCachedView(ViewIds.tvVipInfo);
                    String expire = userInfo.getVipExpire();
                    String date;
                    try {
                        // the expiry is a unix timestamp in seconds
                        long stamp = expire != null ? Long.parseLong(expire) : 0L;
                        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(stamp * 1000));
                    } catch (Exception e) {
                        date = "";
                    }
                    tvVipInfo.setText((CharSequence)date);
                }
            } else {
                ((TextView)this.findCachedView(ViewIds.tvVipInfo)).setText(R.string.acc_pri);
                // Non-VIP users get the acc_pri text in place of an expiry and no VIP icon.
                ImageView ivVipIcon2 = (ImageView)this.findCachedView(ViewIds.ivVipIcon);
                ivVipIcon2.setVisibility(View.GONE);
            }
        }
        // Both badges default to shown until MeClickListener stores false on click, after which
        // this code no longer makes them visible. Here they are only ever shown, never hidden.
        if (CommonPrefs.getPrefs().getBoolean("need_show_gem_new", true)) {
            ImageView ivGemNew = (ImageView)this.findCachedView(ViewIds.ivGemNew);
            ivGemNew.setVisibility(View.VISIBLE);
        }
        if (CommonPrefs.getPrefs().getBoolean("need_show_vip_new", true)) {
            ImageView ivVipNew = (ImageView)this.findCachedView(ViewIds.ivVipNew);
            ivVipNew.setVisibility(View.VISIBLE);
        }
        RecyclerView rvItem = (RecyclerView)this.findCachedView(ViewIds.rvItem);
        // The four-column grid layout manager and the adapter are set again on every call.
        rvItem.setLayoutManager((RecyclerView.LayoutManager)new GridLayoutManager((Context)this.getContext(), 4));
        RecyclerView rvItem2 = (RecyclerView)this.findCachedView(ViewIds.rvItem);
        rvItem2.setAdapter((RecyclerView.Adapter)this.getAdapter());
        // Because the adapter survives view recreation and repeated initData() calls, filling only
        // an empty list keeps the menu from being duplicated. The anchor check for the earn item
        // is therefore made only when the list is first filled.
        if (this.getAdapter().getData().size() == 0) {
            MeItemAdapter adapter = this.getAdapter();
            ArrayList items = new ArrayList();
            items.add(new MeItem(R.mipmap.ic_me_setting, R.string.setting, false));
            items.add(new MeItem(R.mipmap.ic_me_gallery, R.string.gallery, false));
            items.add(new MeItem(R.mipmap.ic_me_feedback, R.string.str_feedback, false));
            items.add(new MeItem(R.mipmap.ic_me_update, R.string.str_update, false));
            items.add(new MeItem(R.mipmap.ic_me_info, R.string.str_information, false));
            // The earn item is always last and is added only when isCurrentUserAnchor() is true.
            if (AppUtilsKt.isCurrentUserAnchor()) {
                items.add(new MeItem(R.mipmap.ic_me_earn, R.string.comm_my_earn, false));
            }
            adapter.setNewData(items);
        }
        // The anchor wallet replaces the coin and VIP cards only in builds with ANCHOR_VERSION
        // true, and only for anchor users whose incomeMod is set and is not "base".
        if (BuildConfig.ANCHOR_VERSION.booleanValue() && userInfo != null && userInfo.isAnchor() && userInfo != null) {
            String incomeMod = userInfo.getIncomeMod();
            if (incomeMod != null && !"base".equals(incomeMod)) {
                ConstraintLayout clCoin = (ConstraintLayout)this.findCachedView(ViewIds.clCoin);
                clCoin.setVisibility(View.GONE);
                ConstraintLayout clVip = (ConstraintLayout)this.findCachedView(ViewIds.clVip);
                clVip.setVisibility(View.GONE);
                ConstraintLayout clAnchorCoins = (ConstraintLayout)this.findCachedView(ViewIds.clAnchorCoins);
                clAnchorCoins.setVisibility(View.VISIBLE);
                TextView tvAnchorCoins = (TextView)this.findCachedView(ViewIds.tvAnchorCoins);
                UserInfo userInfo2 = this.userInfo;
                String specie = (userInfo2 != null) ? userInfo2.getSpecie() : null;
                // A missing specie shows as an empty string rather than "null".
                if (specie == null) {
                    specie = "";
                }
                tvAnchorCoins.setText((CharSequence)specie);
                TextView tvMoney = (TextView)this.findCachedView(ViewIds.tvMoney);
                StringBuilder moneyBuilder = new StringBuilder();
                moneyBuilder.append("≈ ");
                UserInfo userInfo3 = this.userInfo;
                moneyBuilder.append(userInfo3 != null ? userInfo3.getCash() : null);
                tvMoney.setText((CharSequence)moneyBuilder.toString());
                // The help dialog text reads coins = cash in Rs, so rates parsed from "1/100" give
                // "100 = 1 Rs".
                StringBuilder rateBuilder = new StringBuilder();
                rateBuilder.append(this.coinRate);
                rateBuilder.append(" = ");
                rateBuilder.append(this.cashRate);
                rateBuilder.append(" Rs");
                String rateText = rateBuilder.toString();
                ((ImageView)this.findCachedView(ViewIds.ivCoinsHelp)).setOnClickListener(new RateDialogClickListener(rateText));
                ((TextView)this.findCachedView(ViewIds.tvExchange)).setOnClickListener(new ExchangeClickListener(this));
            }
        }
    }

    @Override
    public void initListeners() {
        // Items that are not MeItem are ignored, and the rest are dispatched by
        // access$onMenuItemClick.
        this.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> itemAdapter, View view, int position) {
                Object item = itemAdapter.getItem(position);
                if (item instanceof MeItem) {
                    MeFragment.access$onMenuItemClick(MeFragment.this, (MeItem) item);
                }
            }
        });
        ((ImageView)this.findCachedView(ViewIds.ivAvatar)).setOnClickListener(new MeClickListener(0, this));
        // Each header view gets a MeClickListener whose index selects its action: 0 for the
        // avatar, 1 following, 2 follower, 3 the VIP card and 4 the coin card.
        this.findCachedView(ViewIds.vFollowing).setOnClickListener(new MeClickListener(1, this));
        this.findCachedView(ViewIds.vFollower).setOnClickListener(new MeClickListener(2, this));
        ((ConstraintLayout)this.findCachedView(ViewIds.clVip)).setOnClickListener(new MeClickListener(3, this));
        ((ConstraintLayout)this.findCachedView(ViewIds.clCoin)).setOnClickListener(new MeClickListener(4, this));
    }

    @Override
    public void initViews() {
        // Both models are scoped to this fragment, unlike the activity-scoped MainPageViewModel,
        // and loadData() observes their LiveData.
        ViewModel model = new ViewModelProvider(this).get(BalanceViewModel.class);
        this.meModel = (BalanceViewModel) model;
        ViewModel uploadViewModel = new ViewModelProvider(this).get(UploadViewModel.class);
        this.uploadModel = (UploadViewModel) uploadViewModel;
        List list = null;
        UserInfo info = AccountRepository.INSTANCE.getUserInfo2();
        this.userInfo = info;
        String cashSpecieRate;
        // The assignment inside the condition reads the rate string only when user info exists.
        if (info != null && (cashSpecieRate = info.getCashSpecieRate()) != null) {
            list = StringsKt.split(cashSpecieRate, new String[]{"/"}, false, 0);
        }
        // the rate comes as "cash/coins"
        if (list != null && !list.isEmpty() && list.size() == 2) {
            // Index 1 is the coins part and index 0 the cash part, so "1/100" sets coinRate 100
            // and cashRate 1. Kotlin split with limit 0 keeps every part, so "1/2/3" gives three
            // parts and the rates stay null. A part that is not an integer throws
            // NumberFormatException, which is not caught here.
            this.coinRate = Integer.parseInt((String) list.get(1));
            this.cashRate = Integer.parseInt((String) list.get(0));
        }
    }

    @Override
    public void loadData() {
        // Each non-null UserInfo replaces the field and redraws the whole screen through
        // initData(); null values are ignored.
        this.meModel.liveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                UserInfo info = (UserInfo) o;
                if (info != null) {
                    MeFragment fragment = MeFragment.this;
                    fragment.userInfo = info;
                    fragment.initData();
                }
            }
        });
        // Counts from the fragment's model feed the following text (index 0) and the follower text
        // (index 1) through FollowCountObserver.
        this.meModel.onlineCount.observe(this, new FollowCountObserver<>(0, this));
        this.meModel.unreadCount.observe(this, new FollowCountObserver<>(1, this));
        // The upload model's avatar URL reloads the avatar, and its message LiveData is shown as a
        // toast; both paths close the loading dialog.
        this.uploadModel.avatarUrl.observe(this, new ResultObserver<>(0, this));
        this.uploadModel.liveData.observe(this, new ResultObserver<>(1, this));
        // The shared model is null if the fragment had no activity on first access, and then
        // neither shared observer is registered.
        MainPageViewModel mainPageViewModel = (MainPageViewModel)this.sharedVm$delegate.getValue();
        if (mainPageViewModel != null) {
            LiveData showBadge = mainPageViewModel.showBadge;
            if (showBadge != null) {
                showBadge.observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        Boolean show = (Boolean) o;
                        // Sets the red dot on the update item only, then notifyDataSetChanged
                        // redraws the whole grid. With an empty item list nothing is marked.
                        Iterable data = MeFragment.access$getAdapter(MeFragment.this).getData();
                        for (MeItem meItem : (Iterable<MeItem>) data) {
                            if (meItem.getPicResId() == R.mipmap.ic_me_update) {
                                meItem.setShowRed(show);
                            }
                        }
                        MeFragment.this.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }
        MainPageViewModel mainPageViewModel2 = (MainPageViewModel)this.sharedVm$delegate.getValue();
        if (mainPageViewModel2 != null) {
            LiveData unreadCount = mainPageViewModel2.unreadCount;
            if (unreadCount != null) {
                // The shared unreadCount drives the new-follow badge through index 2, which shows
                // "+N" for positive values.
                unreadCount.observe(this, new FollowCountObserver<>(2, this));
            }
        }
        this.meModel.cashResult.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                BaseRequestEntity baseRequestEntity = (BaseRequestEntity) o;
                // The loading dialog is dismissed first on every emission, success or not,
                // including a null entity.
                Dialog loadingDialog = MeFragment.access$getLoadingDialog(MeFragment.this);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (baseRequestEntity != null) {
                    if (baseRequestEntity.isSuccess()) {
                        FragmentActivity activity = MeFragment.this.getActivity();
                        if (activity != null) {
                            // A null addCash still shows the suffix, so it reads " Rs", while "50"
                            // gives "50 Rs".
                            String addCash = ((CashData) baseRequestEntity.getData()).getAddCash();
                            if (addCash == null) {
                                addCash = "";
                            }
                            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_exchange_suc, null);
                            Dialog successDialog = DialogFactory.instance.createBottomDialog(activity, dialogView, false);
                            TextView tvExcMoney = dialogView.findViewById(ViewIds.tvExcMoney);
                            tvExcMoney.setText(addCash + " Rs");
                            ((TextView) dialogView.findViewById(ViewIds.tvExSucOk))
                                    .setOnClickListener(new DialogDismissClickListener(successDialog));
                            ((ImageView) dialogView.findViewById(ViewIds.ivExSucClose))
                                    .setOnClickListener(new DialogDismissClickListener(successDialog));
                            successDialog.show();
                        }
                        // The anchor balance views are updated even when there is no activity to
                        // show the success dialog.
                        TextView tvAnchorCoins = (TextView)MeFragment.this.findCachedView(ViewIds.tvAnchorCoins);
                        tvAnchorCoins.setText((CharSequence)((CashData) baseRequestEntity.getData()).getSpecie());
                        TextView tvMoney = (TextView)MeFragment.this.findCachedView(ViewIds.tvMoney);
                        StringBuilder builder = new StringBuilder();
                        builder.append("≈ ");
                        builder.append(((CashData) baseRequestEntity.getData()).getCash());
                        tvMoney.setText((CharSequence)builder.toString());
                    } else {
                        // The default label comes first, but Java still matches the numbered
                        // cases. Status 6006 opens a bottom dialog with the server message, 6007
                        // and 6008 get their own toasts, and any other failure gets the
                        // exchange_error toast.
                        switch (baseRequestEntity.getStatus()) {
                            default:
                                Logger.toastRes(AppContext.getInstance(), R.string.exchange_error);
                                break;
                            case 6008:
                                Logger.toastRes(AppContext.getInstance(), R.string.exchange_times);
                                break;
                            case 6007:
                                Logger.toastRes(AppContext.getInstance(), R.string.exchange_no_money);
                                break;
                            case 6006: {
                                FragmentActivity activity2 = MeFragment.this.getActivity();
                                if (activity2 != null) {
                                    String msg = baseRequestEntity.getMsg();
                                    View dialogView = LayoutInflater.from(activity2).inflate(R.layout.dialog_exchange_too_much, null);
                                    Dialog exceedDialog = DialogFactory.instance.createBottomDialog(activity2, dialogView, false);
                                    TextView tvExceedDes = dialogView.findViewById(ViewIds.tvExceedDes);
                                    tvExceedDes.setText(msg);
                                    ((TextView) dialogView.findViewById(ViewIds.tvExceedCancel))
                                            .setOnClickListener(new DialogDismissClickListener(exceedDialog));
                                    ((ImageView) dialogView.findViewById(ViewIds.ivExceedClose))
                                            .setOnClickListener(new DialogDismissClickListener(exceedDialog));
                                    exceedDialog.show();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared once the view is destroyed, so a recreated view is never given
        // views from the old hierarchy.
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void releaseViews() {
        // Clears the same view cache as onDestroyView().
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
