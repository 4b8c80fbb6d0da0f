/*
 * Looks up users by a typed uid and shows the results in a list. initView obtains the view model,
 * and initListener attaches the input, clear, cancel and item-click handlers. initData makes the
 * input numeric and attaches the list adapter, and loadData observes the view model's live data to
 * fill the list or show the empty state. performSearch reads the trimmed input, clears the old
 * results and launches the query coroutine in the view model's scope. The list is refilled only by
 * the observer from loadData. initView must run before performSearch or loadData, because both
 * throw while the view model field is null. Views are looked up through a per-activity cache, and
 * the adapter is created on first use.
 */
package com.galbeto.ralmenix.internal.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.QueryResultAdapter;
import app.base.BaseActivity;
import app.base.BaseViewModel;
import app.call.FeedType;
import app.ralmenix.ViewIds;
import app.util2.AppUtilsKt;
import app.viewmodel.QueryUserByUidCoroutineKt;
import app.viewmodel.UserListViewModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * 根据id进行用户搜索
 */
@Metadata
public final class UserQueryActivity extends BaseActivity {
    /**
     * Set only in initView. performSearch and loadData throw an uninitialized-property exception
     * while it is still null.
     */
    public UserListViewModel viewModel;
    /**
     * Maps view ids to views already found. It is created on the first findView call, not at
     * construction.
     */
    public HashMap viewCache;
    /**
     * Built by AdapterFactory on the first getAdapter call, then reused by initListener, initData,
     * loadData and performSearch.
     */
    public final Lazy adapter = LazyKt.lazy(AdapterFactory.instance); //懒加载

    /**
     * Starts a uid search from the current input. Surrounding whitespace is trimmed first, so an
     * input of "  12 " searches "12" and an input of only spaces does nothing.
     */
    public static final void performSearch(final UserQueryActivity userQueryActivity) {
        EditText etUid = (EditText) userQueryActivity.findView(ViewIds.etUid);
        Intrinsics.checkNotNullExpressionValue(etUid, "etUid");
        final Editable text = etUid.getText();
        Intrinsics.checkNotNullExpressionValue(text, "etUid.text");
        final String str = StringsKt.trim(text).toString();
        // Old rows are cleared and the list is refreshed before the query starts, so earlier
        // results do not stay visible while the coroutine runs.
        if (str.length() > 0) {
            userQueryActivity.getAdapter().getData().clear();
            userQueryActivity.getAdapter().notifyDataSetChanged();
            AppUtilsKt.hideKeyboard(userQueryActivity);
            UserListViewModel userListViewModel = userQueryActivity.viewModel;
            if (userListViewModel != null) {
                Intrinsics.checkNotNullParameter(str, "targetUid");
                // The coroutine runs in the view model's scope, so it is cancelled when the view
                // model is cleared and not when the activity is recreated. Nothing is returned
                // here; new rows reach the adapter only through the observer registered in
                // loadData.
                BuildersKt.launch(ViewModelKt.getViewModelScope(userListViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> QueryUserByUidCoroutineKt.queryUserByUid(userListViewModel, str, continuation));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("queryUserModel");
                throw null;
            }
        }
    }

    @Override
    public void initView() {
        // A provider scoped to this activity returns the same UserListViewModel across recreations
        // of the activity.
        ViewModel viewModel = new ViewModelProvider(this).get(UserListViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this).\u2026eryUserModel::class.java)");
        this.viewModel = (UserListViewModel) viewModel;
    }

