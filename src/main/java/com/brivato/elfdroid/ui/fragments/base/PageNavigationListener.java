package com.brivato.elfdroid.ui.fragments.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.ui.fragments.BaseFragment;

import t1.PageNavigator;
import utils.JsonHelper;

/**
 * One page of a detail pager: shows its item, holds a sub-slide with the item's details, and can
 * ask the pager for the next or the previous page.
 */
public abstract class PageNavigationListener<T> extends BaseFragment {
    protected T item;
    private PagedDetailAdapter<T> pager;

    protected abstract int getSubSlideHolderId();

    /**
     * The sub-slide for the item, given as JSON.
     */
    protected abstract BindableSlideFragment<T> createSubSlide(String itemJson);

    protected abstract void bindWish(View view, T item);

    void setItem(T item, PagedDetailAdapter<T> pager) {
        // A page that the pager restored has its view already, made while it had no item
        boolean restored = this.item == null && getView() != null;
        this.item = item;
        this.pager = pager;
        if (restored) {
            bindWish(getView(), item);
        }
    }

    protected void nextItem() {
        PageNavigator navigator = pager == null ? null : pager.getPageNavigationListener();
        if (navigator != null) {
            navigator.next();
        }
    }

    protected void previousItem() {
        PageNavigator navigator = pager == null ? null : pager.getPageNavigationListener();
        if (navigator != null) {
            navigator.previous();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (item == null) {
            return;
        }
        bindWish(view, item);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(getSubSlideHolderId(), createSubSlide(JsonHelper.converter.toJson(item)))
                    .commit();
        }
    }
}
