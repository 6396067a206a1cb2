/*
 * Finds the tour page's three buttons in the inflated view and gives each a debounced click
 * listener that calls the fragment's matching @OnClick method. unbind detaches the listeners and
 * drops every reference, then lets the base binding release its own views.
 */
package com.brivato.elfdroid.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class DoFirstTourFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DoFirstTourFragment target;

  private View createListView;

  private View startExchangeView;

  private View shopView;

  public DoFirstTourFragment_ViewBinding(final DoFirstTourFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView fails, naming the quoted method in its message, if the layout has no view
    // with this id.
    createListView = Utils.findRequiredView(source, R.id.tour_create_list_button, "method 'onClickCreateList'");
    // The debouncing listener ignores a click that follows the previous one too quickly, so a
    // rapid double tap calls the handler once.
    createListView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateList();
      }
    });
    startExchangeView = Utils.findRequiredView(source, R.id.tour_start_exchange_button, "method 'onClickStartExchange'");
    startExchangeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartExchange();
      }
    });
    shopView = Utils.findRequiredView(source, R.id.tour_shop_button, "method 'onClickShop'");
    shopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShop();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target marks this binding as spent, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    createListView.setOnClickListener(null);
    createListView = null;
    startExchangeView.setOnClickListener(null);
    startExchangeView = null;
    shopView.setOnClickListener(null);
    shopView = null;

    // This class releases its own views before the base binding releases its views.
    super.unbind();
  }
}