    @Override
    public void initListener() {
        EditText etUid = (EditText) findView(ViewIds.etUid);
        Intrinsics.checkNotNullExpressionValue(etUid, "etUid");
        // The clear icon is visible only while the trimmed text is non-empty, so text made only of
        // spaces keeps it hidden. INVISIBLE keeps the icon's layout space. A null editable leaves
        // the visibility unchanged.
        etUid.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    String str = StringsKt.trim(editable).toString();
                    if (str.length() == 0) {
                        ImageView imageView = (ImageView) findView(ViewIds.ivClearInput);
                        Intrinsics.checkNotNullExpressionValue(imageView, "ivClearInput");
                        imageView.setVisibility(View.INVISIBLE);
                        return;
                    }
                    ImageView imageView2 = (ImageView) findView(ViewIds.ivClearInput);
                    Intrinsics.checkNotNullExpressionValue(imageView2, "ivClearInput");
                    imageView2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });
        ((EditText) findView(ViewIds.etUid)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Action id 3 is EditorInfo.IME_ACTION_SEARCH, so pressing the keyboard's search
                // key runs the query. Returning false lets the default handling of the action
                // continue as well.
                if (i == 3) {
                    performSearch(UserQueryActivity.this);
                }
                return false;
            }
        });
        ((ImageView) findView(ViewIds.ivClearInput)).setOnClickListener(new ClickActionListener(0, this));
        ((TextView) findView(ViewIds.tvCancel)).setOnClickListener(new ClickActionListener(1, this));
        // Rows that are not UserInfo, or whose uid is null, do nothing when tapped. Otherwise
        // openUserInfo is called with the uid and FeedType.Query.
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int i) {
                Intrinsics.checkNotNullExpressionValue(adapter, "adapter");
                Object item = adapter.getData().get(i);
                if (item instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) item;
                    String uid = userInfo.getUid();
                    if (uid != null) {
                        AppUtilsKt.openUserInfo(UserQueryActivity.this, uid, FeedType.Query, null);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        EditText etUid = (EditText) findView(ViewIds.etUid);
        Intrinsics.checkNotNullExpressionValue(etUid, "etUid");
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits for the uid.
        etUid.setInputType(2);
        RecyclerView rvQuery = (RecyclerView) findView(ViewIds.rvQuery);
        Intrinsics.checkNotNullExpressionValue(rvQuery, "rvQuery");
        rvQuery.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView rvQuery2 = (RecyclerView) findView(ViewIds.rvQuery);
        Intrinsics.checkNotNullExpressionValue(rvQuery2, "rvQuery");
        // Attaches the same lazily created adapter that initListener and loadData use, so data set
        // through the observer appears in this list.
        rvQuery2.setAdapter(getAdapter());
    }

    @Override
    public void loadData() {
        // Must run after initView; otherwise the null field throws below.
        BaseViewModel baseViewModel = this.viewModel;
        if (baseViewModel != null) {
            // The activity is the lifecycle owner, so updates arrive only while it is started and
            // the observer is removed on destroy. A null list shows the empty group and leaves the
            // old rows in place. Any non-null list, including an empty one, hides the group and
            // replaces the adapter's data.
            baseViewModel.liveData.observe(this, new Observer() {
                public void onChanged(Object obj) {
                    List list = (List) obj;
                    if (list == null) {
                        Group groupEmpty = (Group) findView(ViewIds.groupEmpty);
                        Intrinsics.checkNotNullExpressionValue(groupEmpty, "groupEmpty");
                        groupEmpty.setVisibility(View.VISIBLE);
                        return;
                    }
                    Group groupEmpty2 = (Group) findView(ViewIds.groupEmpty);
                    Intrinsics.checkNotNullExpressionValue(groupEmpty2, "groupEmpty");
                    groupEmpty2.setVisibility(View.GONE);
                    getAdapter().setNewData(list);
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("queryUserModel");
            throw null;
        }
    }

    /**
     * Creates the adapter on the first call and returns the same instance on every later call.
     */
    public final QueryResultAdapter getAdapter() {
        return (QueryResultAdapter) adapter.getValue();
    }

    /**
     * Each id is looked up once and then served from the cache. A null from findViewById is stored
     * too, but it counts as a miss, so the next call searches again.
     */
    public View findView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        Object view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i,view);
        }
        return (View)view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_query;
    }
}
