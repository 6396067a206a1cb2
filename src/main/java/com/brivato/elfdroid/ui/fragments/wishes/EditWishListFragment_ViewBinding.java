/*
 * Adds the binding of the shared bottom button as mBtnSave on top of the parent's bindings and
 * sets its click listener again; unbind clears only what this class added and then lets the parent
 * clear the rest.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class EditWishListFragment_ViewBinding extends AddWishListFragment_ViewBinding {
    private EditWishListFragment target;
    private View addButton2;

    public EditWishListFragment_ViewBinding(final EditWishListFragment target, View source) {
        super(target, source);
        this.target = target;
        // The same view the parent already bound as addButton; the listener set below replaces the
        // parent's, and both call clickAdd, which resolves to EditWishListFragment's override.
        View view = Utils.findRequiredView(source, R.id.create_wishlist_add, "field 'mBtnSave' and method 'clickAdd'");
        target.mBtnSave = Utils.castView(view, R.id.create_wishlist_add, "field 'mBtnSave'", Button.class);
        this.addButton2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAdd();
            }
        });
    }

    @Override
    public void unbind() {
        EditWishListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mBtnSave = null;
        // Runs before super.unbind, which then clears the parent's reference to the same button.
        this.addButton2.setOnClickListener(null);
        this.addButton2 = null;
        super.unbind();
    }
}
