package app.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.DateUtils;
import app.util2.AppUtilsKt;

/**
 * Rows of the chat list: avatar, name (the contact id while the user is not cached), last message,
 * time (hour and minute today, the date before) and unread count. The content, avatar and the two
 * swipe-menu buttons report to the item child click listener.
 */
public final class RecentContactAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public RecentContactAdapter(List<RecentContact> data) {
        super(R.layout.item_recent_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentContact item) {
        UserInfo userInfo = AppUtilsKt.getUserInfo(item);
        helper.setText(R.id.tvName, userInfo != null ? userInfo.getDisplayName() : item.getContactId());
        // The app's registered digest (DigestCustomization) words images, calls and other attachments.
        RecentCustomization digest = NimUIKitImpl.getRecentCustomization();
        helper.setText(R.id.tvMessage, digest != null ? digest.getDefaultDigest(item) : item.getContent());
        Date time = new Date(item.getTime());
        boolean today = DateUtils.isSameDay(System.currentTimeMillis(), item.getTime());
        helper.setText(R.id.tvTime, today ? timeFormat.format(time) : DateUtils.dayFormat.format(time));
        TextView badge = helper.getView(R.id.tvBadge);
        int unread = item.getUnreadCount();
        if (unread > 0) {
            badge.setText(unread > 99 ? "99" : String.valueOf(unread));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.INVISIBLE);
        }
        AppUtilsKt.loadAvatar((ImageView) helper.getView(R.id.ivHead), userInfo);
        helper.addOnClickListener(R.id.clContent, R.id.ivHead, R.id.btnReadItem, R.id.btnRemoveItem);
    }
}
