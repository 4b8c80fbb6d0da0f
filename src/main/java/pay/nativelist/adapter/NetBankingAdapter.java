/*
 * Net-banking list adapter built on BaseListAdapter. NetBanking elements become value rows showing
 * the bank name and an icon passed through Crypto.loadIcon, and any other element is a header.
 */
package pay.nativelist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.paysdk.resources.DimenIds;
import app.paysdk.resources.DrawableIds;
import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;

import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.NetBanking;

import java.util.List;

import pay.sdk.core.util.Crypto;

public class NetBankingAdapter extends
        BaseListAdapter<NetBankingAdapter.NetBankingViewHolder, NetBanking> {


    public class NetBankingViewHolder extends BaseViewHolder {

        public TextView nameText;
        public ImageView iconView;

        public NetBankingViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ViewIds.pay_tv_value);
            iconView = itemView.findViewById(ViewIds.pay_iv_icon);
        }
    }


    public NetBankingAdapter(Context context, List<NetBanking> data) {
        super(data);
        float width = context.getResources().getDimension(DimenIds.pay_native_list_icon_width);
    }

    @Override
    public boolean isHeader(HeaderListData headerListData) {
        // Elements that are not NetBanking, null included, are treated as headers.
        return !(headerListData instanceof NetBanking);
    }

    @Override
    public void bindData(NetBankingViewHolder viewHolder, NetBanking netBanking) {
        NetBankingViewHolder netBankingViewHolder = viewHolder;
        // The bank code goes into the icon view's tag under tag_list_icon before loadIcon runs.
        // Holders are recycled, so setting it on every bind keeps the tag matching the row now
        // shown.
        netBankingViewHolder.iconView.setTag(ViewIds.tag_list_icon, netBanking.getCode());
        // getIcon's value is handed to loadIcon together with the net-banking drawable id.
        Crypto.loadIcon(netBankingViewHolder.iconView, netBanking.getIcon(),
                DrawableIds.nemo_pay_ic_pay_native_net_banking);
        netBankingViewHolder.nameText.setText(netBanking.getName());
    }

    @Override
    public NetBankingViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Same value layout as the other list adapters, and viewType is ignored.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResLayoutPanCard.nemo_pay_native_list_value_item, parent, false);
        return new NetBankingViewHolder(view);
    }


}
