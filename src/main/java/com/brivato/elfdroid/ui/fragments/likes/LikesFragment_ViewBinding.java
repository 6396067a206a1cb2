/*
 * Binds LikesFragment's annotated views from an inflated layout and wires the mark-all and
 * remove-marked clicks to its handlers, in the form ButterKnife generates. The constructor runs
 * the parent binding first, then looks up each required view, failing if one is missing or of the
 * wrong type. unbind reverses this: it nulls the fragment's view fields, detaches both click
 * listeners and then unbinds the parent; a second call throws.
 */
package com.brivato.elfdroid.ui.fragments.likes;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader_ViewBinding;
import com.brivato.elfdroid.ui.views.SearchView;

public class LikesFragment_ViewBinding extends FragmentWithPersonHeader_ViewBinding {

    /**
     * Set to null by unbind, which makes it the already-unbound flag.
     */
    private LikesFragment target;

    /**
     * Both views are kept only so unbind can remove their click listeners.
     */
    private View markAllView;
    private View removeMarkedView;


    public LikesFragment_ViewBinding(LikesFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_do_no_need_items, "field 'mRecyclerView'", RecyclerView.class);
        target.mBulkEditBar = Utils.findRequiredView(source, R.id.rl_bulk_edit_bar, "field 'mBulkEditBar'");

        View mMarkAll = Utils.findRequiredView(source, R.id.tv_mark_all, "field 'mMarkAllButton' and method 'onMarkAllClick'");
        target.mMarkAllButton = Utils.castView(mMarkAll, R.id.tv_mark_all, "field 'mMarkAllButton'", TextView.class);
        markAllView = mMarkAll;
        // The debouncing listener drops a click that follows another too closely, so the handler
        // does not run twice for one tap.
        mMarkAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMarkAllClick();
            }
        });

        // Only the click is bound; the fragment keeps no field for this view.
        View removeMarkedButton = Utils.findRequiredView(source, R.id.tv_remove_marked, "method 'onRemoveMarkedClick'");
        removeMarkedView = removeMarkedButton;
        removeMarkedButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoveMarkedClick();
            }
        });
    }

    @Override
    public void unbind() {
        LikesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first, so any later call reaches the exception above.
            this.target = null;
            // These nulls are what the fragment's async callbacks test to drop results that arrive
            // after the view is gone.
            target.mSearchView = null;
            target.viewSwitcher = null;
            target.progressBar = null;
            target.mRecyclerView = null;
            target.mBulkEditBar = null;
            target.mMarkAllButton = null;
            markAllView.setOnClickListener(null);
            markAllView = null;
            removeMarkedView.setOnClickListener(null);
            removeMarkedView = null;
            super.unbind();
        }
    }
}
