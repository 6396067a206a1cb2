/*
 * Connects the filters fragment to its layout. It looks up the two price spinners, the store label
 * and the store list by id. It also wires the cancel and apply buttons to the fragment's
 * onClickCancel and onClickApply through debouncing click listeners. unbind reverses all of this
 * and clears both the fragment's view fields and the button references it holds.
 */
package com.brivato.elfdroid.feature.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ShopSearchResultsFiltersFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ShopSearchResultsFiltersFragment target;

  /**
   * Held, like viewApply, so unbind can detach the listener it set.
   */
  private View viewCancel;

  private View viewApply;

  public ShopSearchResultsFiltersFragment_ViewBinding(final ShopSearchResultsFiltersFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.spinnerPriceMin = Utils.findRequiredViewAsType(source, R.id.spinnerPriceMin, "field 'spinnerPriceMin'", Spinner.class);
    target.spinnerPriceMax = Utils.findRequiredViewAsType(source, R.id.spinnerPriceMax, "field 'spinnerPriceMax'", Spinner.class);
    target.textViewStore = Utils.findRequiredViewAsType(source, R.id.textViewStore, "field 'textViewStore'", TextView.class);
    target.linearLayoutStores = Utils.findRequiredViewAsType(source, R.id.linearLayoutStores, "field 'linearLayoutStores'", LinearLayout.class);
    viewCancel = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
    // The debouncing listener from the binding library drops a click that follows another within
    // the same frame.
    viewCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    viewApply = Utils.findRequiredView(source, R.id.buttonApply, "method 'onClickApply'");
    viewApply.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickApply();
      }
    });
  }

  @Override
  public void unbind() {
    ShopSearchResultsFiltersFragment target = this.target;
    // The reference is cleared below, so calling unbind twice fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerPriceMin = null;
    target.spinnerPriceMax = null;
    target.textViewStore = null;
    target.linearLayoutStores = null;

    // Listeners are removed before the references are dropped so the buttons no longer call into
    // the fragment.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewApply.setOnClickListener(null);
    viewApply = null;

    super.unbind();
  }
}
