/*
 * Connects the change-reply layout to ChangeReplyFragment. The constructor finds the radio group
 * and both buttons in the source view, stores the group on the fragment, and routes button clicks
 * to the cancel and save handlers through debouncing listeners. unbind undoes this and may run
 * once per binding; a second call finds target cleared and throws.
 */
package com.brivato.elfdroid.feature.changereply;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ChangeReplyFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ChangeReplyFragment target;

  /**
   * Kept so unbind can detach the click listener; the save button is held the same way.
   */
  private View viewButtonCancel;

  private View viewButtonSave;

  public ChangeReplyFragment_ViewBinding(final ChangeReplyFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails with the quoted description if the layout lacks this id or the view is not a
    // RadioGroup.
    target.radioGroupChangeReply = Utils.findRequiredViewAsType(source, R.id.radioGroupChangeReply, "field 'radioGroupChangeReply'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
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
    ChangeReplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the check above instead of dereferencing nulled
    // views.
    this.target = null;

    target.radioGroupChangeReply = null;

    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonSave.setOnClickListener(null);
    viewButtonSave = null;

    super.unbind();
  }
}
