/*
 * UPI app list adapter built on BaseListAdapter. UpiClient elements become value rows showing the
 * app name and the drawable the element already holds, while any other element is a header.
 */
package pay.nativelist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;

import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.UpiClient;

import java.util.List;

public class UpiClientAdapter extends BaseListAdapter<UpiClientAdapter.UpiViewHolder, UpiClient> {


    public class UpiViewHolder extends BaseViewHolder {
        public TextView titleText;
        public ImageView iconView;

        public UpiViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.pay_tv_value);
            iconView = itemView.findViewById(ViewIds.pay_iv_icon);
        }
    }

    public UpiClientAdapter(List<UpiClient> data) {
        super(data);
    }

    @Override
    public boolean isHeader(HeaderListData headerListData) {
        // Any element that is not a UpiClient, null included, is a header.
        return !(headerListData instanceof UpiClient);
    }

    @Override
    public void bindData(UpiViewHolder viewHolder, UpiClient upiClient) {
        UpiViewHolder upiViewHolder = viewHolder;
        upiViewHolder.titleText.setText(upiClient.getName());
        // Unlike the wallet and net-banking adapters, the icon is set straight from the element,
        // with no tag and no loadIcon call, so whatever getIcon returns is shown as it is.
        upiViewHolder.iconView.setImageDrawable(upiClient.getIcon());
    }

    @Override
    public UpiViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and every value row uses the shared value layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResLayoutPanCard.nemo_pay_native_list_value_item, parent, false);
        return new UpiViewHolder(view);
    }
}
