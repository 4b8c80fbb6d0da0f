/*
 * Lists ConfigEntry values as single-choice rows. Each entry's enabled flag stores whether it is
 * chosen, and the adapter's selectedItem and selectedHolder point at the current choice. A click
 * clears the old choice, marks the clicked row and passes its entry to the listener. Binding
 * restores the marked look from the flag, so recycled rows show the right state.
 */
package p.a.a.h.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pay.resources.ResColor;
import app.pay.resources.ResDrawable;
import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;

import java.util.List;

import app.net.model.ConfigEntry;

public class LocationStateAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public OnLocationClickListener clickListener;
    public List<ConfigEntry> items;
    /**
     * Updated both on click and when an enabled entry is bound.
     */
    public StateViewHolder selectedHolder;
    public ConfigEntry selectedItem;

    public class StateViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelView;
        public ConfigEntry item;

        public final void markSelected() {
            // Writing the flag into the entry lets a later bind of this item show it as selected
            // again.
            item.enabled = true;
            iconView.setImageResource(ResDrawable.nemo_pay_ic_pan_card_state_selected);
            Activity activity = LocationStateAdapter.this.activity;
            if (activity != null) {
                labelView.setTextColor(activity.getResources().getColor(ResColor.pan_card_upload));
            }
        }

        public final void markUnselected() {
            item.enabled = false;
            iconView.setImageResource(ResDrawable.nemo_pay_ic_pan_card_state_unselected);
            Activity activity = LocationStateAdapter.this.activity;
            if (activity != null) {
                labelView.setTextColor(activity.getResources().getColor(ResColor.color_343434));
            }
        }

        public StateViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(ViewIds.state_location_ic);
            labelView = (TextView) view.findViewById(ViewIds.state_location_tx);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only one state can be selected at a time
                    if (outerAdapterOf().selectedItem != null) {
                        // Clears the old entry's flag directly, since its holder may since have
                        // been bound to a different item.
                        outerAdapterOf().selectedItem.enabled = false;
                    }
                    if (outerAdapterOf().selectedHolder != null) {
                        outerAdapterOf().selectedHolder.markUnselected();
                    }
                    outerAdapterOf().selectedHolder = StateViewHolder.this;
                    outerAdapterOf().selectedItem = item;
                    markSelected();
                    if (outerAdapterOf().clickListener != null) {
                        ConfigEntry clickedItem = item;
                        // The picked entry goes to the listener, which records and shows it.
                        if (clickedItem != null) {
                            outerAdapterOf().clickListener.onClick(clickedItem);
                        }
                    }
                }
            });
        }

        /**
         * Gives the anonymous click listener access to the enclosing adapter's selection fields.
         */
        final LocationStateAdapter outerAdapterOf() {
            return LocationStateAdapter.this;
        }
    }

    public LocationStateAdapter(Activity activity, List<ConfigEntry> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StateViewHolder(LayoutInflater.from(activity).inflate(ResLayoutPanCard.nemo_pay_item_pan_card_location_state, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StateViewHolder stateViewHolder = (StateViewHolder) viewHolder;
        List<ConfigEntry> list = items;
        // A position past the list end binds nothing, so the holder keeps its previous content.
        if (list != null && i < list.size()) {
            ConfigEntry configEntry = items.get(i);
            stateViewHolder.labelView.setText(configEntry.value);
            stateViewHolder.item = configEntry;
            // If several entries are enabled, the last one bound becomes selectedItem.
            if (configEntry.enabled) {
                stateViewHolder.markSelected();
                selectedItem = configEntry;
                selectedHolder = stateViewHolder;
                return;
            }
            stateViewHolder.markUnselected();
        }
    }

    @Override
    public int getItemCount() {
        List<ConfigEntry> list = items;
        // A null list shows zero rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public interface OnLocationClickListener {
        void onClick(ConfigEntry state);
    }
}
