/*
 * Card list adapter built on BaseListAdapter. Card elements become value rows using the shared
 * value layout, and each row shows either an add-card entry or a saved card.
 */
package pay.nativelist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.paysdk.resources.DrawableIds;
import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;

import com.lanreza.paysdk.pay.model.Card;
import com.lanreza.paysdk.pay.model.HeaderListData;

import java.util.List;

public class CardAdapter extends BaseListAdapter<CardAdapter.CardViewHolder, Card> {


    public class CardViewHolder extends BaseViewHolder {

        public TextView titleText;
        public ImageView iconView;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.pay_tv_value);
            iconView = itemView.findViewById(ViewIds.pay_iv_icon);
        }
    }

    public CardAdapter(List<Card> data) {
        super(data);
    }

    @Override
    public boolean isHeader(HeaderListData headerListData) {
        // Every element that is not a Card, null included, counts as a header and gets the header
        // layout.
        return !(headerListData instanceof Card);
    }

    @Override
    public void bindData(CardViewHolder viewHolder, Card card) {
        CardViewHolder cardViewHolder = viewHolder;
        // An add-card entry shows its name with the add-card icon. Any other card shows
        // getMaskedCard's text with the generic card icon.
        if (card.isAddCard()) {
            cardViewHolder.titleText.setText(card.getName());
            cardViewHolder.iconView.setImageResource(DrawableIds.nemo_pay_ic_pay_native_add_card);
        } else {
            cardViewHolder.titleText.setText(card.getMaskedCard());
            cardViewHolder.iconView.setImageResource(DrawableIds.nemo_pay_ic_pay_native_card);
        }
    }


    @Override
    public CardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every value row uses the same layout, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResLayoutPanCard.nemo_pay_native_list_value_item, parent, false);
        return new CardViewHolder(view);
    }
}
