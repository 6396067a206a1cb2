/*
 * Binds the two card layouts of ParticipantDetailsDrawStatusFragment by id and clears them in
 * unbind. Each lookup throws if the id is missing or the view is not a ConstraintLayout. unbind
 * works once, and a second call throws.
 */
package com.brivato.elfdroid.feature.participantdetails;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ParticipantDetailsDrawStatusFragment_ViewBinding extends BaseFragment_ViewBinding {

  private ParticipantDetailsDrawStatusFragment target;

  public ParticipantDetailsDrawStatusFragment_ViewBinding(ParticipantDetailsDrawStatusFragment target,
      View source) {
    super(target, source);
    this.target = target;
    target.constraintLayoutGiftFrom = Utils.findRequiredViewAsType(
        source,
        R.id.includeGiftFrom,
        "field 'constraintLayoutGiftFrom'",
        ConstraintLayout.class
    );
    target.constraintLayoutGiftTo = Utils.findRequiredViewAsType(
        source,
        R.id.includeGiftTo,
        "field 'constraintLayoutGiftTo'",
        ConstraintLayout.class
    );
  }

  @Override
  public void unbind() {
    // The target is copied to a local before it is nulled so the fragment's two card fields can
    // still be cleared.
    ParticipantDetailsDrawStatusFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.constraintLayoutGiftFrom = null;
    target.constraintLayoutGiftTo = null;

    // The base class is unbound after this class's own fields are cleared.
    super.unbind();
  }
}
