/*
 * Wires AddWebWishFragment's webView and fab fields to views in the inflated layout, after the
 * base fragment's own bindings, and routes taps on the fab to clickFab. unbind reverses this: it
 * clears the fields and the click listener, then the base bindings, and throws if called a second
 * time.
 */
package com.brivato.elfdroid.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AddWebWishFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AddWebWishFragment target;

    private View fabView;

    public AddWebWishFragment_ViewBinding(final AddWebWishFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        // Both views are required, so a layout without web_view or web_fab fails here, with the
        // quoted field description in the message.
        view = Utils.findRequiredView(source, R.id.web_fab, "field 'fab' and method 'clickFab'");
        target.fab = Utils.castView(view, R.id.web_fab, "field 'fab'", FloatingActionButton.class);
        fabView = view;
        // The debouncing listener ignores a tap that follows the previous one too quickly, so a
        // fast double tap calls clickFab once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickFab();
            }
        });
    }

    @Override
    public void unbind() {
        AddWebWishFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind fail the check above.
        this.target = null;

        target.webView = null;
        target.fab = null;

        fabView.setOnClickListener(null);
        fabView = null;

        super.unbind();
    }
}
