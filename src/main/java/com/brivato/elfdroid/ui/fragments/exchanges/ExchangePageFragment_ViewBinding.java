/*
 * Binds ExchangePageFragment's side_bar_wrapper field after the base binding runs. unbind nulls
 * that field before calling the base unbind, and it throws if the bindings were already cleared.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class ExchangePageFragment_ViewBinding extends ExchangeBaseFragment_ViewBinding {
  private ExchangePageFragment target;

  public ExchangePageFragment_ViewBinding(ExchangePageFragment target,
                                          View source) {
    // The base binding runs first, so its fields exist before this one is added.
    super(target, source);

    this.target = target;

    target.sideBarWrapper =
        Utils.findRequiredView(source, R.id.side_bar_wrapper, "field 'sideBarWrapper'");
  }

  @Override public void unbind() {
    ExchangePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already" +
        " cleared.");
    this.target = null;

    // Only this class's field is cleared here. super.unbind handles the rest.
    target.sideBarWrapper = null;

    super.unbind();
  }
}
