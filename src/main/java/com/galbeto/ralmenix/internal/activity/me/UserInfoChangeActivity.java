/*
 * Shows the signed-in user's profile as a list of editable setting rows and submits the changes.
 * initView creates a ProfileUpdateViewModel and a SettingsViewModel and reads the account's
 * UserInfo. loadData registers observers and then fills the SettingsViewModel's row list, which
 * its observer pushes into the adapter. A tapped row is published through selectedOption, whose
 * observer opens an edit screen or picker by row id; edits land in the row values and in the
 * params map under keys such as born and interests, and ClickHandler sends that map on save.
 * initView must run before the other init methods, because each later access to these fields
 * throws an uninitialized-property exception while they are unset.
 */
package com.galbeto.ralmenix.internal.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;
import app.util2.AppUtilsKt;

import toolkit.base.android.ui.toast.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import common.util.CoroutineUtils;
import com.galbeto.ralmenix.R;
import app.ralmenix.ViewIds;
import app.album.SettingOptionAdapter;
import app.viewmodel.EducationSettingListener;
import app.viewmodel.ProfileUpdateViewModel;
import app.viewmodel.PurposeSettingListener;
import app.viewmodel.SettingsViewModel;
import app.viewmodel.ViewModelFactory;
import app.widget.divider.DividerItemDecoration;
import app.common.AppContext;
import app.account.repository.AccountRepository;
import app.base.BaseActivity;
import app.dialog2.LongCallback;
import app.dialog2.PickerDialogs;
import app.event.ChooseInterestsEvent;
import app.event.UserInfoChangeEvent;
import eventbus.EventSubscriber;
import eventbus.EventBusHelper;
import com.galbeto.ralmenix.internal.activity.login.UserInterestingActivity;
import com.galbeto.ralmenix.internal.widget.recyclerview.NoScrollBarRecyclerView;
import com.galbeto.ralmenix.lib_commons.model.SettingOption;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.Lazy;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 用户个人信息
 */
@EventSubscriber
@Metadata
public final class UserInfoChangeActivity extends BaseActivity implements LongCallback {
    /**
     * Lazily created cache of views by id, used by findView.
     */
    public HashMap viewCache;

    /**
     * Holds the row list, the currently tapped row and the params map of unsaved edits. Set in
     * initView.
     */
    public SettingsViewModel optionModel;
    public SettingOptionAdapter optionAdapter;
    /**
     * Read directly by ClickHandler to send the save request; its liveData and result streams
     * report the outcome.
     */
    public ProfileUpdateViewModel updateModel;
    /**
     * Account profile captured in initView and used in loadData to build the rows.
     */
    public UserInfo userInfo;

    /**
     * Start inset in pixels for the list divider, converted from 15 dp in initView.
     */
    public int dividerSize;
    /**
     * Built on first access through getLoadingDialog, so the dialog is created the first time a
     * save starts or a result arrives.
     */
    public final Lazy loadingDialog;


    public UserInfoChangeActivity() {
        final class DialogProvider extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // Empty message text. ClickHandler calls show() on the returned dialog when a save
                // starts.
                return AppUtils.INSTANCE.showLoadingDialog((Context) UserInfoChangeActivity.this, "");
            }

