/*
 * Adds a search bar to the list base. The search view's events are passed to three abstract hooks
 * and to hideKeyboard. Its layout must also hold the ids that RecyclerFragment binds.
 */
package com.brivato.elfdroid.ui.fragments.base;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.BasePersonAdapter;
import com.brivato.elfdroid.ui.views.SearchView;

import i6.KeyboardUtils;

public abstract class RecyclerFragmentWithSearch<itemModel, Adapter extends BasePersonAdapter<itemModel>> extends RecyclerFragment<itemModel, Adapter> {

    @BindView(R.id.search_view)
    SearchView searchView;

    public abstract void onSearchOpened();

    public abstract void onSearchClosed();

    public abstract void onSearchQueryChanged(String query);

    /**
     * Runs on a submitted query; by default the query is not used and only the keyboard is hidden.
     */
    public void hideKeyboard(String query) {
        KeyboardUtils.hideKeyboard(requireActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_with_search;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Wired after super.onViewCreated, so the first page request has already been made when
        // search events start arriving.
        searchView.setOnSearchEventListener(new SearchView.OnSearchEventListener() {
            @Override
            public void onSearchCancelled() {
                onSearchClosed();
            }

            @Override
            public void onSearchStarted() {
                onSearchOpened();
            }

            @Override
            public void onQueryChanged(String query) {
                onSearchQueryChanged(query);
            }

            @Override
            public void onQuerySubmitted(String query) {
                hideKeyboard(query);
            }
        });
    }
}
