/*
 * Butter Knife binding for ShopGiftGuideFragment. The constructor looks up each annotated view in
 * the inflated layout, casts it into the fragment's field, and wires the four clickable views to
 * the fragment's click methods through debouncing listeners. unbind reverses this: it nulls the
 * fields, which is how the fragment's callbacks tell that the view is gone, and detaches the
 * listeners.
 */
package com.brivato.elfdroid.feature.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ShopGiftGuideFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Cleared by unbind, so a second unbind is detected and rejected.
     */
    private ShopGiftGuideFragment target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View viewBack;
    private View viewStar;
    private View viewProductsFilter;
    private View viewShare;

    public ShopGiftGuideFragment_ViewBinding(final ShopGiftGuideFragment target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup fails if the layout lacks this id; the description names the field and
        // method for the error message.
        View onClick = Utils.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClickBack'");
        target.imageViewBack = Utils.castView(onClick, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
        viewBack = onClick;
        onClick.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickBack();
            }
        });
        target.textViewGiftGuideTitle = Utils.findRequiredViewAsType(source, R.id.textViewGiftGuideTitle, "field 'textViewGiftGuideTitle'", TextView.class);
        onClick = Utils.findRequiredView(source, R.id.imageViewStar, "field 'imageViewStar' and method 'onClickStar'");
        target.imageViewStar = Utils.castView(onClick, R.id.imageViewStar, "field 'imageViewStar'", ImageView.class);
        viewStar = onClick;
        onClick.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickStar();
            }
        });
        target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.recyclerViewChildGiftGuides = Utils.findRequiredViewAsType(source, R.id.recyclerViewChildGiftGuides, "field 'recyclerViewChildGiftGuides'", RecyclerView.class);
        onClick = Utils.findRequiredView(source, R.id.textViewProductsFilter, "field 'textViewProductsFilter' and method 'onClickProductsFilter'");
        target.textViewProductsFilter = Utils.castView(onClick, R.id.textViewProductsFilter, "field 'textViewProductsFilter'", TextView.class);
        viewProductsFilter = onClick;
        onClick.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickProductsFilter();
            }
        });
        target.recyclerViewProducts = Utils.findRequiredViewAsType(source, R.id.recyclerViewProducts, "field 'recyclerViewProducts'", RecyclerView.class);
        // Share has a click method but no field, so only the view for its listener is kept.
        onClick = Utils.findRequiredView(source, R.id.imageViewShare, "method 'onClickShare'");
        viewShare = onClick;
        onClick.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickShare();
            }
        });
    }

    /**
     * May run only once. It clears the fragment's fields and the listeners before the base class
     * unbinds its own views.
     */
    @Override
    public void unbind() {
        ShopGiftGuideFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageViewBack = null;
        target.textViewGiftGuideTitle = null;
        target.imageViewStar = null;
        target.viewSwitcher = null;
        // The fragment's response callbacks check this null to drop responses that arrive after
        // unbinding.
        target.progressBar = null;
        target.recyclerViewChildGiftGuides = null;
        target.textViewProductsFilter = null;
        target.recyclerViewProducts = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewStar.setOnClickListener(null);
        viewStar = null;
        viewProductsFilter.setOnClickListener(null);
        viewProductsFilter = null;
        viewShare.setOnClickListener(null);
        viewShare = null;

        super.unbind();
    }
}
