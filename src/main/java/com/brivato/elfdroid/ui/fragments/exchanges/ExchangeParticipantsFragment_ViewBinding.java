/*
 * Assigns ExchangeParticipantsFragment's three view fields from the inflated layout after the
 * parent binding, failing if an id is missing or has the wrong type, and clears them in unbind,
 * which throws on a second call.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.brivato.elfdroid.ui.views.ListSwitch;

public class ExchangeParticipantsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ExchangeParticipantsFragment target;

  public ExchangeParticipantsFragment_ViewBinding(ExchangeParticipantsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.listSwitch = Utils.findRequiredViewAsType(source, R.id.list_switch, "field 'listSwitch'", ListSwitch.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ExchangeParticipantsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // A null viewSwitcher is what makes the fragment's onEvent ignore participant responses that
    // arrive after the view is gone.
    target.listSwitch = null;
    target.viewSwitcher = null;
    target.progressBar = null;

    super.unbind();
  }
}
