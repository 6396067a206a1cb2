/*
 * Binds the exchange details fragment's ViewPager on top of the base bindings and clears it on
 * unbind, which throws if called a second time.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ExchangeDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ExchangeDetailsFragment target;

  public ExchangeDetailsFragment_ViewBinding(ExchangeDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing or mistyped pager id fails here at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.exchange_details_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ExchangeDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    super.unbind();
  }
}
