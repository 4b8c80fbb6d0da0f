/*
 * Binds gallery items to the item_album layout. A footer item becomes the add tile, with the other
 * three views hidden. A content item loads its first attachment's small picture through Glide,
 * center-cropped with 4dp rounded corners, and shows the play and select marks. Selection is kept
 * on the ContentData itself, so it survives rebinds and scrolling.
 */
package app.album;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.ContentAttach;
import com.galbeto.ralmenix.lib_commons.model.ContentData;

import java.util.ArrayList;

import app.util2.AppUtilsKt;

/**
 * Grid of the own gallery (GalleryActivity): the footer item shows the add tile, every other item
 * its picture with a play mark for videos and a select mark that a tap on it toggles.
 */
public final class AlbumAdapter extends BaseQuickAdapter<ContentData, BaseViewHolder> {

    public AlbumAdapter() {
        super(R.layout.item_album, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentData item) {
        ImageView ivAdd = helper.getView(R.id.ivAdd);
        ImageView ivContent = helper.getView(R.id.ivContent);
        ImageView ivPlay = helper.getView(R.id.ivPlay);
        ImageView ivSelect = helper.getView(R.id.ivSelect);
        // Both branches set every view's visibility, because a recycled holder still carries the
        // state of the item it showed before.
        if (item.isFooter()) {
            ivAdd.setVisibility(View.VISIBLE);
            ivContent.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);
            ivSelect.setVisibility(View.GONE);
            return;
        }
        ivAdd.setVisibility(View.GONE);
        ivContent.setVisibility(View.VISIBLE);
        ivSelect.setVisibility(View.VISIBLE);
        ArrayList<ContentAttach> attachment = item.getAttachment();
        // A null or empty attachment list, or a null first entry, gives a null url here instead of
        // throwing.
        String imgUrl = attachment == null || attachment.isEmpty() || attachment.get(0) == null ? null : attachment.get(0).getImgUrl();
        Glide.with(ivContent.getContext()).load(imgUrl)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtilsKt.dpToPx(ivContent.getContext(), 4.0f))))
                .into(ivContent);
        // Only the exact type "picture" hides the play mark; any other value, including null,
        // shows it.
        ivPlay.setVisibility("picture".equals(item.getAttachmentType()) ? View.GONE : View.VISIBLE);
        ivSelect.setSelected(item.isSelect());
        // The listener is set again on each bind, so it toggles the item bound now and not an
        // earlier one. It flips the flag on the data, then copies it to the tapped view.
        ivSelect.setOnClickListener(v -> {
            item.setSelect(!item.isSelect());
            v.setSelected(item.isSelect());
        });
    }
}
