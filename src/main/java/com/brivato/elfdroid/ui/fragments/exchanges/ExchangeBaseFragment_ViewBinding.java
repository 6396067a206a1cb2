/*
 * Binds ExchangeBaseFragment's optional header container and clears it on unbind, throwing if
 * unbind is called twice.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ExchangeBaseFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ExchangeBaseFragment target;

  public ExchangeBaseFragment_ViewBinding(ExchangeBaseFragment target, View source) {
    super(target, source);

    this.target = target;

    // findOptionalViewAsType leaves the field null when the layout has no such id, which is why
    // onViewCreated checks it before adding the header.
    target.frameLayoutContainer = Utils.findOptionalViewAsType(source, R.id.frameLayoutContainer, "field 'frameLayoutContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ExchangeBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayoutContainer = null;

    super.unbind();
  }
}
