// Stand-in for the NetEase NIM UIKit common library, written from the app's calls.
package com.netease.nim.base.common.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items of several view types that can fetch older items:
 * when the first item is bound and fetching is on, the fetch-more listener is asked (once until
 * {@link #fetchMoreComplete} answers) for the items before it.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Asked for the items that come before the current first one. */
    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    protected final RecyclerView recyclerView;
    private final List<T> data = new ArrayList<>();
    private RequestFetchMoreListener fetchMoreListener;
    private boolean fetchMoreEnabled;
    private boolean fetching;

    protected BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** The live item list; call a notify method after changing it. */
    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Replaces all items. */
    public void setNewData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Turns fetching on with this listener, or off with null. */
    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        fetchMoreListener = listener;
        fetchMoreEnabled = listener != null;
        fetching = false;
    }

    /**
     * Puts the fetched items before the current ones. With {@code hasMore} false (or nothing
     * fetched) fetching stops.
     */
    public void fetchMoreComplete(List<T> older, boolean hasMore) {
        fetching = false;
        if (older != null && !older.isEmpty()) {
            data.addAll(0, older);
            notifyItemRangeInserted(0, older.size());
        }
        if (!hasMore || older == null || older.isEmpty()) {
            fetchMoreEnabled = false;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(data.get(position));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0 && fetchMoreEnabled && !fetching && fetchMoreListener != null) {
            fetching = true;
            RequestFetchMoreListener listener = fetchMoreListener;
            // Not during layout: the listener changes the list.
            recyclerView.post(listener::onFetchMoreRequested);
        }
        convert(holder, data.get(position), position);
    }

    /** View type of the item, as passed to onCreateViewHolder. */
    protected abstract int getViewType(T item);

    /** Shows the item in the holder. */
    protected abstract void convert(RecyclerView.ViewHolder holder, T item, int position);
}
