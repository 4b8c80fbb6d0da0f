/*
 * Lists country dialing areas as rows showing a name and a code. The base adapter creates each
 * AreaViewHolder and calls onBindItem, which stores the bound country on the holder. A tap on a
 * row reads that stored country and passes it to selectListener, which the owner sets after
 * construction.
 */
package c.h.a.phonearea;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.login.module.R;
import c.h.a.api.ConfigResponse;
import c.h.a.core.adapter.BaseRecyclerAdapter;

import java.util.List;

public class PhoneAreaAdapter extends BaseRecyclerAdapter {
    public AreaSelectListener selectListener;

    /**
     * Hears which country row was tapped (LoginActivity applies it).
     */
    public interface AreaSelectListener {
        void onSelected(ConfigResponse.Country code);
    }

    public PhoneAreaAdapter(Context context, List areas) {
        super(context, areas);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        // The casts assume the base adapter's holders and a list of ConfigResponse.Country; the
        // 1-based position is not used.
        AreaViewHolder areaVH = (AreaViewHolder) viewHolder;
        ConfigResponse.Country selectedItem = (ConfigResponse.Country) item;
        // A null country leaves the holder's previous text and stored selection unchanged.
        if (areaVH != null && selectedItem != null) {
            areaVH.selectedItem = selectedItem;
            areaVH.countView.setText(selectedItem.name);
            areaVH.codeView.setText(selectedItem.mcc);
        }
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder {

        public ConfigResponse.Country selectedItem;

        public TextView countView;

        public TextView codeView;

        public AreaViewHolder(View view) {
            super(view);
            countView = view.findViewById(R.id.phone_area_count);
            codeView = view.findViewById(R.id.phone_area_code);
            TextView imgCountry = view.findViewById(R.id.phone_area_count_img);

            // The listener is looked up at click time, so setting selectListener after rows exist
            // still works; with none set, the tap is ignored. A holder clicked before any binding
            // reports null.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AreaSelectListener listener = adapter().selectListener;
                    if (listener != null) {
                        listener.onSelected(AreaViewHolder.this.selectedItem);
                    }
                }
            });
        }

        /**
         * Gives the anonymous click listener access to the enclosing adapter.
         */
        final PhoneAreaAdapter adapter() {
            return PhoneAreaAdapter.this;
        }
    }
}
