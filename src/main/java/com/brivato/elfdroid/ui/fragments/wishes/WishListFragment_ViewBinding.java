/*
 * Binds the wish-list fragment's views to its fields and routes four button clicks to its handler
 * methods, on top of the person-header bindings the superclass constructor sets up. The
 * constructor looks each view up by id in the source view. It keeps the four clickable views in
 * its own fields so unbind can later detach their listeners, null the fragment's fields and then
 * hand off to the superclass.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader_ViewBinding;
import com.brivato.elfdroid.ui.views.SearchView;

public class WishListFragment_ViewBinding extends FragmentWithPersonHeader_ViewBinding {
  /**
   * Fragment being bound; it becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private WishListFragment target100;

  /**
   * Clickable views are kept here only so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View buttonAddToWishList;

  private View markAllButton;

  private View shareButton;

  private View removeMarkedButton;

  public WishListFragment_ViewBinding(final WishListFragment fragment, View source) {
    // The superclass binds the person-header views first, before any of this fragment's own views.
    super(fragment, source);

    this.target100 = fragment;

    View view;
    // Each required lookup throws if the id is missing from the source layout or the view is of
    // another type, so a layout change that drops or retypes one of these views fails here at bind
    // time.
    fragment.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    fragment.linearLayoutContent = Utils.findRequiredViewAsType(source, R.id.linearLayoutContent, "field 'linearLayoutContent'", LinearLayout.class);
    fragment.recycler = Utils.findRequiredViewAsType(source, R.id.wishlist_items_recycler, "field 'recycler'", RecyclerView.class);
    fragment.refresh = Utils.findRequiredViewAsType(source, R.id.wishlist_items_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    fragment.constraintLayoutButtons = Utils.findRequiredViewAsType(source, R.id.constraintLayoutButtons, "field 'constraintLayoutButtons'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonAddToWishList, "field 'buttonAddToWishList' and method 'onClickFab'");
    fragment.buttonAddToWishList = view;
    buttonAddToWishList = view;
    // Debounced listener: repeated taps that arrive before the first one has been handled on the
    // main thread are ignored, so a quick double tap calls onClickFab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClickFab();
      }
    });
    // Looked up by the platform's android.R.id.empty id, not by an app id.
    fragment.empty = Utils.findRequiredView(source, android.R.id.empty, "field 'empty'");
    fragment.mBulkEditBar = Utils.findRequiredView(source, R.id.rl_bulk_edit_bar, "field 'mBulkEditBar'");
    view = Utils.findRequiredView(source, R.id.tv_mark_all, "field 'mMarkAllButton' and method 'onMarkAllItems'");
    // The same view is cast to TextView for the field and also gets the click listener; the cast
    // fails the bind if the layout uses another view type.
    fragment.mMarkAllButton = Utils.castView(view, R.id.tv_mark_all, "field 'mMarkAllButton'", TextView.class);
    markAllButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onMarkAllItems(view);
      }
    });
    fragment.textViewWishListNote = Utils.findRequiredViewAsType(source, R.id.textViewWishListNote, "field 'textViewWishListNote'", TextView.class);
    fragment.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    // The share and remove-marked buttons get handlers only, and the fragment has no field for
    // either of them.
    view = Utils.findRequiredView(source, R.id.buttonShare, "method 'onClickShare'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_marked, "method 'onRemoveMarkedClick'");
    removeMarkedButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onRemoveMarkedClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds the target already null and throws instead of clearing everything
    // twice.
    WishListFragment target = target100;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target100 = null;

    target.viewSwitcher = null;
    target.progressBar = null;
    target.linearLayoutContent = null;
    target.recycler = null;
    target.refresh = null;
    target.constraintLayoutButtons = null;
    target.buttonAddToWishList = null;
    target.empty = null;
    target.mBulkEditBar = null;
    target.mMarkAllButton = null;
    target.textViewWishListNote = null;
    target.mSearchView = null;

    // Listeners are removed so these views no longer reach the fragment through the anonymous
    // click handlers.
    buttonAddToWishList.setOnClickListener(null);
    buttonAddToWishList = null;
    markAllButton.setOnClickListener(null);
    markAllButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
    removeMarkedButton.setOnClickListener(null);
    removeMarkedButton = null;

    // The superclass unbind runs last and clears the person-header bindings after this class's
    // own.
    super.unbind();
  }
}
