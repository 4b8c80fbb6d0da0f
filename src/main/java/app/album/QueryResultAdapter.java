/*
 * Binds search-result rows from UserInfo: avatar through ImageLoader, an online or offline dot
 * background, nickname, styled age, address and a uid label. A null item or holder leaves the
 * recycled row unchanged.
 */
package app.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import app.cache.ImageLoader;
import app.util2.AppUtilsKt;

public final class QueryResultAdapter extends BaseQuickAdapter {
    public QueryResultAdapter() {
        super(R.layout.item_query_result, null);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        UserInfo userInfo = (UserInfo) item;
        if (userInfo != null && helper != null) {
            ImageView imageView = helper.getView(R.id.ivAvatar);
            ImageLoader imageLoader = ImageLoader.INSTANCE;
            Context context = this.mContext;
            imageLoader.load(context, imageView, userInfo.getAvatarUrl(), 0.0f, 0);
            View view = helper.getView(R.id.vOnlineStatus);
            boolean isUserOnline = userInfo.isUserOnline();
            // The dot's background comes from one of two shape drawables. If the lookup returns
            // null, the view keeps its previous background.
            if (isUserOnline) {
                Drawable drawable = AppUtilsKt.getDrawable2(R.drawable.shape_query_online);
                if (drawable != null) {
                    view.setBackground(drawable);
                }
            } else {
                Drawable drawable = AppUtilsKt.getDrawable2(R.drawable.shape_query_offline);
                if (drawable != null) {
                    view.setBackground(drawable);
                }
            }
            helper.setText(R.id.tvName, userInfo.getNickName());
            TextView textView = helper.getView(R.id.tvAge);
            // The age style is applied before the number is written into the same view.
            AppUtilsKt.setAgeTextStyle(userInfo, textView);
            textView.setText(String.valueOf(userInfo.getAge()));
            helper.setText(R.id.tvLocation, userInfo.getAddress());
            // For example, uid "12345" becomes "ID:12345", and a null uid is appended as
            // "ID:null".
            StringBuilder sb = new StringBuilder();
            sb.append("ID:");
            sb.append(userInfo.getUid());
            helper.setText(R.id.tvUid, sb.toString());
        }
    }
}
