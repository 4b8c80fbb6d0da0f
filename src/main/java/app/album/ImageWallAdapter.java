/*
 * Binds image-wall cards from UserInfo: country, purpose, name with an optional VIP icon, age,
 * coin count for anchor users, online status and a rounded cover image. Each bind marks the user's
 * uid as false in the static uidStatus map, and the ImageWallCallback handed to ImageLoader sets
 * it to true and posts PicLoadSucEvent when the load completes. Because the map is static, it is
 * shared by every adapter instance.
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
import com.galbeto.ralmenix.lib_commons.model.RecoCover;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.HashMap;

import app.cache.ImageLoader;
import app.util2.AppUtils;
import app.util2.AppUtilsKt;

public final class ImageWallAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public static final ImageWallAdapter instance = null;
    /**
     * Keyed by uid: false once the card is bound, true after its image load completes. Entries are
     * never removed here, so one entry remains for each distinct uid bound, and a rebind resets a
     * loaded uid to false.
     */
    public static final HashMap<String, Boolean> uidStatus = new HashMap<>();

    public ImageWallAdapter() {
        super(R.layout.item_image_wall, null);
    }

    @Override
    public void convert(BaseViewHolder helper, UserInfo item) {
        UserInfo userInfo = (UserInfo) item;
        if (userInfo != null) {
            String uid = userInfo.getUid();
            if (uid != null) {
                // Marked false before the load starts, so the callback's true always arrives after
                // it.
                uidStatus.put(uid, false);
            }
            if (helper != null) {
                TextView tvLocation = helper.getView(R.id.tvLocation);
                CharSequence country = userInfo.getCountry();
                // A null or empty country makes the view INVISIBLE rather than GONE, so the row
                // keeps its space.
                if (country == null || country.length() == 0) {
                    tvLocation.setVisibility(View.INVISIBLE);
                } else {
                    tvLocation.setVisibility(View.VISIBLE);
                    tvLocation.setText(userInfo.getCountry());
                }
                helper.setText(R.id.tvPurpose, userInfo.getPurpose());
                View view = helper.getView(R.id.tvPurpose);
                // The plain text is set first. setPurposeText then receives the same view and
                // value and may restyle or replace that text.
                AppUtils.INSTANCE.setPurposeText((TextView) view, userInfo.getPurpose());
                TextView tvName = helper.getView(R.id.tvName);
                tvName.setText(userInfo.getDisplayName());
                if (userInfo.isVip_2()) {
                    Drawable vipDrawable = AppUtilsKt.getDrawable2(R.mipmap.ic_user_vip);
                    if (vipDrawable != null) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(vipDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
                    }
                } else {
                    // Cleared for non-VIP users because a recycled name view would otherwise keep
                    // the VIP icon.
                    tvName.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                }
                helper.setText(R.id.tvName, userInfo.getDisplayName());
                TextView tvAge = helper.getView(R.id.tvAge);
                AppUtilsKt.setAgeTextStyle(userInfo, tvAge);
                tvAge.setText(String.valueOf(userInfo.getAge()));
                int coins = userInfo.getCoins();
                // Coin views change only for anchor users; for other users they keep their layout
                // state. For example, 25 coins shows both views with "25", while 0 or fewer hides
                // both.
                if (AppUtilsKt.isCurrentUserAnchor()) {
                    TextView tvCoins = helper.getView(R.id.tvCoins);
                    ImageView ivCoin = helper.getView(R.id.ivCoin);
                    if (coins > 0) {
                        tvCoins.setVisibility(View.VISIBLE);
                        ivCoin.setVisibility(View.VISIBLE);
                        tvCoins.setText(String.valueOf(coins));
                    } else {
                        tvCoins.setVisibility(View.GONE);
                        ivCoin.setVisibility(View.GONE);
                    }
                }
                ImageView ivAvatar = helper.getView(R.id.ivAvatar);
                RecoCover recoCover = userInfo.getRecoCover();
                // The recommended cover URL is preferred. The avatar URL is used when there is no
                // cover or the cover has no URL.
                String url = recoCover != null ? recoCover.getUrl() : null;
                if (url == null) {
                    url = userInfo.getAvatarUrl();
                }
                ImageLoader imageLoader = ImageLoader.INSTANCE;
                Context context = this.mContext;
                ImageLoader.LoadCallback callback = new ImageWallCallback(this, userInfo, helper);
                // 10.0f is passed as the corner radius. The callback captures this user so
                // completion marks the right uid.
                imageLoader.loadRoundedImage(context, ivAvatar, url, Float.valueOf(10.0f), null, callback);
                TextView tvOnlineStatus = helper.getView(R.id.tvOnlineStatus);
                AppUtils.INSTANCE.setOnlineStatus(tvOnlineStatus, userInfo.isUserOnline());
            }
        }
    }
}
