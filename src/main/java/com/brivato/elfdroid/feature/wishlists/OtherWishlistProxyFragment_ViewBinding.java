/*
 * Binds the wishlist proxy fragment's progress bar by id and clears it on unbind. The fragment's
 * callbacks treat the nulled field as a signal to drop late responses.
 */
package com.brivato.elfdroid.feature.wishlists;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class OtherWishlistProxyFragment_ViewBinding extends BaseFragment_ViewBinding {
    private OtherWishlistProxyFragment target;

    public OtherWishlistProxyFragment_ViewBinding(OtherWishlistProxyFragment target, View source) {
        super(target, source);
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        OtherWishlistProxyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeat unbind finds null and throws.
        this.target = null;

        target.progressBar = null;

        super.unbind();
    }
}
