/*
 * Butter Knife view binder for SecretQAFragment. The constructor lets the base binder bind its
 * header views first, then looks up four views by id in the inflated layout and stores them in the
 * fragment's fields; each lookup fails if the view is missing or of another type. unbind nulls
 * those fields, which is why the fragment checks them for null, and then hands off to the base
 * binder.
 */
package com.brivato.elfdroid.feature.secretqa;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader_ViewBinding;
import com.brivato.elfdroid.ui.views.ListSwitchV2;

public class SecretQAFragment_ViewBinding extends FragmentWithPersonHeader_ViewBinding {
  private SecretQAFragment target;

  public SecretQAFragment_ViewBinding(SecretQAFragment target, View source) {
    // The base binder must run first so the fields of FragmentWithPersonHeader are set before this
    // subclass's.
    super(target, source);

    this.target = target;

    target.viewSwitcherRoot = Utils.findRequiredViewAsType(source, R.id.viewSwitcherRoot, "field 'viewSwitcherRoot'", ViewSwitcher.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.listSwitch = Utils.findRequiredViewAsType(source, R.id.listSwitch, "field 'listSwitch'", ListSwitchV2.class);
  }

  @Override
  public void unbind() {
    SecretQAFragment target = this.target;
    // target is cleared before the fields, so a second unbind call finds it null and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSwitcherRoot = null;
    target.progressBar = null;
    target.viewSwitcher = null;
    target.listSwitch = null;

    // The subclass clears its own fields before the base clears the inherited ones, the reverse of
    // the binding order.
    super.unbind();
  }
}
