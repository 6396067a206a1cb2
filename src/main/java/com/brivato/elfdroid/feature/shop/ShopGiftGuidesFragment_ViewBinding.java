/*
 * Butter Knife binding that assigns the fragment's header TextView and RecyclerView, and routes
 * clicks on the back image to onBack. unbind clears both fields, detaches the click listener and
 * drops the held view, and a second unbind throws.
 */
package com.brivato.elfdroid.feature.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ShopGiftGuidesFragment_ViewBinding extends BaseFragment_ViewBinding
{
    private ShopGiftGuidesFragment target;

    private View viewImageViewBack;

    @UiThread
    public ShopGiftGuidesFragment_ViewBinding(final ShopGiftGuidesFragment target, View source)
    {
        super(target, source);

        this.target = target;

        target.textViewGiftOrMoreGuides = Utils.findRequiredViewAsType(source, R.id.textViewGiftOrMoreGuides, "field 'textViewGiftOrMoreGuides'", TextView.class);
        target.recyclerViewGiftGuides = Utils.findRequiredViewAsType(source, R.id.recyclerViewGiftGuides, "field 'recyclerViewGiftGuides'", RecyclerView.class);
        // Looked up as a plain View only to attach the click handler; the quoted string names
        // onBack in the error raised if the id is missing.
        viewImageViewBack = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
        // The debouncing listener ignores repeated clicks that arrive in quick succession, so
        // onBack is not triggered twice by a double tap.
        viewImageViewBack.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind()
    {
        ShopGiftGuidesFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.textViewGiftOrMoreGuides = null;
        target.recyclerViewGiftGuides = null;

        // Removing the listener stops the view from keeping a reference to the fragment after
        // unbind.
        viewImageViewBack.setOnClickListener(null);
        viewImageViewBack = null;

        super.unbind();
    }
}
