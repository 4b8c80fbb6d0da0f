/*
 * Binds content tiles from ContentData: the first attachment's image is loaded with Glide,
 * center-cropped and rounded by 4 dp. Locked content seen by a non-VIP account is blurred and
 * shows a lock icon and coin price, which are hidden otherwise. A play icon marks non-picture
 * content that is viewable. A row with no image URL has its image cleared and every overlay
 * hidden, so a recycled tile shows nothing from its previous item.
 */
package app.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.ContentAttach;
import com.galbeto.ralmenix.lib_commons.model.ContentData;

import java.util.ArrayList;

import app.account.repository.AccountRepository;
import app.util2.AppUtilsKt;
import jp.wasabeef.glide.transformations.BlurTransformation;

public final class UserContentAdapter extends BaseQuickAdapter {
    public UserContentAdapter() {
        super(R.layout.item_user_content, null);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        ContentAttach contentAttach;
        ContentData contentData = (ContentData) item;
        if (contentData != null && helper != null) {
            ArrayList<ContentAttach> attachment = contentData.getAttachment();
            String imgUrl = null;
            // Only the first attachment supplies the image. A null or empty list or a null first
            // entry leaves imgUrl null.
            if (!(attachment == null || attachment.isEmpty() || (contentAttach = attachment.get(0)) == null)) {
                imgUrl = contentAttach.getImgUrl();
            }
            // Without an image URL, the image is cleared and the overlays are hidden.
            if (imgUrl != null) {
                ImageView ivContent = helper.getView(R.id.ivContent);
                ImageView ivLock = helper.getView(R.id.ivLock);
                TextView tvPrice = helper.getView(R.id.tvPrice);
                RequestOptions transform;
                // VIP status is read from AccountRepository on each bind, so a change only shows
                // after the row is rebound.
                if (contentData.getLock() && !AccountRepository.INSTANCE.isVip()) {
                    ivLock.setVisibility(View.VISIBLE);
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText(String.valueOf(contentData.getCoin()));
                    BaseRequestOptions<RequestOptions> options = new RequestOptions();
                    // Blur runs first, then CenterCrop and RoundedCorners, so the corners are
                    // rounded on the already blurred image. The 4 dp radius is converted with the
                    // image view's context.
                    transform = options.transform(new Transformation[]{new BlurTransformation(), new CenterCrop(), new RoundedCorners(AppUtilsKt.dpToPx(ivContent.getContext(), 4.0f))});
                } else {
                    ivLock.setVisibility(View.GONE);
                    tvPrice.setVisibility(View.GONE);
                    BaseRequestOptions<RequestOptions> options = new RequestOptions();
                    transform = options.transform(new Transformation[]{new CenterCrop(), new RoundedCorners(AppUtilsKt.dpToPx(ivContent.getContext(), 4.0f))});
                }
                RequestBuilder requestBuilder = Glide.with(ivContent.getContext()).asDrawable();
                requestBuilder = requestBuilder.load(imgUrl);
                requestBuilder.apply(transform).into(ivContent);
                ImageView ivPlay = helper.getView(R.id.ivPlay);
                // Play shows when the attachment type is not exactly "picture" (null counts as
                // not) and the content is unlocked or the user is VIP. A locked video for a
                // non-VIP user therefore shows lock and price but no play icon.
                if (!"picture".equals(contentData.getAttachmentType()) && (!contentData.getLock() || AccountRepository.INSTANCE.isVip())) {
                    ivPlay.setVisibility(View.VISIBLE);
                } else {
                    ivPlay.setVisibility(View.GONE);
                }
            } else {
                ImageView ivContent = helper.getView(R.id.ivContent);
                // Clearing cancels any pending request for this recycled view, so an earlier
                // item's image cannot arrive later and fill it.
                Glide.with(ivContent.getContext()).clear(ivContent);
                helper.getView(R.id.ivLock).setVisibility(View.GONE);
                helper.getView(R.id.tvPrice).setVisibility(View.GONE);
                helper.getView(R.id.ivPlay).setVisibility(View.GONE);
            }
        }
    }
}
