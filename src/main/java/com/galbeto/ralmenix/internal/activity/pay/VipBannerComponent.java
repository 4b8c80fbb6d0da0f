/*
 * Lifecycle observer that builds the VIP banner carousel on VipPayActivity when that activity
 * reaches ON_CREATE. It fills a ViewPager2 with five fixed pages of image, title and description
 * resources. It clips the pager to an outline and links page changes to the radio-group indicator.
 * It then starts an auto-scroll coroutine in the activity's lifecycle scope. The component keeps
 * no state beyond the activity it was built with.
 */
package com.galbeto.ralmenix.internal.activity.pay;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager2.widget.ViewPager2;

import app.client.core.feature.page.pay.BannerOutlineProvider;
import app.login.banner.VipBannerAutoScrollKt;
import app.login.banner.VipPageIndicatorListener;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;

import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@Metadata
public final class VipBannerComponent implements LifecycleObserver {
    /**
     * All views are looked up through this activity's view cache, so its layout must already be
     * set when onCreate runs.
     */
    public final VipPayActivity activity;

    /**
     * Value type of three resource ids, one each for the image, title and description. Equality
     * and hashing use all three.
     */
    public static final class BannerData {
        public final int desSourceId;
        public final int picSourceId;
        public final int titleSourceId;

        public BannerData(int i, int i2, int i3) {
            this.picSourceId = i;
            this.titleSourceId = i2;
            this.desSourceId = i3;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof BannerData) {
                    BannerData bannerData = (BannerData) obj;
                    if (this.picSourceId == bannerData.picSourceId) {
                        if (this.titleSourceId == bannerData.titleSourceId) {
                            if (this.desSourceId == bannerData.desSourceId) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Mixes the ids with multiplier 31, e.g. ids 1, 2, 3 give (1*31+2)*31+3 = 1026.
            return (((this.picSourceId * 31) + this.titleSourceId) * 31) + this.desSourceId;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BannerData(picSourceId=");
            sb.append(this.picSourceId);
            sb.append(", titleSourceId=");
            sb.append(this.titleSourceId);
            sb.append(", desSourceId=");
            sb.append(this.desSourceId);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class VipBannerAdapter extends BaseQuickAdapter {
        public VipBannerAdapter() {
            super(R.layout.item_vip_banner, null);
        }

        @Override
        public void convert(BaseViewHolder eVar, Object obj) {
            // A null item or holder leaves the page unbound.
            BannerData bannerData = (BannerData) obj;
            if (bannerData != null && eVar != null) {
                ((TextView) eVar.getView(R.id.tvTitle)).setText(bannerData.titleSourceId);
                ((TextView) eVar.getView(R.id.tvDes)).setText(bannerData.desSourceId);
                ImageView imageView = eVar.getView(R.id.ivBanner);
                Intrinsics.checkNotNullExpressionValue(eVar.itemView, "helper.itemView");
                // Glide loads the image by its drawable resource id, using the item view's
                // context.
                Glide.with(eVar.itemView.getContext()).load(Integer.valueOf(bannerData.picSourceId)).into(imageView);
            }
        }
    }

    public VipBannerComponent(VipPayActivity vipPayActivity) {
        Intrinsics.checkNotNullParameter(vipPayActivity, "activity");
        this.activity = vipPayActivity;
    }

    /**
     * Runs only if this component is registered as an observer of the activity's lifecycle, and
     * then once, at ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        VipPayActivity vipPayActivity = this.activity;
        VipBannerAdapter vipBannerAdapter = new VipBannerAdapter();
        ((RadioGroup) vipPayActivity.findViewCached(R.id.rgIndicator)).check(R.id.rbIndicator1);
        // Five pages in a fixed order. Their resources differ only in suffix 1 to 5.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BannerData(R.mipmap.ic_pay_vip_bg1, R.string.vip_pay_title1, R.string.vip_pay_des1));
        arrayList.add(new BannerData(R.mipmap.ic_pay_vip_bg2, R.string.vip_pay_title2, R.string.vip_pay_des2));
        arrayList.add(new BannerData(R.mipmap.ic_pay_vip_bg3, R.string.vip_pay_title3, R.string.vip_pay_des3));
        arrayList.add(new BannerData(R.mipmap.ic_pay_vip_bg4, R.string.vip_pay_title4, R.string.vip_pay_des4));
        arrayList.add(new BannerData(R.mipmap.ic_pay_vip_bg5, R.string.vip_pay_title5, R.string.vip_pay_des5));
        vipBannerAdapter.setNewData(arrayList);
        ViewPager2 viewPager2 = (ViewPager2) vipPayActivity.findViewCached(R.id.vpBanner);
        Intrinsics.checkNotNullExpressionValue(viewPager2, "vpBanner");
        viewPager2.setAdapter(vipBannerAdapter);
        ViewPager2 viewPager22 = (ViewPager2) vipPayActivity.findViewCached(R.id.vpBanner);
        Intrinsics.checkNotNullExpressionValue(viewPager22, "vpBanner");
        // The pager is clipped to the outline from BannerOutlineProvider, so pages are drawn
        // inside that shape.
        viewPager22.setOutlineProvider(new BannerOutlineProvider());
        ViewPager2 viewPager23 = (ViewPager2) vipPayActivity.findViewCached(R.id.vpBanner);
        Intrinsics.checkNotNullExpressionValue(viewPager23, "vpBanner");
        viewPager23.setClipToOutline(true);
        ViewPager2 viewPager24 = (ViewPager2) vipPayActivity.findViewCached(R.id.vpBanner);
        VipPageIndicatorListener indicatorListener = new VipPageIndicatorListener(vipPayActivity);
        // Page changes are passed to VipPageIndicatorListener for the activity.
        viewPager24.registerOnPageChangeCallback(indicatorListener);
        // Auto-scroll runs in the activity's lifecycleScope, so it is cancelled when that
        // lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(vipPayActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> VipBannerAutoScrollKt.vipBannerAutoScroll(vipPayActivity, continuation));
    }
}
