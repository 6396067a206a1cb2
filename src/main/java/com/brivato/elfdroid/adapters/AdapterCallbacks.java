package com.brivato.elfdroid.adapters;

import android.view.View;

import com.brivato.elfdroid.models.http.v1.EntitySortModel;

/**
 * What list adapters report to their screens.
 */
public final class AdapterCallbacks {

    private AdapterCallbacks() {
    }

    public interface OnItemClickListener<T> {
        /**
         * view is the view tapped (the row or a button in it), so one listener can tell actions
         * apart.
         */
        void onItemClick(View view, T item, int position);
    }

    public interface OnSortChangedListener {
        void onSortChanged(EntitySortModel sortModel);
    }
}
