/*
 * Wallet list adapter built on BaseListAdapter. Wallets elements become value rows with a name and
 * an icon passed through Crypto.loadIcon, and any other element is a header. It binds the same way
 * NetBankingAdapter does, except for the element type and the drawable id.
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
import com.lanreza.paysdk.pay.model.Wallets;

import java.util.List;

import pay.sdk.core.util.Crypto;

public class WalletsAdapter extends BaseListAdapter<WalletsAdapter.WalletViewHolder, Wallets> {

    public class WalletViewHolder extends BaseViewHolder {

        public TextView nameText;
        public ImageView iconView;

        public WalletViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ViewIds.pay_tv_value);
            iconView = itemView.findViewById(ViewIds.pay_iv_icon);
        }
    }

    public WalletsAdapter(Context context, List<Wallets> data) {
        super(data);
        float width = context.getResources().getDimension(DimenIds.pay_native_list_icon_width);
    }

    @Override
    public boolean isHeader(HeaderListData headerListData) {
        // Elements that are not Wallets, null included, are headers.
        return !(headerListData instanceof Wallets);
    }

    @Override
    public void bindData(WalletViewHolder viewHolder, Wallets wallets) {
        WalletViewHolder walletViewHolder = viewHolder;
        // The wallet code is written to the icon tag on every bind, before loadIcon, so a recycled
        // icon view carries the code of the row it now shows.
        walletViewHolder.iconView.setTag(ViewIds.tag_list_icon, wallets.getCode());
        // Uses the same wallets drawable id that PayNativeListAdapter passes for rows that have no
        // ready drawable.
        Crypto.loadIcon(walletViewHolder.iconView, wallets.getIcon(), DrawableIds.nemo_pay_ic_pay_native_wallets);
        walletViewHolder.nameText.setText(wallets.getName());
    }


    @Override
    public WalletViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and every value row uses the shared value layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResLayoutPanCard.nemo_pay_native_list_value_item, parent, false);
        return new WalletViewHolder(view);
    }


}
