/*
 * Butter Knife binding that assigns the fragment's RecyclerView field from the inflated layout,
 * and clears that field again on unbind.
 */
package com.brivato.elfdroid.feature.shop;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ShopGiftGuidesFollowedFragment_ViewBinding extends BaseFragment_ViewBinding
{
    private ShopGiftGuidesFollowedFragment target;

    @UiThread
    public ShopGiftGuidesFollowedFragment_ViewBinding(ShopGiftGuidesFollowedFragment target, View source)
    {
        super(target, source);

        this.target = target;

        // Throws if the id is missing or the view is not a RecyclerView; the quoted string names
        // the field in that error.
        target.recyclerViewGiftGuidesFollowed = Utils.findRequiredViewAsType(source, R.id.recyclerViewGiftGuidesFollowed, "field 'recyclerViewGiftGuidesFollowed'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        ShopGiftGuidesFollowedFragment target = this.target;
        // A second unbind fails here because target was cleared by the first one.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.recyclerViewGiftGuidesFollowed = null;

        super.unbind();
    }
}
