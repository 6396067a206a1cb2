/*
 * Connects FragmentWithPersonHeader to its layout. The constructor looks up person_info, which
 * must exist, and stores it in mPersonView, and unbind clears it again.
 */
package com.brivato.elfdroid.ui.fragments.base;

import android.view.View;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.brivato.elfdroid.ui.views.SimplePersonView;

public class FragmentWithPersonHeader_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentWithPersonHeader target;

  public FragmentWithPersonHeader_ViewBinding(FragmentWithPersonHeader target, View source) {
    super(target, source);

    this.target = target;

    target.mPersonView = Utils.findRequiredViewAsType(source, R.id.person_info, "field 'mPersonView'", SimplePersonView.class);
  }

  @Override
  public void unbind() {
    FragmentWithPersonHeader target = this.target;
    // Clearing target makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's HTTP callbacks check this null before touching the header.
    target.mPersonView = null;

    super.unbind();
  }
}
