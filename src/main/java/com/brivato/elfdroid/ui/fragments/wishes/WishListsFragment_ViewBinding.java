/*
 * Binds the wish-lists fragment's switcher, progress bar and grid to its fields and routes clicks
 * on the add button to OnAddWishListClick, after the superclass binds the person-header views.
 * unbind clears those fields and the button's listener, throws if called twice, and finishes with
 * the superclass unbind.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader_ViewBinding;

public class WishListsFragment_ViewBinding extends FragmentWithPersonHeader_ViewBinding {
  private WishListsFragment target101;

  /**
   * Held only so unbind can remove its click listener; the fragment has no field for this button.
   */
  private View addWishListButton;

  public WishListsFragment_ViewBinding(final WishListsFragment fragment, View source) {
    super(fragment, source);

    this.target101 = fragment;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has another type, so a
    // mismatched layout fails at bind time.
    fragment.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    fragment.mWishListsGrid = Utils.findRequiredViewAsType(source, R.id.rv_wish_lists, "field 'mWishListsGrid'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab_add_wish_list, "method 'OnAddWishListClick'");
    addWishListButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.OnAddWishListClick();
      }
    });
  }

  @Override
  public void unbind() {
    WishListsFragment target = target101;
    // A second unbind finds the target already null and throws rather than clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target101 = null;

    target.viewSwitcher = null;
    target.progressBar = null;
    target.mWishListsGrid = null;

    addWishListButton.setOnClickListener(null);
    addWishListButton = null;

    super.unbind();
  }
}
