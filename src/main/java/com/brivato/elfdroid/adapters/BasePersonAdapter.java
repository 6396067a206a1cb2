/*
 * Backs paged lists that can be searched, using two lists: every item loaded so far, and the
 * subset matching the current query, which is what RecyclerView positions index. Each change to
 * the items or the query rebuilds the shown list through refilter before the view is notified.
 * While loadingMore is set, one spinner row sits at index shownItems.size(), just after the last
 * shown item. Subclasses supply the row holder and the text the query is matched against. Taps on
 * rows that set no click handler of their own reach the listener with the item at the tapped
 * position.
 */
package com.brivato.elfdroid.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import viewholders.BaseViewHolder;

/**
 * Base of the paged list adapters. Pages are appended with setItems; while the next page loads a
 * spinner row follows the items. filter shows only the items whose title contains the query, while
 * getItems always returns every loaded item.
 */
public abstract class BasePersonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer is told apart by position alone: it is the row whose index equals the shown
     * count.
     */
    protected static final int VIEW_TYPE_ITEM = 0;
    protected static final int VIEW_TYPE_FOOTER = 1;

    /**
     * Every loaded item in load order, whatever the filter; getItems hands out this same list.
     */
    private final ArrayList<T> items = new ArrayList<>();
    /**
     * The items matching the query, in load order; getItem, binding and clicks all index this
     * list.
     */
    private final ArrayList<T> shownItems = new ArrayList<>();
    /**
     * Null means no filter; otherwise it is already trimmed and lower-cased.
     */
    private String query;
    private boolean hasMore;
    private boolean loadingMore;

    protected AdapterCallbacks.OnItemClickListener<T> callbacks;

    protected abstract BaseViewHolder<T> onCreateViewHolder(ViewGroup parent);

    /**
     * The text filter matches against.
     */
    protected String getItemTitle(T item) {
        return String.valueOf(item);
    }

    public void setOnItemClickListener(AdapterCallbacks.OnItemClickListener<T> listener) {
        this.callbacks = listener;
    }

    /**
     * Appends a page. Without animation the whole list is redrawn; with it only the new rows are
     * inserted.
     */
    public void setItems(List<T> page, boolean animated) {
        if (page == null) {
            return;
        }
        // The start is taken before refiltering, so only the new matches are announced: with 10
        // shown and a page of 5 of which 3 match, positions 10 to 12 are inserted.
        final int start = shownItems.size();
        items.addAll(page);
        refilter();
        if (animated) {
            notifyItemRangeInserted(start, shownItems.size() - start);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setHasMore(boolean hasMore, boolean animated) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        // Without this guard a repeated call would insert or remove the spinner row twice.
        if (this.loadingMore == loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        if (loadingMore) {
            notifyItemInserted(shownItems.size());
        } else {
            // The spinner is always at the current shown count, so it is removed from wherever the
            // last setItems moved it.
            notifyItemRemoved(shownItems.size());
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return shownItems.get(position);
    }

    public void insert(int position, T item) {
        // The position indexes the full list and is clamped, so any position past the end appends.
        items.add(Math.min(position, items.size()), item);
        refilter();
        notifyDataSetChanged();
    }

    public T removeItem(int position) {
        // The position is in the shown list; the full list then drops its first element equal to
        // that item.
        final T item = shownItems.remove(position);
        items.remove(item);
        notifyItemRemoved(position);
        return item;
    }

    public void clear() {
        items.clear();
        shownItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties the list and forgets paging and the filter, as before the first load.
     */
    public void reset() {
        query = null;
        hasMore = false;
        loadingMore = false;
        clear();
    }

    /**
     * Case-insensitive; an empty query shows everything.
     */
    public void filter(String query) {
        // For example "  Ann " becomes "ann", and a blank or null query clears the filter.
        this.query = (query == null || query.trim().isEmpty()) ? null : query.trim().toLowerCase(Locale.getDefault());
        refilter();
        notifyDataSetChanged();
    }

    public void clearFilter() {
        filter(null);
    }

    /**
     * Items whose title is null never match a query.
     */
    private void refilter() {
        shownItems.clear();
        if (query == null) {
            shownItems.addAll(items);
            return;
        }
        for (T item : items) {
            final String title = getItemTitle(item);
            if (title != null && title.toLowerCase(Locale.getDefault()).contains(query)) {
                shownItems.add(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the spinner while the next page loads.
        return shownItems.size() + (loadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == shownItems.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // The footer is built in code as a full-width frame with an indeterminate spinner
            // centred in it.
            final FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final ProgressBar progressBar = new ProgressBar(parent.getContext());
            progressBar.setIndeterminate(true);
            footer.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        final BaseViewHolder<T> holder = onCreateViewHolder(parent);
        // Rows that wire their own clicks keep them; any other row reports a tap on itself.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(v -> onRowClick(holder, v));
        }
        return holder;
    }

    private void onRowClick(BaseViewHolder<T> holder, View v) {
        // The position is read at tap time; NO_POSITION or an index past the shown items means
        // there is no item to report.
        final int position = holder.getBindingAdapterPosition();
        if (callbacks != null && position != RecyclerView.NO_POSITION && position < shownItems.size()) {
            callbacks.onItemClick(v, shownItems.get(position), position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The spinner row is not a BaseViewHolder, so it is skipped.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<T>) holder).bindItem(shownItems.get(position));
        }
    }
}
