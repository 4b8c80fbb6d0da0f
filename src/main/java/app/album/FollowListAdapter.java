package app.album;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.FollowInfo;
import com.galbeto.ralmenix.lib_commons.model.UserProperties;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import app.util2.AppUtils;

public final class FollowListAdapter extends c.f.a.c.a.b {
    public int swipeMode;

    /**
     * Only a swipeMode of 1 enables left swipe on rows; any other value disables it for every row.
     */
    public FollowListAdapter(int swipeMode) {
        super(R.layout.item_follow_list, null);
        this.swipeMode = swipeMode;
    }

    @Override
    public void a(c.f.a.c.a.e helper, Object item) {
        // Items must be FollowInfo, and any other type throws ClassCastException at this cast. A
        // null item passes the cast and leaves the row unbound.
        UserProperties properties = (FollowInfo) item;
        if (properties != null) {
            View vipBorder = null;
            EasySwipeMenuLayout swipeLayout = helper != null ? (EasySwipeMenuLayout) helper.getView(R.id.esml_follow_item) : null;
            if (swipeLayout != null) {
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
                Context context = this.q;
                String avatarUrl = properties.getAvatarUrl();
                // The border width is 0 dp, which converts to 0 px on every screen density.
                c.e.a.s.a options = new c.e.a.s.h().a(new c.e.a.o.m_2[]{new s.a.a.a.c_2((int) TypedValue.applyDimension(1, 0.0f, Resources.getSystem().getDisplayMetrics()), AppUtils.getColor2(R.color.white)), new c.e.a.o.q.c.i()});
                c.e.a.s.h requestOptions = (c.e.a.s.h) options;
                c.e.a.i requestBuilder = c.e.a.b.c(context).c();
                requestBuilder.F = avatarUrl;
                requestBuilder.J = true;
                ((c.e.a.i) requestBuilder.b(R.mipmap.avatar_default)).a(requestOptions).a(avatarView);
            }
            View view = helper != null ? helper.getView(R.id.ivSpFollow) : null;
            String specFollowStatus = properties.getSpecFollowStatus();
            // Only these two status values show the special-follow marker. Any other value,
            // including null, hides it, because equals is called on the literal.
            boolean isSpecialFollow = "->".equals(specFollowStatus) || "<>".equals(specFollowStatus);
            if (isSpecialFollow) {
                if (view != null) {
                    view.setVisibility(0);
                }
            } else if (view != null) {
                view.setVisibility(8);
            }
            if (helper != null) {
                vipBorder = helper.getView(R.id.ivVipBorder);
            }
            // Both branches set visibility, so the VIP border always matches the user currently
            // bound to the row.
            if (properties.isVip()) {
                if (vipBorder != null) {
                    vipBorder.setVisibility(0);
                }
            } else if (vipBorder != null) {
                vipBorder.setVisibility(8);
            }
            if (helper != null) {
                helper.a(new int[]{R.id.iv_head_portrait, R.id.btn_remove_follow, R.id.iv_chat, R.id.iv_video});
            }
        }
    }
}
