/*
 * Butter Knife binding for OtherWishListsFragment: it binds the fab on top of the base bindings
 * and clears it on unbind.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.view.View;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class OtherWishListsFragment_ViewBinding extends WishListsFragment_ViewBinding {
    private OtherWishListsFragment fragment;

    public OtherWishListsFragment_ViewBinding(OtherWishListsFragment fragment, View rootView) {
        super(fragment, rootView);
        this.fragment = fragment;
        // Throws if the layout has no fab_add_wish_list view.
        fragment.fab = Utils.findRequiredView(rootView, R.id.fab_add_wish_list, "field 'fab'");
    }

    @Override
    public void unbind() {
        OtherWishListsFragment target = this.fragment;
        // A second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        target.fab = null;

        super.unbind();
    }
}
