/*
 * Binds each follow-list row from a FollowInfo item: name and address text, a circle-cropped
 * avatar loaded through Glide with a default placeholder, the special-follow and VIP-border
 * badges, and whether the row can be swiped left to open its menu. The swipe mode given at
 * construction decides that swipe for every row, and only the value 1 enables it. Clicks on the
 * avatar, remove, chat and video views are registered on the holder, so the adapter's child-click
 * listener receives them. A null item or holder leaves the recycled row as it was last bound.
 */
package app.album;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.FollowInfo;
import com.galbeto.ralmenix.lib_commons.model.UserProperties;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import app.util2.AppUtilsKt;
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

public final class FollowListAdapter extends BaseQuickAdapter {
    /**
     * Public and mutable, and read on every bind, so a new value reaches only rows bound after the
     * change. Only 1 allows left swipe; any other value disables it.
     */
    public int swipeMode;

    public FollowListAdapter(int swipeMode) {
        // Starts with no data and inflates item_follow_list for every row; items are supplied to
        // the adapter later.
        super(R.layout.item_follow_list, null);
        this.swipeMode = swipeMode;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Items must be FollowInfo; any other type throws ClassCastException here, before the null
        // check.
        UserProperties properties = (FollowInfo) item;
        if (properties != null) {
            View vipBorder = null;
            EasySwipeMenuLayout swipeLayout = helper != null ? (EasySwipeMenuLayout) helper.getView(R.id.esml_follow_item) : null;
            if (swipeLayout != null) {
                // Set on each bind because a recycled swipe layout would otherwise keep whatever
                // state it had before.
                swipeLayout.setCanLeftSwipe(this.swipeMode == 1);
            }
            if (helper != null) {
                helper.setText(R.id.tv_user_name, properties.getDisplayName());
            }
            if (helper != null) {
                helper.setText(R.id.tv_user_location, properties.getAddress());
            }
            ImageView avatarView = helper != null ? (ImageView) helper.getView(R.id.iv_head_portrait) : null;
            if (avatarView != null) {
                Context context = this.mContext;
                String avatarUrl = properties.getAvatarUrl();
                // The border width is 0 dp converted to pixels with the system display metrics
                // (unit 1 is dip), so the circle crop draws a zero-width white border. CenterCrop
                // follows the circle crop in the array order.
                BaseRequestOptions options = new RequestOptions().transform(new Transformation[]{new CropCircleWithBorderTransformation((int) TypedValue.applyDimension(1, 0.0f, Resources.getSystem().getDisplayMetrics()), AppUtilsKt.getColor2(R.color.white)), new CenterCrop()});
                RequestOptions requestOptions = (RequestOptions) options;
                RequestBuilder requestBuilder = Glide.with(context).asDrawable();
                requestBuilder = requestBuilder.load(avatarUrl);
                ((RequestBuilder) requestBuilder.placeholder(R.mipmap.avatar_default)).apply(requestOptions).into(avatarView);
            }
            View view = helper != null ? helper.getView(R.id.ivSpFollow) : null;
            String specFollowStatus = properties.getSpecFollowStatus();
            // The badge shows only for a status exactly equal to "->" or "<>"; any other value,
            // including null, hides it.
            boolean isSpecialFollow = "->".equals(specFollowStatus) || "<>".equals(specFollowStatus);
            if (isSpecialFollow) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            } else if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (helper != null) {
                vipBorder = helper.getView(R.id.ivVipBorder);
            }
            // Both branches set visibility so a recycled row cannot keep a VIP border from the
            // previous user.
            if (properties.isVip_2()) {
                if (vipBorder != null) {
                    vipBorder.setVisibility(View.VISIBLE);
                }
            } else if (vipBorder != null) {
                vipBorder.setVisibility(View.GONE);
            }
            if (helper != null) {
                // These ids are routed to the child-click listener, not to the row's item click.
                helper.addOnClickListener(new int[]{R.id.iv_head_portrait, R.id.btn_remove_follow, R.id.iv_chat, R.id.iv_video});
            }
        }
    }
}
