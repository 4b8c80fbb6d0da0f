/*
 * Base adapter that copies a supplied list into its own items list and binds each row through the
 * abstract onBindItem. View creation always inflates the phone-area row layout and builds the
 * holder through PhoneAreaAdapter, so only that subclass can create views.
 */
package c.h.a.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.login.module.R;
import c.h.a.phonearea.PhoneAreaAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public List<T> items;

    public Context context;

    public abstract void onBindItem(VH vh, T model, int position);

    public BaseRecyclerAdapter(Context context, List<T> list) {
        super();
        // items has no initializer, so it is always null here and a fresh list is made. Because
        // the entries are copied, later additions to or removals from the caller's list do not
        // reach the adapter.
        if (items == null) {
            items = new ArrayList<>();
        }

        items.clear();
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        T item = null;
        if (items == null) {
            // onBindItem receives a 1-based position, so row 0 is passed as 1.
            onBindItem(viewHolder, null, position + 1);
        } else {
            int index = position;
            // An out-of-range position binds a null model instead of throwing.
            if (items != null && index < items.size()) {
                item = items.get(index);
            }
            onBindItem(viewHolder, item, position + 1);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.login_item_phone_area, parent, false);
        // Every item view is a phone area row.
        PhoneAreaAdapter adapter = (PhoneAreaAdapter) this;
        // Creating the inner holder class needs an enclosing PhoneAreaAdapter instance, hence the
        // cast of this.
        return (VH) adapter.new AreaViewHolder(view);
    }
}
