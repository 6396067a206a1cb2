/*
 * Connects AddWishListFragment's annotated fields to views in the inflated layout and sends the
 * add button's clicks to clickAdd; unbind undoes both, so the fragment holds no views after its
 * view is gone.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class AddWishListFragment_ViewBinding extends BaseFragment_ViewBinding
{
    /**
     * Set to null by unbind, which makes a second unbind throw.
     */
    private AddWishListFragment target;

    private View addButton;

    public AddWishListFragment_ViewBinding(AddWishListFragment target, View source)
    {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another class, so a layout change fails at bind time rather than later.
        target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.create_wishlist_type, "field 'typeSpinner'", Spinner.class);
        target.groupSpinner = Utils.findRequiredViewAsType(source, R.id.create_wishlist_access, "field 'groupSpinner'", Spinner.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.create_wishlist_name, "field 'name'", EditText.class);
        target.notes = Utils.findRequiredViewAsType(source, R.id.create_wishlist_notes, "field 'notes'", EditText.class);
        target.whoCanSeeIt = Utils.findRequiredView(source, R.id.who_can_see_it, "field 'whoCanSeeIt'");
        addButton = Utils.findRequiredView(source, R.id.create_wishlist_add, "method 'clickAdd'");
        // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap does not send
        // two saves.
        addButton.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickAdd();
            }
        });
    }

    @Override
    public void unbind()
    {
        AddWishListFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.typeSpinner = null;
        target.groupSpinner = null;
        target.name = null;
        target.notes = null;
        target.whoCanSeeIt = null;

        // Removing the listener drops its reference to the fragment, so a detached view can no
        // longer call clickAdd.
        addButton.setOnClickListener(null);
        addButton = null;

        // The base binding releases its own fields only after this class has cleared its own.
        super.unbind();
    }
}
