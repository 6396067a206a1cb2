/*
 * Adds FollowingFragment's listSwitch binding on top of the person-header bindings of the base
 * class, and clears it again on unbind.
 */
package com.brivato.elfdroid.ui.fragments.following;

import android.view.View;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader_ViewBinding;
import com.brivato.elfdroid.ui.views.ListSwitch;

public class FollowingFragment_ViewBinding extends FragmentWithPersonHeader_ViewBinding {
  private FollowingFragment target;

  public FollowingFragment_ViewBinding(FollowingFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if list_switch is missing from the layout or is not a ListSwitch.
    target.listSwitch = Utils.findRequiredViewAsType(source, R.id.list_switch, "field 'listSwitch'", ListSwitch.class);
  }

  @Override
  public void unbind() {
    FollowingFragment target = this.target;
    // Nulling target marks the bindings as cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listSwitch = null;

    super.unbind();
  }
}
