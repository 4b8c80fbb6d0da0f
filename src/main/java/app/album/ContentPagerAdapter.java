package app.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.ContentAttach;
import com.galbeto.ralmenix.lib_commons.model.ContentData;

import java.util.ArrayList;

import app.account.repository.AccountRepository;
import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Pages of UserContentShowActivity's ViewPager2: one full-screen page per content item, showing
 * the cover of its first attachment (the big picture when there is one) with Glide. An item
 * locked for this viewer shows as the grid shows it (UserContentAdapter): its small picture
 * blurred, the lock and the coin price; a tap on it goes to lockedClick. The list is the
 * activity's own, so items it appends show after notifyDataSetChanged.
 */
public final class ContentPagerAdapter extends RecyclerView.Adapter<ContentPagerAdapter.PageHolder> {
    private final Context context;
    private final ArrayList<ContentData> contentList;
    private final boolean canOperate;
    private final View.OnClickListener lockedClick;

    public ContentPagerAdapter(Context context, ArrayList<ContentData> contentList, boolean canOperate, View.OnClickListener lockedClick) {
        this.context = context;
        this.contentList = contentList;
        this.canOperate = canOperate;
        this.lockedClick = lockedClick;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_user_content, parent, false);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PageHolder holder = new PageHolder(page);
        holder.ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return holder;
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        ContentData contentData = contentList.get(position);
        // The grid's condition: VIP accounts see locked items unlocked.
        boolean locked = contentData.getLock() && !AccountRepository.INSTANCE.isVip();
        ArrayList<ContentAttach> attachment = contentData.getAttachment();
        String coverUrl = null;
        if (attachment != null && !attachment.isEmpty() && attachment.get(0) != null) {
            ContentAttach contentAttach = attachment.get(0);
            coverUrl = contentAttach.getImgBigUrl() != null && !locked ? contentAttach.getImgBigUrl() : contentAttach.getImgUrl();
        }
        holder.ivLock.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.tvPrice.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.tvPrice.setText(String.valueOf(contentData.getCoin()));
        holder.itemView.setOnClickListener(locked ? lockedClick : null);
        Glide.with(holder.ivCover.getContext()).load(coverUrl)
                .apply(locked ? RequestOptions.bitmapTransform(new BlurTransformation()) : new RequestOptions()).into(holder.ivCover);
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final ImageView ivLock;
        final TextView tvPrice;

        PageHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivContent);
            ivLock = itemView.findViewById(R.id.ivLock);
            tvPrice = itemView.findViewById(R.id.tvPrice);
        }
    }
}
