/*
 * Butter Knife view binding for ShopLandingFragment. The constructor looks up each required view
 * in the inflated layout, assigns it to the fragment's field, and attaches debounced click
 * listeners that call the fragment's @OnClick methods. The clickable views are kept in fields so
 * unbind can detach their listeners. unbind also nulls the fragment's view fields, which is what
 * the fragment's null checks in its network callbacks detect.
 */
package com.brivato.elfdroid.feature.shop;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.tabs.TabLayout;

public class ShopLandingFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Non-null only between construction and unbind, and unbind uses it to detect a second call.
     */
    private ShopLandingFragment target;

    private View countryView;
    private View drawerView;
    private View shopInfoView;
    private View wishView;
    private View guideMenuView;

    public ShopLandingFragment_ViewBinding(final ShopLandingFragment fragment, View source) {
        super(fragment, source);

        target = fragment;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout mismatch fails at binding time.
        fragment.editTextSearch = Utils.findRequiredViewAsType(
                source, R.id.editTextSearch, "field 'editTextSearch'", AutoCompleteTextView.class);
        fragment.viewSwitcher = Utils.findRequiredViewAsType(
                source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
        fragment.progressBar = Utils.findRequiredViewAsType(
                source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        fragment.tabLayoutGuideCategories = Utils.findRequiredViewAsType(
                source, R.id.tabLayoutGuideCategories, "field 'tabLayoutGuideCategories'",
                TabLayout.class);
        // One lookup serves both the imageViewCountry field and its click handler. The description
        // names both for the error message.
        view = Utils.findRequiredView(source, R.id.imageViewCountry,
                "field 'imageViewCountry' and method 'onClickCountry'");
        fragment.imageViewCountry =
                Utils.castView(view, R.id.imageViewCountry, "field 'imageViewCountry'",
                ImageView.class);
        countryView = view;
        // Debouncing drops taps on any debounced view until the current click's reset runs, so a
        // quick double tap calls the handler once.
        countryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickCountry();
            }
        });
        fragment.scrollViewContent = Utils.findRequiredViewAsType(
                source, R.id.scrollViewContent, "field 'scrollViewContent'", ScrollView.class);

        // Views bound only for clicks have no fragment field.
        view = Utils.findRequiredView(source, R.id.imageViewDrawer, "method 'onClickDrawer'");
        drawerView = view;
        drawerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickDrawer();
            }
        });

        view = Utils.findRequiredView(source, R.id.imageViewShopInfo, "method 'onClickShopInfo'");
        shopInfoView = view;
        shopInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickShopInfo();
            }
        });

        view = Utils.findRequiredView(source, R.id.frameLayoutWish, "method 'onClickAddWish'");
        wishView = view;
        wishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickAddWish();
            }
        });

        view = Utils.findRequiredView(source, R.id.imageViewGuideMenu, "method 'onClickGuideMenu'");
        guideMenuView = view;
        guideMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickGuideMenu();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of doing nothing.
        ShopLandingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // After this, the fragment's callbacks see null views and return early.
        target.editTextSearch = null;
        target.viewSwitcher = null;
        target.progressBar = null;
        target.tabLayoutGuideCategories = null;
        target.imageViewCountry = null;
        target.scrollViewContent = null;

        // Each listener is detached before its view reference is dropped, so the views no longer
        // call into the fragment.
        countryView.setOnClickListener(null);
        countryView = null;

        drawerView.setOnClickListener(null);
        drawerView = null;

        shopInfoView.setOnClickListener(null);
        shopInfoView = null;

        wishView.setOnClickListener(null);
        wishView = null;

        guideMenuView.setOnClickListener(null);
        guideMenuView = null;

        // Superclass bindings are cleared last.
        super.unbind();
    }
}
