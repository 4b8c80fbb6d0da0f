/*
 * Binds "me" menu rows from MeItem: a red dot shown only when flagged, an icon loaded by Glide
 * from a drawable resource id, and a title from a string resource id. Views are looked up by
 * ViewIds on itemView on every bind rather than through the holder's cache.
 */
package app.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.MeItem;

import app.ralmenix.ViewIds;

public final class MeItemAdapter extends BaseQuickAdapter {
    public MeItemAdapter() {
        super(R.layout.item_me_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        MeItem meItem = (MeItem) item;
        if (meItem != null && helper != null) {
            View itemView = helper.itemView;
            if (itemView != null) {
                // Both branches set visibility because a recycled row would otherwise keep the
                // previous item's dot.
                if (meItem.isShowRed()) {
                    View redDot = itemView.findViewById(ViewIds.vRed);
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    View redDot = itemView.findViewById(ViewIds.vRed);
                    redDot.setVisibility(View.GONE);
                }
                // Boxing the id as Integer makes Glide load it as a resource; the int passed to
                // setText below is read as a string resource id.
                Glide.with(itemView.getContext()).load(Integer.valueOf(meItem.getPicResId())).into((ImageView) itemView.findViewById(ViewIds.ivPic));
                ((TextView) itemView.findViewById(ViewIds.tvTitle)).setText(meItem.getTitleResId());
            }
        }
    }
}
