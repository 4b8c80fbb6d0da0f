/*
 * Binds items to item_block_list rows, casting each one to BlockInfo: name, address and a
 * circle-cropped avatar. The unblock view is registered as a child click, so the activity's item
 * child click listener handles the unblock through this adapter.
 */
package app.album;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.BlockInfo;

/**
 * Rows of the block list: avatar, name, place and an unblock button, which reaches the activity
 * as an item child click.
 */
public final class BlockListAdapter extends BaseQuickAdapter {

    public BlockListAdapter() {
        super(R.layout.item_block_list, null);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        BlockInfo info = (BlockInfo) item;
        // A null holder or item returns early and leaves the row's views as they were.
        if (helper == null || info == null) {
            return;
        }
        helper.setText(R.id.tv_user_name, info.getDisplayName());
        helper.setText(R.id.tv_user_location, info.getAddress());
        helper.addOnClickListener(R.id.tv_unblock);
        ImageView avatarView = helper.getView(R.id.iv_head_portrait);
        // avatar_default shows until Glide has loaded the avatar.
        Glide.with(this.mContext).load(info.getAvatarUrl()).placeholder(R.mipmap.avatar_default)
                .apply(RequestOptions.circleCropTransform()).into(avatarView);
    }
}
