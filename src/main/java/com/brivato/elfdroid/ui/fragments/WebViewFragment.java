package com.brivato.elfdroid.ui.fragments;

import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.ui.AddWebWishFragment;

/**
 * WebViewActivity's page: browse, then add the page as a wish to the given list.
 */
public class WebViewFragment extends AddWebWishFragment {

    public static WebViewFragment newInstance(WishList wishList) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(AddWebWishFragment.newInstance(wishList).getArguments());
        return fragment;
    }
}
