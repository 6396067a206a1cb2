/*
 * Binds the anonymous-send wrapper and switch of StartNewConversationFragment on top of the base
 * message bindings, and clears them on unbind.
 */
package com.brivato.elfdroid.ui.fragments.conversation;

import android.view.View;
import android.widget.Switch;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class StartNewConversationFragment_ViewBinding extends BaseMessageFragment_ViewBinding {
  private StartNewConversationFragment target;

  public StartNewConversationFragment_ViewBinding(StartNewConversationFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // The base constructor has already bound the input, send button and overlay; these two lookups
    // throw if the layout lacks either id.
    target.anonymouslyWrapper = Utils.findRequiredView(source, R.id.anonymously_wrapper, "field 'anonymouslyWrapper'");
    target.anonymouslySwitch = Utils.findRequiredViewAsType(source, R.id.send_anonymously, "field 'anonymouslySwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    StartNewConversationFragment target = this.target;
    // Only this class's fields are cleared here; super.unbind then clears the base fields and its
    // own target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.anonymouslyWrapper = null;
    target.anonymouslySwitch = null;

    super.unbind();
  }
}
