/*
 * Connects BaseMessageFragment's view fields to the views of an inflated layout and releases them
 * again: the constructor binds and unbind clears.
 */
package com.brivato.elfdroid.ui.fragments.conversation;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragment_ViewBinding;

public class BaseMessageFragment_ViewBinding extends RecyclerFragment_ViewBinding {
  private BaseMessageFragment target;

  public BaseMessageFragment_ViewBinding(BaseMessageFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is absent from source, naming the field in the message, so a
    // layout missing any of these views fails at bind time.
    target.frameLayoutOverlay = Utils.findRequiredViewAsType(source, R.id.frameLayoutOverlay, "field 'frameLayoutOverlay'", FrameLayout.class);
    target.sendButton = Utils.findRequiredView(source, R.id.send_message, "field 'sendButton'");
    target.newMessageView = Utils.findRequiredViewAsType(source, R.id.new_message, "field 'newMessageView'", EditText.class);
  }

  @Override
  public void unbind() {
    BaseMessageFragment target = this.target;
    // Clearing target before the fields makes a second unbind call fail with IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayoutOverlay = null;
    target.sendButton = null;
    target.newMessageView = null;

    super.unbind();
  }
}
