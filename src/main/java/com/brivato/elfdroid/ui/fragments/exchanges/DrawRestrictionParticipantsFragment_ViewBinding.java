/*
 * Attaches DrawRestrictionParticipantsFragment's exclude-previous-draw switch. After the base
 * binding, the constructor stores the switch in the fragment and sends every checked change to
 * checkedChange, including changes made in code through setChecked. unbind throws if run twice;
 * otherwise it nulls the field, removes the listener, then releases the base binding.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch_ViewBinding;

public class DrawRestrictionParticipantsFragment_ViewBinding extends RecyclerFragmentWithSearch_ViewBinding {
  private DrawRestrictionParticipantsFragment target;

  private View viewExcludePreviousDraw;

  public DrawRestrictionParticipantsFragment_ViewBinding(final DrawRestrictionParticipantsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.allow_draw_same_person, "field 'excludePreviousDraw' and method 'checkedChange'");
    // The view is looked up once and serves both the field and the listener; castView throws if it
    // is not a Switch.
    target.excludePreviousDraw = Utils.castView(view, R.id.allow_draw_same_person, "field 'excludePreviousDraw'", Switch.class);
    viewExcludePreviousDraw = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton view, boolean z) {
        target.checkedChange(view, z);
      }
    });
  }

  @Override
  public void unbind() {
    DrawRestrictionParticipantsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.excludePreviousDraw = null;

    ((CompoundButton) viewExcludePreviousDraw).setOnCheckedChangeListener(null);
    viewExcludePreviousDraw = null;

    super.unbind();
  }
}
