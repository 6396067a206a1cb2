/*
 * Butter Knife binding for OtherWishListFragment: the base class binds the shared views and this
 * class adds buttonShare.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class OtherWishListFragment_ViewBinding extends WishListFragment_ViewBinding {
    private OtherWishListFragment target;

    public OtherWishListFragment_ViewBinding(OtherWishListFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no buttonShare view.
        target.buttonShare = Utils.findRequiredViewAsType(source, R.id.buttonShare, "field 'buttonShare'", Button.class);
    }

    @Override
    public void unbind() {
        OtherWishListFragment target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.buttonShare = null;

        // The base bindings are cleared after this class's own field.
        super.unbind();
    }
}
