/*
 * Lists followed people and, in edit mode, lets the user tick rows to build a set of people to
 * unfollow. The ticks live in marked, apart from the rows, and each bind sets a row's check box
 * from that set, so recycled rows show the right state. Toggling edit mode, ticking everything or
 * unticking everything each rebinds every row.
 */
package com.brivato.elfdroid.ui.fragments.following;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.PersonActionListener;
import com.brivato.elfdroid.adapters.PersonViewHolder;
import com.brivato.elfdroid.models.http.Person;

import java.util.Collection;
import java.util.HashSet;

import viewholders.BaseViewHolder;

/**
 * The people someone follows; in edit mode each row has a check box to mark it for unfollowing.
 */
public class FollowingPersonsAdapter extends PersonActionListener {
    /**
     * Holds marks by Person equality, so membership relies on Person's equals and hashCode.
     */
    private final HashSet<Person> marked = new HashSet<>();
    private boolean editMode;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_following_person;
    }

    @Override
    protected BaseViewHolder<Person> onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return new PersonViewHolder(this, view) {
            @Override
            protected void bind(@NonNull Person person) {
                super.bind(person);
                CheckBox box = itemView.findViewById(R.id.cb_select_item);
                // The old listener is removed first; otherwise setChecked on a recycled row would
                // fire it and add or remove the person that row showed before.
                box.setOnCheckedChangeListener(null);
                box.setVisibility(editMode ? View.VISIBLE : View.GONE);
                box.setChecked(marked.contains(person));
                box.setOnCheckedChangeListener((button, checked) -> {
                    if (checked) {
                        marked.add(person);
                    } else {
                        marked.remove(person);
                    }
                });
            }
        };
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void toggleEditMode() {
        editMode = !editMode;
        // Entering and leaving edit mode both start with nothing marked.
        marked.clear();
        notifyDataSetChanged();
    }

    public void markAll() {
        marked.addAll(getItems());
        notifyDataSetChanged();
    }

    public void unmarkAll() {
        marked.clear();
        notifyDataSetChanged();
    }

    public HashSet<Person> getMarkedPersons() {
        // A copy, so the caller may keep or change it while the marks go on changing.
        return new HashSet<>(marked);
    }

    /** Takes people off the list, e.g. once they are unfollowed. */
    public void removePersons(Collection<Person> persons) {
        getItems().removeAll(persons);
        marked.removeAll(persons);
        clearFilter();
    }
}
