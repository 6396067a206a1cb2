package com.brivato.elfdroid.adapters;

/**
 * A paged list of rows the user ticks on and off. The rows keep the selection state; the search
 * matches the title each subclass gives.
 */
public abstract class SelectableItemsAdapter<T> extends BasePersonAdapter<T> {

    @Override
    protected abstract String getItemTitle(T item);
}
