/*
 * Shows content for the uid held by AccountRepository as a four-column grid. initData adds a
 * footer item that opens an upload dialog; that footer is expected at position 0, and content is
 * inserted from position 1. Two view models feed the grid. UserContentModel supplies pages of
 * content, load status codes and deleted ids, and UploadViewModel supplies each newly uploaded
 * item. Both are created in initView, and loadData and the listeners throw if they are still
 * unset. Deletions arrive from the model's deletedIds and from DelContentEvent on the event bus,
 * and ContentPrivateEvent changes an item's visibility in place.
 */
package com.galbeto.ralmenix.internal.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralmenix.ViewIds;
import app.common.AppContext;
import app.account.repository.AccountRepository;
import analytics.EventTracker;
import app.base.BaseActivity;
import app.base.BaseViewModel;
import eventbus.EventSubscriber;
import app.event.ContentPrivateEvent;
import app.event.DelContentEvent;
import app.util.DialogFactory;
import app.album.AlbumAdapter;
import app.dialog.DialogCallbackClick;
import app.dialog.DialogCloseClick;
import app.profile.edit.MediaPickerHandler;
import app.viewmodel.UploadViewModel;
import app.viewmodel.UserContentModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.user.UserContentShowActivity;
import com.galbeto.ralmenix.lib_commons.model.ContentData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.util2.AppUtils;
import app.util2.AppUtilsKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import widget.GridSpacingItemDecoration;
import common.util.CoroutineUtils;

import kotlin.Lazy;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import toolkit.base.android.ui.toast.Logger;

@EventSubscriber
@Metadata
public final class GalleryActivity extends BaseActivity {
    /**
     * Obtained from showLoadingDialog in initView. The only dismiss call is in the upload result
     * observer.
     */
    public Dialog loadingDialog;
    public UploadViewModel uploadModel;
    public UserContentModel contentModel;
    /**
     * Builds the AlbumAdapter through AdapterFactory on the first getAdapter call, so every later
     * call returns that same adapter.
     */
    public final Lazy adapterLazy = CoroutineUtils.lazy(AdapterFactory.INSTANCE);
    /**
     * Next page number to request. It starts at 1 and goes up by one after each allContents
     * emission, including null lists.
     */
    public int page = 1;
    public HashMap viewCache;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void delUpdate(DelContentEvent delContentEvent) {
        Intrinsics.checkParameterIsNotNull(delContentEvent, "event");
        removeItems(delContentEvent.delContentIds);
    }

    public final AlbumAdapter getAdapter() {
        return (AlbumAdapter) this.adapterLazy.getValue();
    }

    /**
     * Static bridge that lets the anonymous listeners and observers reach the lazily built
     * adapter.
     */
    public static final AlbumAdapter adapterOf(GalleryActivity galleryActivity) {
        return galleryActivity.getAdapter();
    }

    /**
     * Static bridge from the deletedIds observer to removeItems.
     */
    public static final void refreshContent(GalleryActivity galleryActivity, List list) {
        galleryActivity.removeItems(list);
    }

