package app.album;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galbeto.ralmenix.lib_commons.model.ContentAttach;
import com.galbeto.ralmenix.lib_commons.model.ContentData;

import java.util.ArrayList;

/**
 * Pages of UserContentShowActivity's ViewPager2: one full-screen page per content item, showing
 * the cover of its first attachment (the big picture when there is one) with Glide. The list is
 * the activity's own, so items it appends show after notifyDataSetChanged.
 */
public final class ContentPagerAdapter extends RecyclerView.Adapter<ContentPagerAdapter.PageHolder> {
    private final Context context;
    private final ArrayList<ContentData> contentList;
    private final boolean canOperate;

    public ContentPagerAdapter(Context context, ArrayList<ContentData> contentList, boolean canOperate) {
        this.context = context;
        this.contentList = contentList;
        this.canOperate = canOperate;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new PageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        ContentData contentData = contentList.get(position);
        ArrayList<ContentAttach> attachment = contentData.getAttachment();
        String coverUrl = null;
        if (attachment != null && !attachment.isEmpty() && attachment.get(0) != null) {
            ContentAttach contentAttach = attachment.get(0);
            coverUrl = contentAttach.getImgBigUrl() != null ? contentAttach.getImgBigUrl() : contentAttach.getImgUrl();
        }
        Glide.with(holder.ivCover.getContext()).load(coverUrl).into(holder.ivCover);
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;

        PageHolder(ImageView itemView) {
            super(itemView);
            ivCover = itemView;
        }
    }
}
