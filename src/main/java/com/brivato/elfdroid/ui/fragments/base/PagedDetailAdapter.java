package com.brivato.elfdroid.ui.fragments.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import t1.PageNavigator;

/**
 * Pages through items that are loaded in pages: when the last loaded item is shown and more
 * exist (total), the next page is requested from the offset of the items loaded so far.
 */
public abstract class PagedDetailAdapter<T> extends FragmentStatePagerAdapter {
    protected final List<T> items;
    protected boolean loading;
    private final int total;
    private PageNavigator navigator;

    public PagedDetailAdapter(FragmentManager fragmentManager, List<T> items, int total) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.total = total;
    }

    protected abstract PageNavigationListener<T> createFragment(int position);

    protected abstract void loadPage(Integer offset);

    public void setPageNavigationListener(PageNavigator navigator) {
        this.navigator = navigator;
    }

    PageNavigator getPageNavigationListener() {
        return navigator;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == items.size() - 1 && items.size() < total && !loading) {
            loading = true;
            loadPage(items.size());
        }
        return createFragment(position);
    }

    /** Every page gets its item here, also one restored with the pager's state, which comes back without getItem. */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PageNavigationListener<T> fragment = (PageNavigationListener<T>) super.instantiateItem(container, position);
        fragment.setItem(items.get(position), this);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
