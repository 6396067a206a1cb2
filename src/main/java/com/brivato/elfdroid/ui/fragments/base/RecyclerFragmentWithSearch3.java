package com.brivato.elfdroid.ui.fragments.base;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.adapters.BasePersonAdapter;
import com.brivato.elfdroid.models.http.Person;

import java.util.List;

/**
 * A searchable list of one person's people. Typing filters the loaded list; a tap on a row reaches
 * onPersonClicked. resumeEvents and pauseEvents follow the screen's own resume and pause.
 */
public abstract class RecyclerFragmentWithSearch3<A extends BasePersonAdapter<Person>> extends RecyclerFragmentWithSearch<Person, A> {
    /** The id (guid) of the person whose list this is, once looked up. */
    protected String targetGuid;
    /** The signed-in user's id (guid), once looked up. */
    protected String currentUserGuid;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected void showPersons(List<Person> persons) {
        showItems(persons, true);
    }

    protected void showLoadError(String message) {
        onRequestFail(message);
    }

    @Override
    protected void onItemClick(View view, int position, Person person) {
        onPersonClicked(position, person);
    }

    protected void onPersonClicked(int position, Person person) {
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeEvents();
    }

    @Override
    public void onPause() {
        pauseEvents();
        super.onPause();
    }

    public void resumeEvents() {
    }

    public void pauseEvents() {
    }

    @Override
    public void onSearchOpened() {
        getAdapter().clearFilter();
    }

    @Override
    public void onSearchClosed() {
    }

    @Override
    public void onSearchQueryChanged(String query) {
        getAdapter().filter(query);
    }
}
