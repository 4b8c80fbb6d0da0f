/*
 * Base for list adapters that mix header rows and value rows over one items list. Subclasses say
 * which element is a header through isHeader, and they supply the value-row holder and its binding
 * through createItemViewHolder and bindData. The base inflates and fills header rows itself.
 * getItemViewType and onBindViewHolder both ask isHeader, so its answer for an element must stay
 * the same between the two calls.
 */
package pay.nativelist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;

import com.lanreza.paysdk.pay.model.HeaderListData;

import java.util.ArrayList;
import java.util.List;

import app.common.base.util.click.CoroutineUtils;

public abstract class BaseListAdapter<VH extends BaseListAdapter.BaseViewHolder, E extends HeaderListData> extends RecyclerView.Adapter {
    /**
     * Rows in display order. Position arguments index straight into this list, so an out-of-range
     * position throws.
     */
    public List<E> items = new ArrayList<>();

    public interface OnItemClickListener<E extends HeaderListData> {
        void onItemClick(View view, E data, int position);
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.pay_tv_value);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 1 marks a header row, 2 a value row
    @Override
    public int getItemViewType(int position) {
        return isHeader(items.get(position)) ? 1 : 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gets the shared header layout. Any other type goes to the subclass, which
        // receives it unchanged.
        if (viewType == 1) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(ResLayoutPanCard.nemo_pay_naive_list_header_item, parent, false);
            return new HeaderViewHolder(headerView);
        }
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Must return true exactly for elements shown with the header layout, because it decides both
     * the view type and the holder cast in onBindViewHolder.
     */
    public abstract boolean isHeader(HeaderListData headerListData);


    /**
     * Raw-typed and left null until assigned. While it is null, taps on value rows do nothing.
     */
    public OnItemClickListener listener;

    public abstract void bindData(VH viewHolder, E e);


    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        E e = items.get(position);
        if (isHeader(e)) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.titleText.setText(e.getName());
        } else {
            // Only value rows get a click handler. A tap is dropped when no listener is set or
            // isFastClick returns true. Otherwise the listener gets the element at the position
            // captured when this row was bound.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null && !CoroutineUtils.isFastClick()) {
                    listener.onItemClick(v, items.get(position), position);
                }
            });
            // The cast holds because a non-header element has view type 2, and its holder came
            // from createItemViewHolder.
            bindData((VH) holder, e);
        }
    }

    public BaseListAdapter(List<E> data) {
        // Copies the references from data into items, so later edits to the caller's list don't
        // reach the adapter. A null list throws NullPointerException.
        items.addAll(data);
    }
}