    /**
     * Removes every adapter item whose item id equals one of the given ids. It scans the whole
     * list once per id, so 3 ids against 40 items make 120 comparisons. Ids with no match change
     * nothing. The tracking event is reported before the scan, even for an empty list.
     */
    public final void removeItems(List<String> list) {
        new EventTracker("pro_delet").report();
        for (String str : list) {
            // A fresh iterator for each id lets Iterator.remove delete in place during the scan
            // without a ConcurrentModificationException.
            Iterator<ContentData> it = getAdapter().getData().iterator();
            while (it.hasNext()) {
                if (Intrinsics.areEqual((Object) it.next().getItemId(), (Object) str)) {
                    it.remove();
                }
            }
        }
        // One full refresh after all removals, whatever the number of items removed.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Inflates the upload layout into a bottom dialog that spans the full width. A tap on tvUpload
     * runs DialogCallbackClick, which receives both the MediaPickerHandler and this dialog. A null
     * activity leads to the throw null branch, which raises a NullPointerException.
     */
    public static final void showUploadDialog(GalleryActivity galleryActivity) {
        if (galleryActivity != null) {
            MediaPickerHandler listener = new MediaPickerHandler(galleryActivity);
            Intrinsics.checkParameterIsNotNull(galleryActivity, "context");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            View inflate = LayoutInflater.from(galleryActivity).inflate(R.layout.dialog_upload_pic, null);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
            Intrinsics.checkParameterIsNotNull(galleryActivity, "context");
            Intrinsics.checkParameterIsNotNull(inflate, "contentView");
            Dialog bottomDialog = new Dialog(galleryActivity, R.style.BottomDialog);
            bottomDialog.setContentView(inflate);
            bottomDialog.getWindow().setGravity(80);
            bottomDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Zero padding on the decor view lets the content reach the window edges, so the width
            // setting below gives true full width.
            bottomDialog.getWindow().getDecorView()
                    .setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = bottomDialog.getWindow().getAttributes();
            // full-width dialog anchored to the bottom
            params.gravity = 80;
            params.width = -1;
            params.height = -2;
            Window window = bottomDialog.getWindow();
            Intrinsics.checkNotNull(window);
            Intrinsics.checkExpressionValueIsNotNull(window, "bottomDialog.window!!");
            window.setAttributes(params);
            inflate.findViewById(R.id.tvUpload).setOnClickListener(new DialogCallbackClick(listener, bottomDialog));
            bottomDialog.show();
            return;
        }
        throw null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery;
    }

    /**
     * Sets the title and a delete icon on the right header text, sets up a four-column grid with
     * 8dp spacing that uses the shared adapter, and then appends the footer item.
     */
    @Override
    public void initData() {
        ((TextView) findCachedView(ViewIds.tvCommonTitle)).setText(R.string.gallery);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_album_del);
        // If the drawable is missing, only the icon is skipped; the delete click listener set in
        // initListener still applies.
        if (drawable != null) {
            ((TextView) findCachedView(ViewIds.tvCommonRight)).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvContent);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvContent");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        ((RecyclerView) findCachedView(ViewIds.rvContent)).addItemDecoration(new GridSpacingItemDecoration(4, AppUtilsKt.dpToPx(this, 8.0f), false));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rvContent);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rvContent");
        recyclerView2.setAdapter(getAdapter());
        // the footer item opens the upload dialog
        ContentData footer = new ContentData();
        footer.setFooter(true);
        AlbumAdapter adapter = getAdapter();
        adapter.getData().add(footer);
        adapter.notifyItemInserted(adapter.getData().size() + 0);
        adapter.compatibilityDataSizeChanged(1);
    }

    /**
     * Wires the back arrow, the delete action on the right header, paging on scroll and item taps.
     * Delete and paging both need contentModel, which initView sets.
     */
    @Override
    public void initListener() {
        ((ImageView) findCachedView(ViewIds.ivCommonBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GalleryActivity.this.onBackPressed();
            }
        });
        ((TextView) findCachedView(ViewIds.tvCommonRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Gathers the ids of selected items and skips any selected item whose id is null.
                ArrayList selectedIds = new ArrayList<>();
                for (ContentData data : GalleryActivity.adapterOf(GalleryActivity.this).getData()) {
                    if (data.isSelect()) {
                        String itemId = data.getItemId();
                        if (itemId != null) {
                            selectedIds.add(itemId);
                        }
                    }
                }
                // With nothing selected the tap does nothing. Otherwise a red confirm dialog is
                // shown with ConfirmDelete passed as its action.
                if (!selectedIds.isEmpty()) {
                    int color = GalleryActivity.this.getColor(R.color.red_ff55);
                    // Captures selectedIds, so the ids sent for deletion are the ones gathered at
                    // tap time, even if the selection changes while the dialog is open.
                    final class ConfirmDelete extends Lambda implements Function0 {
                        @Override
                        public Object invoke() {
                            UserContentModel contentModel = GalleryActivity.this.contentModel;
                            if (contentModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("contentModel");
                                throw null;
                            }
                            // The grid is not changed here. Items leave it only through
                            // removeItems, which is reached from the deletedIds observer or a
                            // DelContentEvent.
                            contentModel.delContent(selectedIds);
                            return Unit.INSTANCE;
                        }

                        public ConfirmDelete() {
                            super(0);
                        }
                    }
                    AppUtils.INSTANCE.showConfirmDialog(GalleryActivity.this, AppUtilsKt.getString2(R.string.del_pic_tips), null, new ConfirmDelete(), color);
                }
            }
        });
        // Requests pages of 32 items using the current page counter. Only the allContents observer
        // advances that counter, so a request made before the previous page arrives asks for the
        // same page again.
        getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                UserContentModel contentModel = GalleryActivity.this.contentModel;
                if (contentModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentModel");
                    throw null;
                }
                contentModel.requestUserContent(AccountRepository.INSTANCE.getUid(), -1, GalleryActivity.this.page, 32);
            }
        }, (RecyclerView) findCachedView(ViewIds.rvContent));
        // A tap on the footer opens the upload dialog. A tap on any other ContentData opens
        // UserContentShowActivity with a one-item list holding just that item. Items that are not
        // ContentData are ignored.
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position) {
                Object item = adapter.getItem(position);
                if (item instanceof ContentData) {
                    ContentData contentData = (ContentData) item;
                    if (contentData.isFooter()) {
                        GalleryActivity.showUploadDialog(GalleryActivity.this);
                    } else {
                        UserContentShowActivity.Companion.launch(GalleryActivity.this, 0,
                                CollectionsKt.arrayListOf(new ContentData[]{contentData}), false, true);
                    }
                }
            }
        });
    }

    /**
     * Creates the loading dialog with an empty message and fetches both view models from a
     * ViewModelProvider scoped to this activity, so the models outlive configuration changes.
     */
    @Override
    public void initView() {
        this.loadingDialog = AppUtils.INSTANCE.showLoadingDialog((Context) this, "");
        ViewModel viewModel = new ViewModelProvider(this).get(UploadViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProvider(this).…oadViewModel::class.java)");
        this.uploadModel = (UploadViewModel) viewModel;
        ViewModel viewModel2 = new ViewModelProvider(this).get(UserContentModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel2, "ViewModelProvider(this).…ContentModel::class.java)");
        this.contentModel = (UserContentModel) viewModel2;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    /**
     * Registers four observers tied to this activity's lifecycle: content pages, load status,
     * upload results and deleted ids. Each model field is checked first, and a null one throws
     * UninitializedPropertyAccessException, so initView has to have run before this.
     */
    @Override
    public void loadData() {
        UserContentModel userContentModel = this.contentModel;
        if (userContentModel != null) {
            userContentModel.allContents.observe(this, new Observer<List<ContentData>>() {
                @Override
                public void onChanged(List<ContentData> list) {
                    List<ContentData> list2 = list;
                    // new items go after the footer at position 0
                    if (GalleryActivity.adapterOf(GalleryActivity.this).getData().size() > 0 && list2 != null) {
                        AlbumAdapter adapter = GalleryActivity.this.getAdapter();
                        adapter.getData().addAll(1, list2);
                        adapter.notifyItemRangeInserted(1, list2.size());
                        adapter.compatibilityDataSizeChanged(list2.size());
                    }
                    // Advanced on every emission, including null lists and ones that arrive while
                    // the list is empty.
                    GalleryActivity.this.page++;
                }
            });
            BaseViewModel userContentModel2 = this.contentModel;
            if (userContentModel2 != null) {
                userContentModel2.liveData.observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer num) {
                        Integer num2 = num;
                        // Status -1 shows a network error toast and ends paging. Status 0 ends
                        // paging with no more pages. Any other value, null included, marks the
                        // current load as complete so that another page can be requested.
                        if (num2 == null || num2.intValue() != -1) {
                            if (num2 == null || num2.intValue() != 0) {
                                GalleryActivity.adapterOf(GalleryActivity.this).loadMoreComplete();
                            } else {
                                GalleryActivity.adapterOf(GalleryActivity.this).loadMoreEnd();
                            }
                        } else {
                            Logger.showToast(AppContext.getContext(), (int) R.string.network_err);
                            GalleryActivity.adapterOf(GalleryActivity.this).loadMoreEnd();
                        }
                    }
                });
                UploadViewModel uploadViewModel = this.uploadModel;
                if (uploadViewModel != null) {
                    uploadViewModel.contentData.observe(this, new Observer<ContentData>() {
                        @Override
                        public void onChanged(ContentData contentData) {
                            ContentData contentData2 = contentData;
                            // Dismisses the loading dialog, reports an upload event and shows a
                            // success bottom sheet that tvOk closes. It then places the new item
                            // right after the footer.
                            Dialog dialog = GalleryActivity.this.loadingDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            new EventTracker("pro_upload").report();
                            GalleryActivity galleryActivity = GalleryActivity.this;
                            Intrinsics.checkParameterIsNotNull(galleryActivity, "context");
                            View inflate = LayoutInflater.from(galleryActivity).inflate(R.layout.dialog_upload_suc, null);
                            DialogFactory dialogFactory = DialogFactory.instance;
                            Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
                            Dialog createBottomDialog = dialogFactory.createBottomDialog(galleryActivity, inflate, false);
                            inflate.findViewById(R.id.tvOk).setOnClickListener(new DialogCloseClick(createBottomDialog));
                            createBottomDialog.show();
                            // Skipped when the list is empty, because add at index 1 needs a list
                            // of at least one item.
                            if (GalleryActivity.this.getAdapter().getData().size() > 0) {
                                AlbumAdapter adapter = GalleryActivity.this.getAdapter();
                                adapter.getData().add(1, contentData2);
                                adapter.notifyItemInserted(1);
                                adapter.compatibilityDataSizeChanged(1);
                            }
                        }
                    });
                    UserContentModel userContentModel3 = this.contentModel;
                    if (userContentModel3 != null) {
                        userContentModel3.deletedIds.observe(this, new Observer<List<String>>() {
                            @Override
                            public void onChanged(List<String> list) {
                                List<String> list2 = list;
                                GalleryActivity galleryActivity = GalleryActivity.this;
                                // Throws if the model emits a null id list, before removeItems is
                                // reached.
                                Intrinsics.checkExpressionValueIsNotNull(list2, "it");
                                GalleryActivity.refreshContent(galleryActivity, list2);
                            }
                        });
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("contentModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("uploadModel");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("contentModel");
            throw null;
        }
    }

    /**
     * Sets the visibility flag from the event on every item with the event's id, then refreshes
     * the whole grid. The event is reported and the grid refreshed even when no item matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void privateUpdate(ContentPrivateEvent contentPrivateEvent) {
        Intrinsics.checkParameterIsNotNull(contentPrivateEvent, "event");
        new EventTracker("pro_setpriv").report();
        for (ContentData contentData : getAdapter().getData()) {
            if (Intrinsics.areEqual((Object) contentData.getItemId(), (Object) contentPrivateEvent.itemId)) {
                contentData.setVisibility(contentPrivateEvent.invisible);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Caches each view id's lookup result. A null result is stored, but it is not treated as a
     * hit, so a later call searches again.
     */
    public View findCachedView(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i2);
        this.viewCache.put(Integer.valueOf(i2), findViewById);
        return findViewById;
    }
}
