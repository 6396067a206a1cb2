/*
 * Connects FollowingPersonsFragment to its layout: the constructor looks up the bulk edit bar and
 * the mark-all text view, puts them in the fragment's fields, and routes clicks on mark-all and
 * remove-marked to onMarkAll and onRemoveMarkedClick. unbind reverses this, clearing the fields
 * and listeners and then calling the base class unbind.
 */
package com.brivato.elfdroid.ui.fragments.following;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch_ViewBinding;

public class FollowingPersonsFragment_ViewBinding extends RecyclerFragmentWithSearch_ViewBinding
{
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private FollowingPersonsFragment target;

    /**
     * Kept only so unbind can detach the listener it set.
     */
    private View markAllView;

    private View removeMarkedView;

    public FollowingPersonsFragment_ViewBinding(final FollowingPersonsFragment target, View source)
    {
        super(target, source);
        this.target = target;
        // The text names the field, so a layout missing this id fails with a message pointing at
        // it.
        target.mBulkEditBar = Utils.findRequiredView(source, R.id.rl_bulk_edit_bar, "field 'mBulkEditBar'");
        View view = Utils.findRequiredView(source, R.id.tv_mark_all, "field 'mMarkAllButton' and method 'onMarkAll'");
        target.mMarkAllButton = Utils.castView(view, R.id.tv_mark_all, "field 'mMarkAllButton'", TextView.class);
        this.markAllView = view;
        // A debouncing listener drops repeat clicks that come in before the previous one has run.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onMarkAll(clickedView);
            }
        });
        // This view has a click handler but no field in the fragment.
        this.removeMarkedView = Utils.findRequiredView(source, R.id.tv_remove_marked, "method 'onRemoveMarkedClick'");
        this.removeMarkedView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onRemoveMarkedClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        FollowingPersonsFragment target = this.target;
        if (target == null) {
            // Calling unbind twice is treated as an error rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mBulkEditBar = null;
        target.mMarkAllButton = null;

        // Detaching listeners stops the views from calling back into the fragment after unbinding.
        this.markAllView.setOnClickListener(null);
        this.markAllView = null;
        this.removeMarkedView.setOnClickListener(null);
        this.removeMarkedView = null;

        // The base bindings are cleared after this class's own.
        super.unbind();
    }
}
