/*
 * ButterKnife view binding for WishDetailsFragment. The constructor finds the required pager view
 * and assigns it to the fragment, and unbind clears that field before the base binding unbinds.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class WishDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WishDetailsFragment target;

  @UiThread
  public WishDetailsFragment_ViewBinding(WishDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WishDetailsFragment target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    super.unbind();
  }
}
