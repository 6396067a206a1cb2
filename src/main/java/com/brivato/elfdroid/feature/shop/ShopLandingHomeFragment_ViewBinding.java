/*
 * Connects ShopLandingHomeFragment's view fields to the inflated layout for Butter Knife. The
 * constructor looks up each required view by id in source and assigns it, with its expected type,
 * to the target field. unbind reverses this by setting every field back to null, which is the null
 * progressBar that the fragment's callbacks check, and it may run only once per binding.
 */
package com.brivato.elfdroid.feature.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class ShopLandingHomeFragment_ViewBinding extends BaseFragment_ViewBinding
{
    /**
     * Held until unbind so the same fields can be cleared; a null value marks the binding as
     * already cleared.
     */
    private ShopLandingHomeFragment target;

    /**
     * The base binding runs first, then each lookup fails when its id is missing from source or
     * the view has another type.
     */
    public ShopLandingHomeFragment_ViewBinding(ShopLandingHomeFragment target, View source)
    {
        super(target, source);
        this.target = target;

        // Fields are set in the order the views are looked up, so the first missing view stops the
        // rest from being bound.
        target.viewSwitcher = Utils
            .findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'",
                ViewSwitcher.class);

        target.progressBar = Utils
            .findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'",
                ProgressBar.class);

        target.viewPagerShopFeatured = Utils
            .findRequiredViewAsType(source, R.id.viewPagerShopFeatured,
                "field 'viewPagerShopFeatured'", ViewPager.class);

        target.indicatorShopFeatured = Utils
            .findRequiredViewAsType(source, R.id.indicatorShopFeatured,
                "field 'indicatorShopFeatured'", WormDotsIndicator.class);

        target.textViewGiftGuideFeatured = Utils
            .findRequiredViewAsType(source, R.id.textViewGiftGuideFeatured,
                "field 'textViewGiftGuideFeatured'", TextView.class);

        target.discreteScrollViewGiftGuideFeatured = Utils
            .findRequiredViewAsType(source, R.id.discreteScrollViewGiftGuideFeatured,
                "field 'discreteScrollViewGiftGuideFeatured'", DiscreteScrollView.class);

        target.imageViewPopularGuide = Utils
            .findRequiredViewAsType(source, R.id.imageViewPopularGuide,
                "field 'imageViewPopularGuide'", ImageView.class);

        target.textViewPopularGuideTitle = Utils
            .findRequiredViewAsType(source, R.id.textViewPopularGuideTitle,
                "field 'textViewPopularGuideTitle'", TextView.class);

        target.gridLayoutPopular4 = Utils
            .findRequiredViewAsType(source, R.id.gridLayoutPopular4, "field 'gridLayoutPopular4'",
                GridLayout.class);

        target.constraintLayoutWomen = Utils
            .findRequiredViewAsType(source, R.id.constraintLayoutWomen,
                "field 'constraintLayoutWomen'", ConstraintLayout.class);

        target.textViewWomen = Utils.findRequiredViewAsType(source, R.id.textViewWomen, "field 'textViewWomen'",
            TextView.class);

        target.constraintLayoutMen = Utils
            .findRequiredViewAsType(source, R.id.constraintLayoutMen, "field 'constraintLayoutMen'",
                ConstraintLayout.class);

        target.gridLayoutMen = Utils
            .findRequiredViewAsType(source, R.id.gridLayoutMen, "field 'gridLayoutMen'",
                GridLayout.class);

        target.textViewMen = Utils
            .findRequiredViewAsType(source, R.id.textViewMen, "field 'textViewMen'", TextView.class);

        target.constraintLayoutKids = Utils
            .findRequiredViewAsType(source, R.id.constraintLayoutKids, "field 'constraintLayoutKids'",
                ConstraintLayout.class);

        target.textViewKids = Utils
            .findRequiredViewAsType(source, R.id.textViewKids, "field 'textViewKids'", TextView.class);
    }

    /**
     * Clears only the fields this class bound, then lets the base class clear its own.
     */
    @Override
    public void unbind()
    {
        ShopLandingHomeFragment target = this.target;

        // A second call throws, because the target reference was dropped on the first.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Dropped before the fields are cleared, so a repeat call is detected even after this
        // pass.
        this.target = null;

        // Setting progressBar to null here is what makes the fragment's pending API callbacks
        // return without touching views.
        target.viewSwitcher = null;

        target.progressBar = null;

        target.viewPagerShopFeatured = null;

        target.indicatorShopFeatured = null;

        target.textViewGiftGuideFeatured = null;

        target.discreteScrollViewGiftGuideFeatured = null;

        target.imageViewPopularGuide = null;
        target.textViewPopularGuideTitle = null;
        target.gridLayoutPopular4 = null;

        target.constraintLayoutWomen = null;
        target.textViewWomen = null;

        target.constraintLayoutMen = null;
        target.gridLayoutMen = null;
        target.textViewMen = null;

        target.constraintLayoutKids = null;
        target.textViewKids = null;

        super.unbind();
    }
}
