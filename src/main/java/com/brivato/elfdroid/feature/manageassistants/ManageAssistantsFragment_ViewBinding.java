/*
 * Attaches a click listener to the save button that calls the fragment's onClickSave, on top of
 * the bindings set up by the base list-with-search binding. unbind removes that listener, throws
 * if called twice, and then lets the base class clear its own bindings.
 */
package com.brivato.elfdroid.feature.manageassistants;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch_ViewBinding;

public class ManageAssistantsFragment_ViewBinding extends RecyclerFragmentWithSearch_ViewBinding {
  private ManageAssistantsFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View viewButtonSave;

  public ManageAssistantsFragment_ViewBinding(final ManageAssistantsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The lookup fails with the quoted description if the layout has no buttonSave view.
    view = Utils.findRequiredView(source, R.id.buttonSave, "method 'onClickSave'");
    viewButtonSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
  }

  @Override
  public void unbind() {
    ManageAssistantsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewButtonSave.setOnClickListener(null);
    viewButtonSave = null;

    super.unbind();
  }
}
