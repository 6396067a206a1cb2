package com.brivato.elfdroid.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brivato.elfdroid.models.http.Person;

import viewholders.BaseViewHolder;

/**
 * A list of people; each row's taps (the row, follow, unfollow, block) go to the item listener
 * with the view tapped. Subclasses give the row layout.
 */
public abstract class PersonActionListener extends BasePersonAdapter<Person> {

    protected abstract int getItemLayoutId();

    @Override
    protected BaseViewHolder<Person> onCreateViewHolder(ViewGroup parent) {
        return new PersonViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    protected String getItemTitle(Person person) {
        return person.getFullName();
    }
}
