package com.brivato.elfdroid.ui.fragments.base;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.PersonActionListener;
import com.brivato.elfdroid.models.http.Person;

import java.util.ArrayList;
import java.util.List;

import i6.KeyboardUtils;

/**
 * A searchable list of people. Subclasses load pages (loadPage, or requestData which loadPage calls
 * by default) and hand them to onRequestSuccess; taps on a row reach onPersonClicked and
 * onItemClicked. Typing filters the loaded people unless a subclass searches itself.
 */
public abstract class RecyclerFragmentWithSearch2 extends RecyclerFragmentWithSearch<Person, PersonActionListener> {
    /** The signed-in user's id (guid), once looked up. */
    protected String currentUserGuid;
    protected String currentUserObjectId;
    /** The id (guid) of the person whose list this is, once looked up. */
    protected String targetGuid;
    protected String personObjectId;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PersonActionListener createAdapter() {
        return new PersonActionListener() {
            @Override
            protected int getItemLayoutId() {
                return R.layout.item_friend;
            }
        };
    }

    @Override
    protected void loadPage(int page, int pageSize) {
        requestData(page, pageSize);
    }

    protected void requestData(int pageNum, int pageSize) {
    }

    protected int getPageNum() {
        return getStartPage();
    }

    protected void onRequestSuccess(List<Person> items, boolean isBackground) {
        showItems(items == null ? new ArrayList<>() : items, !isBackground);
    }

    @Override
    protected void onItemClick(View view, int position, Person person) {
        onPersonClicked(position, person);
        onItemClicked(position, person);
    }

    protected void onPersonClicked(int position, Person person) {
    }

    protected void onItemClicked(int position, Person person) {
    }

    @Override
    public void hideKeyboard(String query) {
        onSearchSubmitted(query);
    }

    public void onSearchSubmitted(String query) {
        KeyboardUtils.hideKeyboard(requireActivity());
    }

    /** The search was cancelled: the list goes back to what it was before searching. */
    @Override
    public void onSearchOpened() {
        onSearchDismissed();
        onSearchCleared();
    }

    @Override
    public void onSearchClosed() {
    }

    public void onSearchCleared() {
        getAdapter().clearFilter();
    }

    public void onSearchDismissed() {
    }

    @Override
    public void onSearchQueryChanged(String query) {
        getAdapter().filter(query);
    }
}
