/*
 * Binds the search fragment's views by resource id and wires clicks on the filters label to
 * onClickProductsFilter through a debouncing listener. unbind reverses this: it nulls the
 * fragment's view fields, including progressBar, which the fragment's network callbacks test to
 * drop late responses, and it detaches the click listener.
 */
package com.brivato.elfdroid.feature.shop;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ShopSearchResultsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Cleared on unbind; a second unbind sees null and throws.
     */
    private ShopSearchResultsFragment target;

    private View viewProductsFilters;

    public ShopSearchResultsFragment_ViewBinding(final ShopSearchResultsFragment target,
                                                 View source) {
        super(target, source);
        this.target = target;

        // Each lookup fails if the id is missing from the layout or the view has a different type.
        target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.textViewResults = Utils.findRequiredViewAsType(source, R.id.textViewResults, "field 'textViewResults'", TextView.class);
        target.textViewNoResults = Utils.findRequiredViewAsType(source, R.id.textViewNoResults, "field 'textViewNoResults'", TextView.class);
        target.recyclerViewProducts = Utils.findRequiredViewAsType(source, R.id.recyclerViewProducts, "field 'recyclerViewProducts'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.textViewProductsFilters, "method 'onClickProductsFilter'");
        viewProductsFilters = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not open the
        // filters screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickProductsFilter();
            }
        });
    }

    @Override
    public void unbind() {
        ShopSearchResultsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so any later unbind call fails instead of running
        // twice.
        this.target = null;

        target.viewSwitcher = null;
        target.progressBar = null;
        target.textViewResults = null;
        target.textViewNoResults = null;
        target.recyclerViewProducts = null;

        // Detaching the listener stops clicks from reaching a fragment whose views are gone.
        viewProductsFilters.setOnClickListener(null);
        viewProductsFilters = null;

        super.unbind();
    }
}