            public DialogProvider() {
                super(0);
            }
        }
        this.loadingDialog = CoroutineUtils.lazy(new DialogProvider());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_change;
    }

    /**
     * Light or dark status bar.
     *
     * @return true for light, false for dark
     */
    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        this.dividerSize = AppUtilsKt.dpToPx(this, 15.0F);
        // The update model uses the default factory, while the option model uses
        // ViewModelFactory.INSTANCE, the same factory the nickname screen uses for its
        // SettingsViewModel.
        ViewModel viewModel = new ViewModelProvider(this).get(ProfileUpdateViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this).\u2026ateUserModel::class.java)");
        this.updateModel = (ProfileUpdateViewModel) viewModel;
        viewModel = new ViewModelProvider(this, ViewModelFactory.INSTANCE).get(SettingsViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this, \u2026oOptionModel::class.java)");
        this.optionModel = (SettingsViewModel) viewModel;
        this.optionAdapter = new SettingOptionAdapter();
        UserInfo userInfo = AccountRepository.INSTANCE.getUserInfo2();
        // Without account data the screen closes at once and userInfo stays unset.
        if (userInfo == null) {
            this.finish();
            return;
        } else {
            this.userInfo = userInfo;
        }
    }

    /**
     * 初始化事件监听
     */
    @Override
    public void initListener() {
        BaseQuickAdapter optionAdapter = this.optionAdapter;
        if (optionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("optionAdapter");
            throw null;
        }
        // getOrNull returns null for a position outside the current list, so such clicks are
        // ignored.
        optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position) {
                SettingsViewModel model = UserInfoChangeActivity.getOptionModel(UserInfoChangeActivity.this);
                ArrayList<SettingOption> value = model.liveData.getValue();
                if (value != null) {
                    SettingOption option = CollectionsKt.getOrNull(value, position);
                    if (option != null) {
                        // Setting the option and then null delivers the tap to the selectedOption
                        // observer once and leaves null as the stored value. An observer
                        // registered later, for example after the activity is recreated, therefore
                        // does not receive the old tap and reopen its editor; the observer skips
                        // null.
                        model.selectedOption.setValue(option);
                        model.selectedOption.setValue(null);
                    }
                }
            }
        });
        ((ImageView) this.findView(ViewIds.ivCommonBack)).setOnClickListener(new ClickHandler(0, this));
        ((TextView) this.findView(ViewIds.tvCommonRight)).setOnClickListener(new ClickHandler(1, this));
    }

    /**
     * 接收数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void interestUpdate(ChooseInterestsEvent event) {
        // Called on the main thread by the event bus. Only the params map changes; the interests
        // row keeps its displayed text.
        Intrinsics.checkNotNullParameter(event, "event");
        SettingsViewModel model = this.optionModel;
        if (model != null) {
            model.params.put("interests", event.interests);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mUserInfoOptionModel");
            throw null;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        this.getWindow().setBackgroundDrawableResource(R.color.white);
        TextView tvCommonTitle = (TextView) this.findView(ViewIds.tvCommonTitle);
        Intrinsics.checkNotNullExpressionValue(tvCommonTitle, "tvCommonTitle");
        tvCommonTitle.setText(AppUtilsKt.getString2(R.string.title_user_info_change));
        tvCommonTitle = (TextView) this.findView(ViewIds.tvCommonRight);
        Intrinsics.checkNotNullExpressionValue(tvCommonTitle, "tvCommonRight");
        tvCommonTitle.setText(AppUtilsKt.getString2(R.string.save));
        ((TextView) this.findView(ViewIds.tvCommonRight)).setTextColor(AppUtilsKt.getColor2(R.color.colorPrimary));
        // The list uses a LinearLayoutManager and a divider inset by dividerSize at the start and
        // by nothing at the end.
        RecyclerView rv = (NoScrollBarRecyclerView) this.findView(ViewIds.rv_setting);
        Intrinsics.checkNotNullExpressionValue(rv, "rv_setting");
        rv.setLayoutManager(new LinearLayoutManager((Context) this));
        DividerItemDecoration decoration = new DividerItemDecoration((Context) this, 1);
        decoration.paddingStart = this.dividerSize;
        decoration.paddingEnd = 0;
        ((NoScrollBarRecyclerView) this.findView(ViewIds.rv_setting)).addItemDecoration(decoration);
        rv = (NoScrollBarRecyclerView) this.findView(ViewIds.rv_setting);
        Intrinsics.checkNotNullExpressionValue(rv, "rv_setting");
        // The adapter starts empty; rows arrive through the optionModel.liveData observer
        // registered in loadData.
        BaseQuickAdapter optionAdapter = this.optionAdapter;
        if (optionAdapter != null) {
            rv.setAdapter(optionAdapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("optionAdapter");
            throw null;
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Observers are registered before the row list is published at the end, so the first list
        // reaches the adapter.
        ProfileUpdateViewModel model = this.updateModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUpdateModel");
            throw null;
        }
        // On a successful update, params is cleared so a second save without edits does nothing.
        // The dialog is dismissed, the new UserInfo is posted as a UserInfoChangeEvent, and a
        // success message is shown.
        model.liveData.observe(this, new Observer<UserInfo>() {
            @Override // androidx.lifecycle.Observer
            public void onChanged(UserInfo it) {
                UserInfoChangeActivity.getOptionModel(UserInfoChangeActivity.this).params.clear();
                UserInfoChangeActivity.getLoadingDialog(UserInfoChangeActivity.this).dismiss();
                EventBusHelper instance = EventBusHelper.instance;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                EventBusHelper.bus.post(new UserInfoChangeEvent(it));
                String string2 = AppUtilsKt.getString2(R.string.modify_success);
                Intrinsics.checkNotNullParameter(string2, "content");
                Logger.show(AppContext.getContext(), string2);
            }
        });
        ProfileUpdateViewModel updateModel = this.updateModel;
        if (updateModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUpdateModel");
            throw null;
        }
        // Any message on result also ends the save: the dialog is dismissed and the text is shown
        // through Logger.show.
        updateModel.result.observe(this, new Observer<String>() {
            @Override // androidx.lifecycle.Observer
            public void onChanged(String it) {
                UserInfoChangeActivity.getLoadingDialog(UserInfoChangeActivity.this).dismiss();
                Intrinsics.checkNotNullExpressionValue(it, "it");
                Intrinsics.checkNotNullParameter(it, "content");
                Logger.show(AppContext.getContext(), it);
            }
        });
        SettingsViewModel optionModel = this.optionModel;
        if (optionModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserInfoOptionModel");
            throw null;
        }
        // Each new row list replaces the adapter data, including the list published at the end of
        // this method.
        optionModel.liveData.observe(this, new Observer<ArrayList<SettingOption>>() {
            @Override // androidx.lifecycle.Observer
            public void onChanged(ArrayList<SettingOption> list) {
                BaseQuickAdapter optionAdapter = UserInfoChangeActivity.this.optionAdapter;
                if (optionAdapter != null) {
                    optionAdapter.setNewData(list);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("optionAdapter");
                    throw null;
                }
            }
        });
        optionModel = this.optionModel;
        if (optionModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserInfoOptionModel");
            throw null;
        }
        optionModel.selectedOption.observe(this, new Observer<SettingOption>() {
            @Override // androidx.lifecycle.Observer
            public void onChanged(SettingOption option) {
                // Rows with canChange false, such as the sex row built below, do nothing, and ids
                // without a case are ignored.
                if (option != null && option.getCanChange()) {
                    String pattern;
                    switch (option.getId()) {
                        case 1:
                            Context context = (Context) UserInfoChangeActivity.this;
                            pattern = option.getOptionName();
                            Intrinsics.checkNotNullParameter(context, "context");
                            Intrinsics.checkNotNullParameter(pattern, "title");
                            // Text edit screens get the row title through the title extra and read
                            // and update that row through their own SettingsViewModel.
                            context.startActivity(new Intent(context, UserNameChangeActivity.class).putExtra("title", pattern));
                            break;
                        case 3:
                            // The date picker reports back through this activity's LongCallback
                            // method, onTimeSelected.
                            PickerDialogs.showDatePicker(UserInfoChangeActivity.this, UserInfoChangeActivity.this, true, null, 8);
                            break;
                        case 4:
                            context = (Context) UserInfoChangeActivity.this;
                            pattern = option.getOptionName();
                            Intrinsics.checkNotNullParameter(context, "context");
                            Intrinsics.checkNotNullParameter(pattern, "title");
                            context.startActivity(new Intent(context, UserLanguageChangeActivity.class).putExtra("title", pattern));
                            break;
                        case 5:
                            SettingsViewModel model = UserInfoChangeActivity.getOptionModel(UserInfoChangeActivity.this);
                            Context context2 = UserInfoChangeActivity.this;
                            Intrinsics.checkNotNullParameter(context2, "context");
                            SettingOption option2 = model.findOptionById(5);
                            Set<String> keys = model.educationMap.keySet();
                            Intrinsics.checkNotNullExpressionValue(keys, "educationMap.keys");
                            // Preselects the wheel at the current value's position among the
                            // education map keys. A missing row starts at 0, and a value not among
                            // the keys gives -1 from indexOf.
                            int index = option2 != null ? CollectionsKt.indexOf(keys, option2.getValue()) : 0;
                            PickerDialogs.showWheelPicker(context2, CollectionsKt.toList((Iterable) keys), index, new EducationSettingListener(model, option2));
                            break;
                        case 6:
                            context = (Context) UserInfoChangeActivity.this;
                            pattern = option.getOptionName();
                            Intrinsics.checkNotNullParameter(context, "context");
                            Intrinsics.checkNotNullParameter(pattern, "title");
                            context.startActivity(new Intent(context, UserOccupationChangeActivity.class).putExtra("title", pattern));
                            break;
                        case 7:
                            UserInterestingActivity.Companion companion = UserInterestingActivity.companion;
                            context = (Context) UserInfoChangeActivity.this;
                            pattern = (String) null;
                            Intrinsics.checkNotNullParameter(context, "context");
                            context.startActivity(new Intent(context, UserInterestingActivity.class).putExtra("request_from", 33).putExtra("user_interest", pattern));
                            break;
                        case 8:
                            context = (Context) UserInfoChangeActivity.this;
                            pattern = option.getOptionName();
                            Intrinsics.checkNotNullParameter(context, "context");
                            Intrinsics.checkNotNullParameter(pattern, "title");
                            context.startActivity(new Intent(context, UserIntroChangeActivity.class).putExtra("title", pattern));
                            break;
                        case 9:
                            SettingsViewModel model2 = UserInfoChangeActivity.getOptionModel(UserInfoChangeActivity.this);
                            Context context3 = UserInfoChangeActivity.this;
                            Intrinsics.checkNotNullParameter(context3, "context");
                            SettingOption option3 = model2.findOptionById(9);
                            Set<String> keys2 = model2.purposeMap.keySet();
                            Intrinsics.checkNotNullExpressionValue(keys2, "purposeMap.keys");
                            int index2 = option3 != null ? CollectionsKt.indexOf(keys2, option3.getValue()) : 0;
                            // Same wheel selection as the education case, but over the purpose map
                            // keys.
                            PickerDialogs.showWheelPicker(context3, CollectionsKt.toList((Iterable) keys2), index2, new PurposeSettingListener(model2, option3));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        optionModel = this.optionModel;
        if (optionModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserInfoOptionModel");
            throw null;
        }
        UserInfo userInfo = this.userInfo;
        if (userInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
            throw null;
        }
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
        // Clearing params drops pending edits whenever the rows are rebuilt, so params and the
        // rows start out in agreement.
        optionModel.params.clear();
        // Build the option rows shown in the list
        ArrayList<SettingOption> list = new ArrayList<>();
        String nickNameTitle = AppUtilsKt.getString2(R.string.nick_name);
        String nickName = userInfo.getNickName();
        // Each text field of userInfo must be non-null; checkNotNull throws a NullPointerException
        // otherwise, and the whole load fails.
        Intrinsics.checkNotNull((Object) nickName);
        // Row ids 1 to 9 are the ids the selectedOption observer switches on and findOptionById
        // looks up.
        list.add(new SettingOption(1, nickNameTitle, nickName, true));
        String sexTitle = AppUtilsKt.getString2(R.string.sex);
        String sex = AppUtilsKt.getString2(userInfo.isMale() ? R.string.man : R.string.woman);
        // Sex is shown read-only: canChange is false, so taps on this row are ignored.
        list.add(new SettingOption(2, sexTitle, sex, false));
        String bornTitle = AppUtilsKt.getString2(R.string.born);
        String born;
        // Birthday is held in seconds, and 0 means unset, which is shown as an empty value.
        if (userInfo.getBirthday() == 0L) {
            born = "";
        } else {
            long millis = userInfo.getBirthday() * 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, and MONTH counts from
            // 0, hence the +1. For example, 946684800 seconds becomes 946684800000 ms, which
            // formats as 2000-01-01 in a UTC default zone.
            born = String.format(Locale.CHINESE, "%04d-%02d-%02d", Integer.valueOf(calendar.get(1)),
                    Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5)));
        }
        Intrinsics.checkNotNullExpressionValue(born, "if (userInfo.birthday ==\u2026userInfo.birthday * 1000)");
        list.add(new SettingOption(3, bornTitle, born, true));
        String languageTitle = AppUtilsKt.getString2(R.string.language);
        String language = userInfo.getLanguage();
        Intrinsics.checkNotNull((Object) language);
        list.add(new SettingOption(4, languageTitle, language, true));
        String educationTitle = AppUtilsKt.getString2(R.string.education);
        String education = userInfo.getEducation();
        Intrinsics.checkNotNull((Object) education);
        list.add(new SettingOption(5, educationTitle, education, true));
        String occupationTitle = AppUtilsKt.getString2(R.string.Occupation);
        String profession = userInfo.getProfession();
        Intrinsics.checkNotNull((Object) profession);
        list.add(new SettingOption(6, occupationTitle, profession, true));
        String interestTitle = AppUtilsKt.getString2(R.string.interest);
        String interests = userInfo.getInterests();
        Intrinsics.checkNotNull((Object) interests);
        list.add(new SettingOption(7, interestTitle, interests, true));
        String introTitle = AppUtilsKt.getString2(R.string.self_introduction);
        String intro = userInfo.getIntro();
        Intrinsics.checkNotNull((Object) intro);
        list.add(new SettingOption(8, introTitle, intro, true));
        String purposeTitle = AppUtilsKt.getString2(R.string.purpose);
        String purpose = userInfo.getPurpose();
        Intrinsics.checkNotNull((Object) purpose);
        list.add(new SettingOption(9, purposeTitle, purpose, true));
        // Publishing the list triggers the liveData observer registered above, which fills the
        // adapter.
        optionModel.liveData.setValue(list);
    }

    /**
     * Receives the picked date in milliseconds from the picker opened for row 3. The day is
     * formatted as yyyy-MM-dd in the default time zone and compared with the row's text; only a
     * different day updates the row and stores born. The string is parsed back to local midnight,
     * so the stored seconds drop the time of day: in a UTC zone, 2000-01-01 15:30 gives
     * "2000-01-01" and then "946684800".
     */
    @Override
    public void onTimeSelected(long dateStamp) {
        String pattern = "yyyy-MM-dd";
        Intrinsics.checkNotNullParameter(pattern, "pattern");
        String bornString = (new SimpleDateFormat(pattern, Locale.US)).format(new Date(dateStamp));
        Intrinsics.checkNotNullExpressionValue(bornString, "SimpleDateFormat(pattern\u2026).format(Date(dateStamp))");
        SettingsViewModel model = this.optionModel;
        if (model != null) {
            Intrinsics.checkNotNullParameter(bornString, "born");
            SettingOption option = model.findOptionById(3);
            String current = option != null ? option.getValue() : null;
            boolean equal = Intrinsics.areEqual((Object) bornString, (Object) current);
            if (!equal) {
                SettingOption option2 = option;
                String v = bornString;
                model.updateOption(option2, v);
                Map temp = model.params;
                long seconds;
                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(bornString);
                    Intrinsics.checkNotNullExpressionValue(date, "date");
                    seconds = date.getTime() / 1000;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A parse failure stores 0, the same value that marks an unset birthday.
                    seconds = 0L;
                }
                temp.put("born", String.valueOf(seconds));
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mUserInfoOptionModel");
            throw null;
        }
    }

    /**
     * Static accessor used by ClickHandler and the anonymous listeners. It throws an
     * uninitialized-property exception while optionModel is unset.
     */
    public static final SettingsViewModel getOptionModel(UserInfoChangeActivity activity) {
        SettingsViewModel model = activity.optionModel;
        if (model != null) {
            return model;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mUserInfoOptionModel");
            throw null;
        }
    }

    /**
     * The lazy loading dialog is created on the first call here.
     */
    public static final Dialog getLoadingDialog(UserInfoChangeActivity activity) {
        return (Dialog) activity.loadingDialog.getValue();
    }

    /**
     * Looks each view up once per id and then reuses it. A null result is stored but not reused,
     * so a missing id is searched again on every call.
     */
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
