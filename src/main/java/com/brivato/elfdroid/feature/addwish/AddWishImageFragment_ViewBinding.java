/*
 * Wires an AddWishImageFragment's image view and "no images" text view from the inflated layout
 * when constructed, and clears them again in unbind. The base binding is set up before these
 * fields and released after them, so they exist only while the parent binding does.
 */
package com.brivato.elfdroid.feature.addwish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class AddWishImageFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AddWishImageFragment target;

    public AddWishImageFragment_ViewBinding(AddWishImageFragment target, View source) {
        super(target, source);

        this.target = target;

        target.imageViewImage = Utils.findRequiredViewAsType(source, R.id.imageViewImage, "field 'imageViewImage'", ImageView.class);
        target.textViewNoImagesAvailable = Utils.findRequiredViewAsType(source, R.id.textViewNoImagesAvailable, "field 'textViewNoImagesAvailable'", TextView.class);
    }

    @Override
    public void unbind() {
        AddWishImageFragment target = this.target;
        if (target == null) {
            // A second unbind fails here because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageViewImage = null;
        target.textViewNoImagesAvailable = null;

        super.unbind();
    }
}
