/*
 * Looks up the heading text view for the restrictions fragment when its view is bound, and clears
 * it again on unbind before the parent binding releases its own views.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch_ViewBinding;

public class PersonalRestrictionParticipantsFragment_ViewBinding extends RecyclerFragmentWithSearch_ViewBinding {
  private PersonalRestrictionParticipantsFragment target;

  public PersonalRestrictionParticipantsFragment_ViewBinding(PersonalRestrictionParticipantsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mainText = Utils.findRequiredViewAsType(source, R.id.main_text, "field 'mainText'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalRestrictionParticipantsFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mainText = null;

    super.unbind();
  }
}
